/*
 * Loads every city from the service, shows the results in a ListView, and opens CityDetailFragment
 * for the city the user taps. The adapter is created in onAttach and set to null in onDetach.
 * onCreateView attaches the adapter to the list and calls loadData. loadData moves the screen
 * between four states (loading, error, list and no results) before and after the asynchronous
 * listCities call. The error widget's retry button calls loadData again, and onResume applies the
 * list padding and spacing.
 */
package be.minozo.minozo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import be.minozo.minozo.MinozoApplication;
import be.minozo.minozo.R;
import be.minozo.minozo.adapters.CityListAdapter;
import be.minozo.minozo.api.MinozoService;
import be.minozo.minozo.models.City;
import be.minozo.minozo.utils.Pixels;
import be.minozo.minozo.widgets.ErrorWidget;
import be.minozo.minozo.widgets.LoadingWidget;
import be.minozo.minozo.widgets.NoResultsWidget;

import java.util.ArrayList;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;

/**
 * CityListFragment is a Fragment displaying all available cities.
 * Uses CityListAdapter to populate city records.
 */
public class CityListFragment extends BaseMainFragment implements AdapterView.OnItemClickListener {

    /**
     * Non-null only while the fragment is attached. The response callback treats null as a sign
     * that the fragment has gone.
     */
    private CityListAdapter mAdapter;

    private LoadingWidget mLoadingWidget;
    private ErrorWidget mErrorWidget;
    private ListView mListView;
    private NoResultsWidget mNoResultsWidget;

    /**
     * Log tag used when a city load fails.
     */
    public static final String TAG = "CityListFragment";

    public static CityListFragment newInstance() {
        Bundle args = new Bundle();

        CityListFragment fragment = new CityListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that onCreateOptionsMenu is called and menu_city_list is inflated.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAdapter = new CityListAdapter(context);
    }

    /**
     * Resets the four widgets to the loading state before each request, so a retry after an error
     * starts from a clean screen.
     */
    private void loadData() {
        // Display loading widget
        mLoadingWidget.setVisibility(View.VISIBLE);
        // Hide error widget
        mErrorWidget.setVisibility(View.GONE);
        // Hide list
        mListView.setVisibility(View.GONE);
        // Hide 'no results'
        mNoResultsWidget.setVisibility(View.GONE);

        MinozoService service = ((MinozoApplication) getActivity().getApplication()).getService();
        service.listCities().enqueue(new Callback<Map<Integer, City>>() {
            @Override
            public void onResponse(Response<Map<Integer, City>> response) {
                // A response that arrives after onDetach returns here without touching the views.
                if (mAdapter == null) {
                    // We are detached
                    return;
                }

                Map<Integer, City> map = response.body();
                // error responses come without a body
                if (map == null) {
                    mLoadingWidget.setVisibility(View.GONE);
                    mErrorWidget.setVisibility(View.VISIBLE);
                    return;
                }
                // The cities are taken from the map's values, in the map's iteration order.
                mAdapter.updateCities(new ArrayList<City>(map.values()));
                // Show list
                mListView.setVisibility(View.VISIBLE);
                // Hide loading widget
                mLoadingWidget.setVisibility(View.GONE);

                // Display 'no results' if no cities were found
                if (mAdapter.getCount() == 0) {
                    // Hide list
                    mListView.setVisibility(View.GONE);
                    // Show 'no results'
                    mNoResultsWidget.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure shows the error widget, whose retry button calls loadData
                // again.
                Log.e(TAG, "onFailure Could not load cities", t);
                // Hide loading widget
                mLoadingWidget.setVisibility(View.GONE);
                // Show error widget
                mErrorWidget.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_city_list, container, false);

        mLoadingWidget = (LoadingWidget) view.findViewById(R.id.loadingWidget);
        // Show loading widget (hide listView)
        mLoadingWidget.setVisibility(View.VISIBLE);

        mErrorWidget = (ErrorWidget) view.findViewById(R.id.errorWidget);
        // Hide error widget
        mErrorWidget.setVisibility(View.GONE);
        mErrorWidget.setOnRetryButtonClickedListener(new ErrorWidget.OnRetryButtonClickedListener() {
            @Override
            public void onRetryButtonClicked() {
                loadData();
            }
        });

        mNoResultsWidget = (NoResultsWidget) view.findViewById(R.id.noResultsWidget);
        mNoResultsWidget.setVisibility(View.GONE);

        mListView = (ListView) view.findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
        // Hide list view
        mListView.setVisibility(View.GONE);
        // The list gets the adapter only if it exists. Without it, the list would have no adapter,
        // and onItemClick would have nothing to read.
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
        }

        // Load data
        loadData();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset adapter
        mAdapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // List padding
        int px = (int) Pixels.convertDpToPixel(16);
        mListView.setPadding(px, px, px, px);
        mListView.setDivider(getActivity().getResources().getDrawable(R.drawable.transparent));
        mListView.setDividerHeight(px);
        // To draw padding
        mListView.setClipToPadding(false);
        mListView.setScrollBarStyle(ViewGroup.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_city_list, menu);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.title_hotspots);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Retrieve city
        City city = mAdapter.getItem(position);
        // Navigate to details
        CityDetailFragment fragment = CityDetailFragment.newInstance(city);
        navigateToFragment(fragment);
    }
}
