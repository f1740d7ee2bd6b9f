/*
 * Sets the JVM default locale and the application's resource configuration to the given language
 * code, so later resource lookups use it.
 */
package app.support.lib.language;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.blankj.utilcode.util.Utils;

import java.util.Locale;

/**
 * Makes the given language the app's: the default locale and the application's resources.
 */
public final class LanguageSwitcher {
    public static void apply(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = Utils.getApp().getResources();
        // Updates a copy, leaving the current configuration object untouched until
        // updateConfiguration applies it.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
