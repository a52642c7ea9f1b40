/*
 * Gathers facts about the running app and the Context it runs in into a flat string map, then
 * serializes that map as a JSON object for a verification request. buildRequestMap reads package
 * data through PackageHelper and classifies the Context through the two nested enums.
 * getJSONRequestMap calls buildRequestMap and copies each entry into a JSONObject. ServiceType
 * runs a chain of instanceof checks over platform service classes, and ContextType does the same
 * for the Activity/Service split. Every value in the map is a String, including the boolean flags
 * and the numeric library version.
 */
package com.lorrivia.xgen.core.drm.licensing;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.app.job.JobService;
import android.content.Context;
import android.inputmethodservice.AbstractInputMethodService;
import android.inputmethodservice.InputMethodService;
import android.location.SettingInjectorService;
import android.media.midi.MidiDeviceService;
import android.media.tv.TvInputService;
import android.net.VpnService;
import android.nfc.cardemulation.HostApduService;
import android.nfc.cardemulation.OffHostApduService;
import android.os.Build;
import android.printservice.PrintService;
import android.service.carrier.CarrierMessagingService;
import android.service.carrier.CarrierService;
import android.service.chooser.ChooserTargetService;
import android.service.dreams.DreamService;
import android.service.media.CameraPrewarmService;
import android.service.media.MediaBrowserService;
import android.service.notification.NotificationListenerService;
import android.service.textservice.SpellCheckerService;
import android.service.voice.VoiceInteractionService;
import android.service.voice.VoiceInteractionSessionService;
import android.service.wallpaper.WallpaperService;
import android.speech.RecognitionService;
import android.speech.tts.TextToSpeechService;
import android.telecom.ConnectionService;
import android.telecom.InCallService;
import android.widget.RemoteViewsService;

