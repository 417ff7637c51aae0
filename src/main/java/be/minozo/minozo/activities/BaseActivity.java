/*
 * Base for activities: before the activity's own onCreate inflates anything, it switches the
 * default locale and the resource configuration to the stored language code.
 */
package be.minozo.minozo.activities;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import be.minozo.minozo.MinozoApplication;

import java.util.Locale;

/**
 * Applies the chosen language before the screen is built.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before super.onCreate so that layouts and strings loaded during creation
        // already use the chosen language.
        applyLanguage();
        super.onCreate(savedInstanceState);
    }

    protected void applyLanguage() {
        String code = ((MinozoApplication) getApplication()).getPreferredLocale();
        if (code != null) {
            Locale locale = new Locale(code);
            Locale.setDefault(locale);
            // Both the activity's and the application's resources are updated, so strings fetched
            // through either context match.
            for (Resources resources : new Resources[]{getResources(), getApplication().getResources()}) {
                Configuration config = new Configuration(resources.getConfiguration());
                config.setLocale(locale);
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        }
    }
}
