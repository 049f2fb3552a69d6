/*
 * Sets the JVM default locale and updates the configuration of both the given context's resources
 * and the application's, so strings looked up through either one switch language.
 */
package com.elneno.model_classes;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the app's strings to a language code ("en", "fr").
 */
public class LocaleHelper {

    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        update(context.getResources(), locale);
        update(context.getApplicationContext().getResources(), locale);
        return context;
    }

    private static void update(Resources resources, Locale locale) {
        // The current configuration is copied so that only the locale changes and every other
        // setting is kept.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
