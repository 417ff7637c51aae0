/*
 * Keeps the liked hotspots, keyed by id, in a private SharedPreferences file as one Gson JSON
 * list. An in-memory map is filled from that JSON on first use and refilled after each save; like
 * and unlike go through isLiked, which triggers that first load before the map is touched.
 */
package be.minozo.minozo.storage;

import android.content.Context;
import android.content.SharedPreferences;

import be.minozo.minozo.models.Hotspot;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LikesManager {
    private Context mContext;

    /**
     * Null until first loaded; afterwards one entry per hotspot id, so a duplicate id keeps only
     * the last hotspot read.
     */
    private Map<String, Hotspot> mHotspotsCache;

    private static final String LIKES = "likes";

    public LikesManager(Context context){
        mContext = context;
    }

    public List<Hotspot> getLikes(){
        loadHotspotsCache(false);
        // Order follows the HashMap, not the order in which hotspots were liked.
        return new ArrayList<>(mHotspotsCache.values());
    }

    public void like(Hotspot hotspot){
        if(!isLiked(hotspot)) {
            mHotspotsCache.put(hotspot.getId(), hotspot);
            saveCacheToDisk();
        }
    }

    public void unlike(Hotspot hotspot){
        if(isLiked(hotspot)) {
            mHotspotsCache.remove(hotspot.getId());
            saveCacheToDisk();
        }
    }

    public boolean isLiked(Hotspot hotspot){
        loadHotspotsCache(false);
        return mHotspotsCache.keySet().contains(hotspot.getId());
    }

    private void loadHotspotsCache(boolean reload){
        if(mHotspotsCache == null || reload){
            mHotspotsCache = new HashMap<>();

            SharedPreferences prefs = mContext.getSharedPreferences(LIKES, Context.MODE_PRIVATE);
            String serialized = prefs.getString(LIKES, null);
            if(serialized != null){
                try {
                    Type listType = new TypeToken<List<Hotspot>>() {}.getType();
                    List<Hotspot> hotspots = new Gson().fromJson(serialized, listType);
                    if(hotspots != null){
                        for (Hotspot hotspot : hotspots) {
                            mHotspotsCache.put(hotspot.getId(), hotspot);
                        }
                    }
                } catch (Exception e){
                    // Ignore
                }
            }
        }
    }

    private void saveCacheToDisk(){
        SharedPreferences prefs = mContext.getSharedPreferences(LIKES, Context.MODE_PRIVATE);
        prefs.edit()
                .putString(LIKES, new Gson().toJson(mHotspotsCache.values()))
                .apply();

        // reload after saving
        loadHotspotsCache(true);
    }
}
