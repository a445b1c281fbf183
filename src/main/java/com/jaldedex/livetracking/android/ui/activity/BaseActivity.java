/*
 * Base activity that replaces the resource locale with the language code stored in Konfigurazioa
 * each time a subclass is created.
 */
package com.jaldedex.livetracking.android.ui.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldedex.livetracking.Konfigurazioa;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        String language = Konfigurazioa.getLanguageCode(this);

        // A null code leaves the configuration as the system set it, and "auto" takes the JVM
        // default locale.
        if (language != null) {
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();

            if (language.equals("auto"))
                conf.locale = Locale.getDefault();
            else {
                // Only the first two parts of an underscore code are used. "pt_BR" gives language
                // "pt" and country "BR", and "EN" with no underscore gives language "en".
                if (language.contains("_")) {
                    String[] split = language.split("_");
                    conf.locale = new Locale(split[0].toLowerCase(), split[1]);
                } else
                    conf.locale = new Locale(language.toLowerCase());
            }

            res.updateConfiguration(conf, dm);
        }
    }
}
