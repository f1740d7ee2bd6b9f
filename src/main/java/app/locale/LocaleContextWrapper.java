/*
 * Switches a Context's locale by building a configuration context from it. On API 24 and later,
 * the locale also becomes a one-entry LocaleList, set both on the configuration and as the
 * process-wide default list. Earlier versions only call setLocale. The result is wrapped in a
 * plain ContextWrapper, not in this class.
 */
package app.locale;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {
    protected LocaleContextWrapper() {
        super(null);
    }

    public static ContextWrapper wrapWithLocale(Context context, Locale localeToSwitchTo) {
        Configuration config = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= 24) {
            config.setLocale(localeToSwitchTo);
            LocaleList localeList = new LocaleList(localeToSwitchTo);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);

            context = context.createConfigurationContext(config);
        } else {
            config.setLocale(localeToSwitchTo);
            context = context.createConfigurationContext(config);
        }
        return new ContextWrapper(context);
    }
}
