// Stand-in for Google Analytics' Tracker: writes each hit, with the current screen name, to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String mScreenName;

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", "screen=" + mScreenName + " " + hit);
    }
}
