/*
 * wrap reads the saved language code, makes it the process default locale and returns a context
 * whose resources use that locale. If any step throws, it logs the error and returns the base
 * context unchanged, so the screen keeps the device language instead of failing.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a screen the language the user chose in the app (stored as "appLanguageCode" by
 * AppPreferences, English when none), whatever the language of the device.
 */
public class LocaleContextWrapper extends ContextWrapper {
    public static final String TAG = "LocaleContextWrapper";

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static Context wrap(Context base) {
        try {
            // The stored code is used as is as a language tag, e.g. "hi" becomes new Locale("hi").
            String language = AppUtils2.prefs(base).getString("appLanguageCode", "en");
            Locale locale = new Locale(language);
            // This changes Locale.getDefault for the whole process, so formatting elsewhere also
            // follows the chosen language, not only this context's resources.
            Locale.setDefault(locale);
            // Works on a copy, so the base context's own configuration object is left untouched.
            Configuration configuration = new Configuration(base.getResources().getConfiguration());
            configuration.setLocale(locale);
            return new LocaleContextWrapper(base.createConfigurationContext(configuration));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return base;
    }
}
