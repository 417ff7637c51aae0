// Stand-in for Play services' Result: an answer carrying a Status.
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