import com.lorrivia.xgen.core.drm.licensing.util.PackageHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyRequest {
    public static final String TAG = "VerifyRequest";

    /*
        Build Request
    */
    public static Map<String, String> buildRequestMap(Context context) {
        // A HashMap has no defined order, so the key order here and in the JSON built from it is
        // unspecified. Each key below is put exactly once, so no entry overwrites another.
        Map<String, String> request = new HashMap();

        String packageName = context.getPackageName();
        String versionCode = PackageHelper.getStringVersionCode(context);
        String versionName = PackageHelper.getVersionName(context);
        String appName = PackageHelper.getAppName(context);
        String signature = PackageHelper.getSHAKey(context);
        // Converted to a string like every other value. The matching version name is a separate
        // literal further down, so the code does not tie the two together.
        String drmLibraryVersionCode = Integer.toString(138);

        String contextClassName = context.getClass().getName();

        // Uses the same instanceof tests as isService and isActivity below, so these three fields
        // always agree with each other.
        String contextType = ContextType.getContextType(context).name();

        String isService = "false";
        if (context instanceof Service) {
            isService = "true";
        }
        String isActivity = "false";
        if (context instanceof Activity) {
            isActivity = "true";
        }
        // Non-service contexts get an empty string rather than null, so service_type is still sent
        // with a value.
        String serviceType = "";
        if (context instanceof Service) {
            serviceType = ServiceType.getServiceType((Service) context).name();
        }

        request.put("app_package_name", packageName);
        request.put("app_version_code", versionCode);
        request.put("app_version_name", versionName);
        request.put("app_name", appName);
        request.put("app_signature", signature);
        request.put("drm_library_version_code", drmLibraryVersionCode);
        request.put("drm_library_version_name", "1.0.3.8");
        request.put("context_class_name", contextClassName);
        request.put("context_type", contextType);
        request.put("is_service", isService);
        request.put("service_type", serviceType);
        request.put("is_activity", isActivity);


        return request;
    }
    /**
     * Iterates the key set and looks each value up again. A JSONException on one entry is logged
     * and only that entry is skipped, so the remaining entries still reach the output.
     */
    public static String getJSONRequestMap(Context context) {
        Map<String, String> request = buildRequestMap(context);
        Iterator<String> keySetIterator = request.keySet().iterator();
        JSONObject jsonObject = new JSONObject();
        while(keySetIterator.hasNext()) {
            String key = keySetIterator.next();
            String value = request.get(key);
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                Logger.printStackTrace(e);
            }
        }
        return jsonObject.toString();
    }


    /*
        Service Type
    */
    enum ServiceType {
        /**
         * SERVICE is the fallback for a Service that matches none of the checks in getServiceType,
         * or whose checks throw.
         */
        ABSTRACT_INPUT_METHOD_SERVICE,
        ACCESSIBILITY_SERVICE,
        CAMERA_PRE_WARM_SERVICE,
        CARRIER_MESSAGING_SERVICE,
        CARRIER_SERVICE,
        CHOOSER_TARGET_SERVICE,
        CONNECTION_SERVICE,
        CUSTOM_TABS_SERVICE,
        DREAM_SERVICE,
        HOST_APDU_SERVICE,
        IN_CALL_SERVICE,
        INTENT_SERVICE,
        JOB_SERVICE,
        MEDIA_BROWSER_SERVICE,
        MEDIA_ROUTE_PROVIDER_SERVICE,
        MIDI_DEVICE_SERVICE,
        NOTIFICATION_COMPAT_SIDE_CHANNEL_SERVICE,
        NOTIFICATION_LISTENER_SERVICE,
        OFF_HOST_APDU_SERVICE,
        PRINT_SERVICE,
        RECOGNITION_SERVICE,
        REMOTE_VIEWS_SERVICE,
        SETTING_INJECTOR_SERVICE,
        SPELL_CHECKER_SERVICE,
        TEXT_TO_SPEECH_SERVICE,
        TV_INPUT_SERVICE,
        VOICE_INTERACTION_SERVICE,
        VOICE_INTERACTION_SESSION_SERVICE,
        VPN_SERVICE,
        WALLPAPER_SERVICE,
        INPUT_METHOD_SERVICE,
        SERVICE;

        /**
         * The first matching instanceof wins, so order matters where one class extends another.
         * InputMethodService is tested before AbstractInputMethodService, its base class; in the
         * reverse order an input method would be reported as ABSTRACT_INPUT_METHOD_SERVICE. For
         * example, a JobService subclass fails every earlier test and gives JOB_SERVICE.
         */
        public static ServiceType getServiceType(Service service) {
            ServiceType serviceType = SERVICE;
            Logger.info(TAG + ":getServiceType: service: " + service);
            try {
                // Only logged; no branch depends on it. The NoClassDefFoundError catch below
                // covers a platform class that cannot be loaded.
                int sdk_version = Build.VERSION.SDK_INT;
                Logger.info(TAG + ":getServiceType: sdk_version: " + sdk_version);
                if (service instanceof IntentService) {
                    serviceType = INTENT_SERVICE;
                } else if (service instanceof InputMethodService) {
                    serviceType = INPUT_METHOD_SERVICE;
                } else if (service instanceof AbstractInputMethodService) {
                    serviceType = ABSTRACT_INPUT_METHOD_SERVICE;
                } else if (service instanceof AccessibilityService) {
                    serviceType = ACCESSIBILITY_SERVICE;
                } else if (service instanceof WallpaperService) {
                    serviceType = WALLPAPER_SERVICE;
                } else if (service instanceof RecognitionService) {
                    serviceType = RECOGNITION_SERVICE;
                } else if (service instanceof RemoteViewsService) {
                    serviceType = REMOTE_VIEWS_SERVICE;
                } else if (service instanceof SpellCheckerService) {
                    serviceType = SPELL_CHECKER_SERVICE;
                } else if (service instanceof TextToSpeechService) {
                    serviceType = TEXT_TO_SPEECH_SERVICE;
                } else if (service instanceof VpnService) {
                    serviceType = VPN_SERVICE;
                } else if (service instanceof DreamService) {
                    serviceType = DREAM_SERVICE;
                } else if (service instanceof NotificationListenerService) {
                    serviceType = NOTIFICATION_LISTENER_SERVICE;
                } else if (service instanceof HostApduService) {
                    serviceType = HOST_APDU_SERVICE;
                } else if (service instanceof OffHostApduService) {
                    serviceType = OFF_HOST_APDU_SERVICE;
                } else if (service instanceof PrintService) {
                    serviceType = PRINT_SERVICE;
                } else if (service instanceof SettingInjectorService) {
                    serviceType = SETTING_INJECTOR_SERVICE;
                } else if (service instanceof JobService) {
                    serviceType = JOB_SERVICE;
                } else if (service instanceof MediaBrowserService) {
                    serviceType = MEDIA_BROWSER_SERVICE;
                } else if (service instanceof TvInputService) {
                    serviceType = TV_INPUT_SERVICE;
                } else if (service instanceof VoiceInteractionService) {
                    serviceType = VOICE_INTERACTION_SERVICE;
                } else if (service instanceof VoiceInteractionSessionService) {
                    serviceType = VOICE_INTERACTION_SESSION_SERVICE;
                } else if (service instanceof CarrierMessagingService) {
                    serviceType = CARRIER_MESSAGING_SERVICE;
                } else if (service instanceof CameraPrewarmService) {
                    serviceType = CAMERA_PRE_WARM_SERVICE;
                } else if (service instanceof CarrierService) {
                    serviceType = CARRIER_SERVICE;
                } else if (service instanceof ChooserTargetService) {
                    serviceType = CHOOSER_TARGET_SERVICE;
                } else if (service instanceof ConnectionService) {
                    serviceType = CONNECTION_SERVICE;
                } else if (service instanceof InCallService) {
                    serviceType = IN_CALL_SERVICE;
                } else if (service instanceof MidiDeviceService) {
                    serviceType = MIDI_DEVICE_SERVICE;
                }
            } catch (NoClassDefFoundError ncdfE) {
                Logger.printStackTrace(ncdfE);
                Logger.error(TAG + ": getServiceType: NoClassDefFoundError: " + ncdfE);
            } catch (Exception e) {
                Logger.printStackTrace(e);
                Logger.error(TAG + ": getServiceType: Exception: " + e);
            }
            return serviceType;
        }
    }

    /*
        Context Type
    */
    enum ContextType {
        /**
         * A coarse counterpart to ServiceType, used for the context_type field.
         */
        ACTIVITY,
        SERVICE,
        UNKNOWN;

        /**
         * Activity is tested first. A Context that is neither, such as the Application, gives
         * UNKNOWN.
         */
        public static ContextType getContextType(Context context) {
            ContextType contextType = UNKNOWN;
            if (context instanceof Activity) {
                contextType = ACTIVITY;
            } else if (context instanceof Service) {
                contextType = SERVICE;
            }
            return contextType;
        }
    }
}
