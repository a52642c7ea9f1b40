/*
 * Abstract base activity that applies the saved language and colour theme before any content
 * exists, then, only on API 35 and later, lays the window out edge to edge. onCreate reads
 * preferences, picks a theme variant by whether the class name contains MainActivity, and sets up
 * inset padding on the content frame. Every setContentView overload, and onResume on API 35+,
 * re-runs the overlay step. That step clears fitsSystemWindows through the MainActivity tree and
 * puts a fresh status-bar-height view at index 0 of the decor view. currentTheme and
 * statusBarOverlay carry state between these calls.
 */
package lorsalio.spendcontrol

import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.preference.PreferenceManager

import java.util.Locale

abstract class MyActivity : AppCompatActivity() {
    val TAG: String = "myLogs"
    /**
     * Holds the theme key read in onCreate; addStatusBarOverlay colours the overlay only when this
     * equals "light".
     */
    var currentTheme: String = "light"
    /**
     * Guards setEdgeToEdge so the inset listener and the edge-to-edge call run at most once per
     * instance.
     */
    private var edgeToEdgeConfigured = false
    /**
     * The view currently inserted into the decor view, kept so the next overlay pass can remove it
     * before adding another.
     */
    private var statusBarOverlay: View? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setTheme and content inflation so resources resolved afterwards use the
        // stored or default locale.
        setLanguage(null)

        val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val theme: String? = sharedPreferences.getString("theme", "light")
        currentTheme = theme!!

