package lorsalio.spendcontrol;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "lorsalio.spendcontrol.premium";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "paidOpen";
  public static final int VERSION_CODE = 128;
  public static final String VERSION_NAME = "3.2.1";
  // Field from product flavor: paid
  public static final String FLAVOR_version = "paid";
  // Field from product flavor: open
  public static final String FLAVOR_drm = "open";
  public static final boolean drm = false;
}
