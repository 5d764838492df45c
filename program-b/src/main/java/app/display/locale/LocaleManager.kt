package app.display.locale

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import app.common.AppContext
import java.util.Locale

/**
 * The app language chosen in the language settings. It is kept in the app's own preferences,
 * because the application context is wrapped (attachBaseContext) before the other stores open.
 * An empty choice follows the system language.
 */
object LocaleManager {

    private const val PREFS = "app_locale"
    private const val KEY_LANGUAGE = "language"

    private fun savedLanguage(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "") ?: ""

    private fun toLocale(language: String): Locale = Locale.forLanguageTag(language.replace('_', '-'))

    /**
     * The language the app runs in: the chosen one, else the system's.
     */
    fun getCurrentLanguage(): String {
        val language = savedLanguage(AppContext.application)
        return if (language.isEmpty()) Locale.getDefault().language else language
    }

    fun setLanguage(language: String) {
        AppContext.application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_LANGUAGE, language).apply()
    }

    /**
     * A context whose resources use the chosen language; the context itself when none was chosen.
     */
    fun wrapContext(context: Context): Context {
        val language = savedLanguage(context)
        if (language.isEmpty()) {
            return context
        }
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(toLocale(language))
        return context.createConfigurationContext(configuration)
    }

    /**
     * Applies the chosen language, else the system's, to the application's resources.
     */
    fun applyLocale() {
        val language = savedLanguage(AppContext.application)
        val locale = if (language.isEmpty()) Resources.getSystem().configuration.locale else toLocale(language)
        val resources = AppContext.application.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
