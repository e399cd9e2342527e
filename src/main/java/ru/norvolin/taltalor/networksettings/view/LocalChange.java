/*
 * Toggles the app between English and Russian: English switches to Russian and any other default
 * switches to English. It sets the default locale, pushes a locale-only configuration into the
 * application resources, then recreates the activity.
 */
package ru.norvolin.taltalor.networksettings.view;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.Locale;

public class LocalChange {

    private final Activity activity;

    public LocalChange(Activity activity){
        this.activity = activity;
    }

    public void changeLanguage() {
        String lang;
        if (Locale.getDefault().getLanguage().equals("en"))
            lang = "ru";
        else
            lang = "en";

        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        activity.getApplicationContext().getResources().updateConfiguration(config, null);
        // Recreation is needed so the activity's views are rebuilt with strings in the new
        // language.
        activity.recreate();
    }
}
