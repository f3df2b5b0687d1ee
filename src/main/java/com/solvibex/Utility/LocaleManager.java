/*
 * Keeps the chosen language code in shared preferences under "language". The constructor reapplies
 * the saved code, and setNewLocale saves a new one and then applies it, both through apply.
 */
package com.solvibex.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** Stores the app's language and applies it to the resources. */
public class LocaleManager {

    private final SharedPreferences prefs;

    public LocaleManager(Context context) {
        prefs = context.getSharedPreferences("MahiStarSharePrefs", Context.MODE_PRIVATE);
        // With no saved value, the device's locale stays in force.
        String language = prefs.getString("language", null);
        if (language != null) {
            apply(context, language);
        }
    }

    public void setNewLocale(Context context, String language) {
        // apply() writes asynchronously, so the value may reach disk after the locale has already
        // changed.
        prefs.edit().putString("language", language).apply();
        apply(context, language);
    }

    private void apply(Context context, String language) {
        Locale locale = new Locale(language);
        // This changes the JVM-wide default Locale, not only this context's resources.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
