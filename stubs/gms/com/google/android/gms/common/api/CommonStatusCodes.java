// Stand-in for Play services' CommonStatusCodes: the status codes the app checks.
package com.google.android.gms.common.api;

public class CommonStatusCodes {

    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
}
