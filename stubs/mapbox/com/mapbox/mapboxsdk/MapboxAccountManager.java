// Stand-in for the Mapbox Android SDK's MapboxAccountManager: keeps the access token.
package com.mapbox.mapboxsdk;

import android.content.Context;

public class MapboxAccountManager {

    private static String sAccessToken;

    public static void start(Context context, String accessToken) {
        sAccessToken = accessToken;
    }

    public static String getAccessToken() {
        return sAccessToken;
    }
}
