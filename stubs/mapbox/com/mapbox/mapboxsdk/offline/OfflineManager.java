// Stand-in for the Mapbox Android SDK's OfflineManager: offline regions are files in the app's files folder.
package com.mapbox.mapboxsdk.offline;

import android.content.Context;

import java.io.File;

public class OfflineManager {

    private final File mDir;

    private OfflineManager(Context context) {
        mDir = new File(context.getFilesDir(), "offline_regions");
        mDir.mkdirs();
    }

    /**
     * Each call builds a new manager, while the SDK returns one shared instance.
     */
    public static OfflineManager getInstance(Context context) {
        return new OfflineManager(context);
    }

    public void listOfflineRegions(ListOfflineRegionsCallback callback) {
        File[] files = mDir.listFiles();
        if (files == null) {
            callback.onError("Cannot read " + mDir);
            return;
        }
        OfflineRegion[] regions = new OfflineRegion[files.length];
        for (int i = 0; i < files.length; i++) {
            regions[i] = new OfflineRegion(files[i]);
        }
        callback.onList(regions);
    }

    public interface ListOfflineRegionsCallback {
        void onList(OfflineRegion[] offlineRegions);

        void onError(String error);
    }
}
