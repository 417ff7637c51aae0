/*
 * Shows the hotspots of one category, either for a given city from the web service or, for the
 * special my-likes category without a city, from local storage. onCreate reads the arguments built
 * by newInstance. onCreateView builds the list with a sort header, the adapter and the loading,
 * no-results and error widgets. onResume, the retry button and triggerReload all call loadData,
 * which switches those widgets as a load starts, succeeds, comes back empty or fails. Tapping a
 * row or the Map menu item hands a detail or map screen to navigateToFragment.
 */
package be.minozo.minozo.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import be.minozo.minozo.MinozoApplication;
import be.minozo.minozo.R;
import be.minozo.minozo.adapters.HotspotsAdapter;
import be.minozo.minozo.api.MinozoService;
import be.minozo.minozo.filters.HotspotFilter;
import be.minozo.minozo.filters.LikesHotspotFilter;
import be.minozo.minozo.models.Category;
import be.minozo.minozo.models.City;
import be.minozo.minozo.models.Hotspot;
import be.minozo.minozo.sorters.DistanceHotspotSorter;
import be.minozo.minozo.sorters.HotspotSorter;
import be.minozo.minozo.sorters.TitleHotspotSorter;
import be.minozo.minozo.storage.LikesManager;
import be.minozo.minozo.widgets.ErrorWidget;
import be.minozo.minozo.widgets.HotspotSortWidget;
import be.minozo.minozo.widgets.LoadingWidget;
import be.minozo.minozo.widgets.NoResultsWidget;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class CategorySearchFragment extends BaseMainFragment {
    private static final String KEY_CITY = "city";
    private static final String KEY_CATEGORY = "category";
    /**
     * This is the id of the Map menu item, added in onCreateOptionsMenu and matched in
     * onOptionsItemSelected.
     */
    private static int ITEM_MAP = 3001;

    private ListView mListView;
    private HotspotsAdapter mAdapter;
    private LoadingWidget mLoadingWidget;
    private NoResultsWidget mNoResultsWidget;
    private ErrorWidget mErrorWidget;
    private City mCity;
    private Category mCategory;

    /**
     * Create a new instance of the fragment that shows the hotspots of a category.
     * @param city - The city to search in
     * @param categoryId - The category that the user has selected
     * @return - A new category search fragment.
     */
    public static CategorySearchFragment newInstance(@Nullable City city, String categoryId) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, categoryId);
        // A null city is still stored under its key, so onCreate finds the key and leaves mCity
        // null, which selects the local likes mode.
        args.putParcelable(KEY_CITY, city);

        CategorySearchFragment fragment = new CategorySearchFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each argument is read only when its key is present, so a fragment without arguments
        // leaves both fields null.
        if (getArguments() != null && getArguments().keySet().contains(KEY_CATEGORY)) {
            mCategory = Category.forId(getArguments().getString(KEY_CATEGORY));
        }
        if (getArguments() != null && getArguments().keySet().contains(KEY_CITY)) {
            mCity = (City) getArguments().getParcelable(KEY_CITY);
        }

        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_category_search, container, false);

        Tracker tracker = ((MinozoApplication) getContext().getApplicationContext()).getDefaultTracker();
        // A screen view is sent only when both the category and the city are known, so the
        // my-likes list without a city is not tracked here.
        if (mCity != null && mCategory != null) {
            tracker.setScreenName(String.format("Category: %s - %s", mCategory.getName(), mCity.getSlug()));
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        mListView = (ListView) view.findViewById(R.id.listView);

        // The initial order is by name, ascending.
        HotspotSorter sorter = new TitleHotspotSorter(TitleHotspotSorter.DIRECTION_ASCENDING);
        HotspotFilter filter = null;
        // The likes filter is used for the my-likes category whether or not a city is given. With
        // a city, the web results are then narrowed to liked hotspots.
        if (mCategory.isSpecial() && mCategory.getId().equals(Category.CATEGORY_ID_MYLIKES)) {
            filter = new LikesHotspotFilter(getContext());
        }
        mAdapter = new HotspotsAdapter(getContext(), filter, sorter);

        HotspotSortWidget sortWidget = new HotspotSortWidget(getContext());
        sortWidget.setOnSortModeChangedListener(new HotspotSortWidget.OnSortModeChangedListener() {
            @Override
            public void onSortModeChanged(HotspotSortWidget.SortMode sortMode) {
                // Each change installs a new sorter on the adapter. Modes not listed here keep the
                // current order.
                switch (sortMode) {
                    case NAME_ASCENDING:
                        mAdapter.setHotspotSorter(new TitleHotspotSorter(TitleHotspotSorter.DIRECTION_ASCENDING));
                        break;
                    case NAME_DESCENDING:
                        mAdapter.setHotspotSorter(new TitleHotspotSorter(TitleHotspotSorter.DIRECTION_DESCENDING));
                        break;
                    case DISTANCE_ASCENDING:
                        mAdapter.setHotspotSorter(new DistanceHotspotSorter(getContext()));
                        break;
                }
            }
        });
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                navigateToFragment(HotspotDetailFragment.newInstance(mAdapter.getItem(position)));
            }
        });
        // The header is added before setAdapter, which older Android versions require.
        mListView.addHeaderView(sortWidget);

        mListView.setAdapter(mAdapter);

        mLoadingWidget = (LoadingWidget) view.findViewById(R.id.loadingWidget);
        mNoResultsWidget = (NoResultsWidget) view.findViewById(R.id.noResultsWidget);
        mErrorWidget = (ErrorWidget) view.findViewById(R.id.errorWidget);
        mErrorWidget.setOnRetryButtonClickedListener(new ErrorWidget.OnRetryButtonClickedListener() {
            @Override
            public void onRetryButtonClicked() {
                loadData();
            }
        });

        // The first frame shows only the loading widget, until loadData settles the state.
        mListView.setVisibility(View.GONE);
        mLoadingWidget.setVisibility(View.VISIBLE);
        mNoResultsWidget.setVisibility(View.GONE);
        mErrorWidget.setVisibility(View.GONE);

        // Without a city this is the likes list, so the empty message is replaced with the
        // favorites text.
        if (mCity == null) {
            mNoResultsWidget.setText(getContext().getString(R.string.no_results_favorites));
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading on every resume refreshes the list after returning from a detail screen, for
        // example when likes changed there.
        loadData();
    }

    private void loadData() {
        // Every load first resets to the loading state, so a retry after an error or an empty
        // result starts clean.
        mNoResultsWidget.setVisibility(View.GONE);
        mLoadingWidget.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mErrorWidget.setVisibility(View.GONE);

        // A special case: we need to load the 'likes' from the local database, not from the web service.
        if (mCategory.isSpecial() && mCategory.getId().equals(Category.CATEGORY_ID_MYLIKES) && mCity == null) {
            loadLikedHotspots();
        } else {
            // Load the hotspots from the web service.
            MinozoService service = ((MinozoApplication) getActivity().getApplicationContext()).getService();
            Call<Map<Integer, Hotspot>> call;
            // For special categories the search uses only the city slug, with no category id.
            if (mCategory.isSpecial()) {
                call = service.searchHotspotsInCity(mCity.getSlug());
            } else {
                call = service.searchHotspotsInCity(mCity.getSlug(), mCategory.getId());
            }
            call.enqueue(new Callback<Map<Integer, Hotspot>>() {
                @Override
                public void onResponse(Response<Map<Integer, Hotspot>> response) {
                    // Is the view still there?
                    if (mAdapter != null) {
                        mLoadingWidget.setVisibility(View.GONE);
                        // error responses come without a body
                        if (response.body() == null) {
                            mErrorWidget.setVisibility(View.VISIBLE);
                            return;
                        }
                        mListView.setVisibility(View.VISIBLE);
                        // Only the map's values are kept and its Integer keys are dropped. Their
                        // final order comes from the adapter's current sorter.
                        mAdapter.updateHotspots(new ArrayList<Hotspot>(response.body().values()));

                        // If there are no results, show that as well.
                        if (mAdapter.getCount() == 0) {
                            mListView.setVisibility(View.GONE);
                            mNoResultsWidget.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // A network failure shows the error widget, whose retry button calls loadData
                    // again.
                    mLoadingWidget.setVisibility(View.GONE);
                    mErrorWidget.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Load the hotspots that the user liked from the local database and show them in the list.
     */
    private void loadLikedHotspots() {
        // Storage is read in doInBackground off the main thread. onPostExecute then runs on the
        // main thread, where the views can be changed.
        AsyncTask<Void, Void, List<Hotspot>> loadTask = new AsyncTask<Void, Void, List<Hotspot>>() {
            @Override
            protected List<Hotspot> doInBackground(Void... params) {
                LikesManager likesManager = ((MinozoApplication) getContext().getApplicationContext()).getLikesManager();
                return likesManager.getLikes();
            }

            @Override
            protected void onPostExecute(List<Hotspot> hotspots) {
                mAdapter.updateHotspots(hotspots);
                mLoadingWidget.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);

                // If there are no liked hotspots, show that as well.
                if (hotspots.size() == 0) {
                    mNoResultsWidget.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            }
        };
        // A single null is passed, matching the Void parameter type; doInBackground ignores it.
        loadTask.execute((Void)null);
    }

    @Override
    public String getTitle(Context context) {
        // This fallback covers the my-likes list without a city and any missing category.
        if (mCategory == null || mCity == null) {
            return "Category";
        } else {
            // Capitalize the first letter and lowercase the rest.
            String category = mCategory.getName();
            // For example, a category name "rESTAURANTS" becomes "Restaurants", and a city title
            // "GENT" becomes "Gent".
            category = category.substring(0, 1).toUpperCase() + category.substring(1).toLowerCase();
            String city = mCity.getTitle();
            city = city.substring(0, 1).toUpperCase() + city.substring(1).toLowerCase();

            return context.getString(R.string.category_in_city, category, city);
        }
    }

    /**
     * This lets outside code reload the list through the same path as onResume.
     */
    public void triggerReload() {
        this.loadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The Map action is offered only with a city. It is shown always as an action bar icon.
        if (mCity != null) {
            menu.add(Menu.NONE, ITEM_MAP, 0, "Map")
                    .setIcon(R.drawable.ab_ic_location)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ITEM_MAP) {
            Tracker tracker = ((MinozoApplication) getContext().getApplicationContext()).getDefaultTracker();
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("button")
                    .setAction("touch")
                    .setLabel("Map")
                    .build());
            // The map screen gets the same title as this screen and the hotspots the adapter
            // currently holds.
            navigateToFragment(CategorySearchMapFragment.newInstance(getTitle(getContext()), mAdapter.getHotspots()));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
