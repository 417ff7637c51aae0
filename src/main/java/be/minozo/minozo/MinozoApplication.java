/*
 * Keeps one lazily built web service client, likes store and analytics tracker per process, and
 * stores the chosen language code in private shared preferences. Each getter is synchronized, so
 * concurrent first calls still create a single instance. Activities read the language before
 * building their screens, and a null code marks a first run.
 */
package be.minozo.minozo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import be.minozo.minozo.api.MinozoService;
import be.minozo.minozo.storage.LikesManager;

import com.google.android.gms.analytics.Tracker;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Holds the app-wide web service, likes, analytics tracker and the chosen language.
 */
public class MinozoApplication extends Application {

    private static final String PREFS = "settings";
    private static final String KEY_LOCALE = "locale";

    private MinozoService mService;
    private LikesManager mLikesManager;
    private Tracker mTracker;

    public synchronized MinozoService getService() {
        if (mService == null) {
            // The base URL comes from a string resource and Gson converts the JSON bodies; the
            // client is built once and every later call reuses it.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            mService = retrofit.create(MinozoService.class);
        }
        return mService;
    }

    public synchronized LikesManager getLikesManager() {
        if (mLikesManager == null) {
            mLikesManager = new LikesManager(this);
        }
        return mLikesManager;
    }

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }

    /**
     * The chosen language code, or null until one is chosen.
     */
    public String getPreferredLocale() {
        return getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LOCALE, null);
    }

    public void setPreferredLocale(String code) {
        SharedPreferences prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply() writes to disk in the background, but the new value is already in memory, so an
        // immediate getPreferredLocale sees it.
        prefs.edit().putString(KEY_LOCALE, code).apply();
    }
}
