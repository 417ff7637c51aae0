// Stand-in for the Mapbox Android SDK's OfflineRegion: one downloaded region, kept as a file.
package com.mapbox.mapboxsdk.offline;

import java.io.File;

public class OfflineRegion {

    private final File mFile;

    OfflineRegion(File file) {
        mFile = file;
    }

    public void delete(OfflineRegionDeleteCallback callback) {
        if (mFile.delete()) {
            callback.onDelete();
        } else {
            callback.onError("Cannot delete " + mFile);
        }
    }

    public interface OfflineRegionDeleteCallback {
        void onDelete();

        void onError(String error);
    }
}