        // setTheme has to come before any content is set. Any value other than "dark" or "black"
        // falls to the light styles, and classes whose name contains MainActivity get the
        // NoActionBar variants.
        if (theme == "dark") {
            if (localClassName.contains("MainActivity")) {
                setTheme(R.style.AppThemeDark_NoActionBar)
            } else {
                setTheme(R.style.AppThemeDark)
            }
        } else if (theme == "black") {
            if (localClassName.contains("MainActivity")) {
                setTheme(R.style.AppThemeBlack_NoActionBar)
            } else {
                setTheme(R.style.AppThemeBlack)
            }
        } else {
            if (localClassName.contains("MainActivity")) {
                setTheme(R.style.AppTheme_NoActionBar)
            } else {
                setTheme(R.style.AppTheme)
            }
        }
        // Called after setTheme; both steps return at once below API 35.
        setEdgeToEdge()
        configureStatusBar()
    }

    override fun onResume() {
        super.onResume()
        // Repeated on resume so the current hierarchy again gets the decor flag, cleared
        // fitsSystemWindows and a fresh overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configureStatusBar()
            // Переконфигурируем все для SDK 35
            configureOverlayForSDK35()
        }
    }

    // Переопределяем все методы для установки контента
    override fun setContentView(layoutResID: Int) {
        // The overlay work runs after super so the new layout already exists when flags are
        // cleared and the overlay is re-added.
        super.setContentView(layoutResID)
        configureOverlayForSDK35()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        configureOverlayForSDK35()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        configureOverlayForSDK35()
    }

    // Función para cambiar el idioma
    fun setLanguage(language: String?) {
        val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // A non-blank argument is saved under "lang" and used. Null or blank falls back to the
        // stored value, then to the R.string.lang resource; for example, setLanguage(null) with no
        // stored key applies the resource value.
        val langToApply: String = if (!language.isNullOrBlank()) {
            prefs.edit {
                putString("lang", language)
            }
            language
        } else {
            prefs.getString("lang", null)
                ?.takeIf { it.isNotBlank() }
                ?: getString(R.string.lang)
        }

        applyLanguage(langToApply)
    }

    // Función para mantener el Design Edge-to-Edge
    private fun setEdgeToEdge() {
        // The flag is set first so a repeat call never adds a second listener or re-reads paddings
        // already grown by insets.
        if (!edgeToEdgeConfigured && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            edgeToEdgeConfigured = true
            enableEdgeToEdge()
            val windowInsetsController: WindowInsetsControllerCompat =
                WindowCompat.getInsetsController(window, window.decorView)
            // false requests light status bar icons whatever the theme.
            windowInsetsController.isAppearanceLightStatusBars = false

            // Keep the original padding and add the system bar insets to it.
            val contentView = findViewById<View>(android.R.id.content)
            val startPadding = contentView.paddingLeft
            val topPadding = contentView.paddingTop
            val endPadding = contentView.paddingRight
            val bottomPadding = contentView.paddingBottom
            // Captured once, before insets apply, so each listener call adds insets to the base
            // values instead of stacking them. Example: base top 8 with a 63 px status bar gives
            // 71 on every pass, not 71 then 134.
            val originalPaddings = Rect(startPadding, topPadding, endPadding, bottomPadding)

            ViewCompat.setOnApplyWindowInsetsListener(contentView) { view, windowInsets ->
                val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(
                    originalPaddings.left + systemBarsInsets.left,
                    originalPaddings.top + systemBarsInsets.top,
                    originalPaddings.right + systemBarsInsets.right,
                    originalPaddings.bottom + systemBarsInsets.bottom
                )
                // Returned unconsumed so child views still receive the insets.
                windowInsets
            }
            ViewCompat.requestApplyInsets(contentView)
        }
    }


    // Función auxiliar para aplicar el idioma en recursos y contexto
    private fun applyLanguage(lang: String) {
        // The three resource-qualifier strings map to language plus region; any other string is
        // treated as a bare language code.
        val locale: Locale = when (lang) {
            "pt-rBR" -> Locale("pt", "BR")
            "pt-rPT" -> Locale("pt", "PT")
            "zh-rTW" -> Locale("zh", "TW")
            else -> Locale(lang)
        }

        // This also sets the process-wide default, so formatting that uses Locale.getDefault
        // follows the choice.
        Locale.setDefault(locale)

        val resources: Resources = resources
        val displayMetrics: DisplayMetrics = resources.displayMetrics
        val configuration: Configuration = resources.configuration
        configuration.setLocale(locale)
        // Updates this activity's resources in place, so only strings resolved after this call use
        // the new locale.
        resources.updateConfiguration(configuration, displayMetrics)
    }

    /**
     * Fires a single 300 ms vibration at default amplitude and returns the service. It uses
     * VibrationEffect from API 26 on and the millisecond overload before that.
     */
    fun vibration(): Vibrator {
        val vibrator =
            this.getSystemService(VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(300)
        }
        return vibrator
    }

    /**
     * Called from every setContentView overload and from onResume; it does nothing below API 35.
     */
    private fun configureOverlayForSDK35() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            disableFitsSystemWindows()
            addStatusBarOverlay()
        }
    }

    private fun disableFitsSystemWindows() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Only activities whose class name contains MainActivity have their tree walked;
            // others keep their fitsSystemWindows flags.
            if (localClassName.contains("MainActivity")) {
                val contentView = findViewById<View>(android.R.id.content)
                if (contentView is ViewGroup) {
                    disableFitsSystemWindowsRecursive(contentView)
                }
            }
        }
    }

    /**
     * Depth-first: clears the flag on the group itself, recurses into nested groups and clears
     * leaf views directly, so every descendant ends with false.
     */
    private fun disableFitsSystemWindowsRecursive(viewGroup: ViewGroup) {
        viewGroup.fitsSystemWindows = false
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is ViewGroup) {
                disableFitsSystemWindowsRecursive(child)
            } else {
                child.fitsSystemWindows = false
            }
        }
    }

    private fun configureStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return
        // El contenido se dibuja detrás de las barras del sistema
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    private fun addStatusBarOverlay() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return

        // Limpiamos cualquier overlay previo
        statusBarOverlay?.let { existingOverlay ->
            (existingOverlay.parent as? ViewGroup)?.removeView(existingOverlay)
        }

        // Index 0 places the overlay first in the decor view's drawing order, beneath the window's
        // other children.
        val decorView = window.decorView as ViewGroup

        statusBarOverlay = View(this).apply {
            // Color según el tema
            if (currentTheme == "light") {
                val colorRes = ContextCompat.getColor(this@MyActivity, R.color.statusBarColor)
                setBackgroundColor(colorRes)
            }

            // Altura de la Barra de Estado
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                getStatusBarHeight()
            ).apply {
                // TOP gravity pins the view to the top of the decor FrameLayout, at the height
                // from getStatusBarHeight.
                gravity = android.view.Gravity.TOP
            }
        }

        // Añadimos al FrameLayout de la ventana
        decorView.addView(statusBarOverlay, 0)
    }

    private fun getStatusBarHeight(): Int {
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it is absent.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        var height = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0

        if (height == 0) {
            // valor de fallback para evitar altura 0
            height = (24 * resources.displayMetrics.density).toInt()
        }

        return height
    }
}
