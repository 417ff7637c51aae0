// Stand-in for Google Maps' MapsInitializer: there is nothing to initialise here.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    public static void initialize(Context context) {
    }
}
