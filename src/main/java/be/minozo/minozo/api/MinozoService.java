/*
 * Declares the HTTP endpoints for cities, hotspots and routes as Retrofit calls, each returned as
 * a Call that runs only when it is executed or enqueued. Collection endpoints answer with maps
 * keyed by an integer rather than with plain lists.
 */
package be.minozo.minozo.api;

import be.minozo.minozo.models.City;
import be.minozo.minozo.models.Hotspot;
import be.minozo.minozo.models.Route;

import java.util.Map;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface MinozoService {

    @GET("app_cities")
    Call<Map<Integer, City>> listCities();

    @GET("app_hotspots_in/{city_slug}")
    Call<Map<Integer, Hotspot>> searchHotspotsInCity(@Path("city_slug") String citySlug);

    /**
     * Same as the overload above, but adds the category id as an extra path segment to narrow the
     * results.
     */
    @GET("app_hotspots_in/{city_slug}/{category_id}")
    Call<Map<Integer, Hotspot>> searchHotspotsInCity(@Path("city_slug") String citySlug,
                                                     @Path("category_id") String categoryId);

    @GET("app_hotspot/{slug}")
    Call<Hotspot> fetchHotspot(@Path("slug") String slug);

    @GET("/ajax/app_hotspots_search")
    Call<Map<Integer, Hotspot>> searchHotspots(@Query("q") String query);

    @GET("app_routes_in/{city_slug}")
    Call<Map<Integer, Route>> listRoutesInCity(@Path("city_slug") String citySlug);

}
