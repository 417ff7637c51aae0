/*
 * Shows the routes of one city as a list, with the city passed in through the fragment arguments.
 * onCreateView reads the city, sets the activity title and sends an analytics screen view, wires
 * up the list and its three state widgets, then calls loadData. loadData requests the city's
 * routes asynchronously, and its callback decides which of four views is shown: loading, list, no
 * results or error. The error widget's retry button and the first view creation both go through
 * loadData. Tapping a row opens that route's detail fragment, and onResume styles the list
 * spacing.
 */
package be.minozo.minozo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import be.minozo.minozo.MinozoApplication;
import be.minozo.minozo.R;
import be.minozo.minozo.adapters.RoutesAdapter;
import be.minozo.minozo.api.MinozoService;
import be.minozo.minozo.models.City;
import be.minozo.minozo.models.Route;
import be.minozo.minozo.utils.Pixels;
import be.minozo.minozo.widgets.ErrorWidget;
import be.minozo.minozo.widgets.LoadingWidget;
import be.minozo.minozo.widgets.NoResultsWidget;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class CityRoutesFragment extends BaseMainFragment {

    /**
     * Argument key written by newInstance and read in onCreateView, so both must use this same
     * string.
     */
    private static final String KEY_CITY = "city";

    private City mCity;
    private ListView mListView;
    private RoutesAdapter mAdapter;
    private LoadingWidget mLoadingWidget;
    private NoResultsWidget mNoResultsWidget;
    private ErrorWidget mErrorWidget;

    /**
     * The city travels as a Parcelable in the arguments bundle rather than through a constructor,
     * so onCreateView can read it back from getArguments.
     */
    public static CityRoutesFragment newInstance(City city) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_CITY, city);
        CityRoutesFragment fragment = new CityRoutesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Title and analytics are set only when the city argument is present; otherwise mCity
        // stays null and getTitle returns an empty string.
        if (getArguments() != null && getArguments().keySet().contains(KEY_CITY)) {
            mCity = getArguments().getParcelable(KEY_CITY);

            getActivity().setTitle(getTitle(getContext()));

            // Analytics
            Tracker tracker = ((MinozoApplication)getContext().getApplicationContext()).getDefaultTracker();
            // The screen name joins a fixed prefix with the city slug, so each city is reported as
            // its own screen.
            tracker.setScreenName("Routes: " + mCity.getSlug());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        View view = inflater.inflate(R.layout.frag_route_list, container, false);

        mListView = (ListView) view.findViewById(R.id.listView);
        // The adapter starts empty and is filled only by the loadData callback.
        mAdapter = new RoutesAdapter(getContext());
        mListView.setAdapter(mAdapter);

        mLoadingWidget = (LoadingWidget) view.findViewById(R.id.loadingWidget);
        mNoResultsWidget = (NoResultsWidget) view.findViewById(R.id.noResultsWidget);
        mErrorWidget = (ErrorWidget) view.findViewById(R.id.errorWidget);

        // Initial state shows only the loading widget until the request answers.
        mLoadingWidget.setVisibility(View.VISIBLE);
        mNoResultsWidget.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        mErrorWidget.setVisibility(View.GONE);

        mErrorWidget.setOnRetryButtonClickedListener(new ErrorWidget.OnRetryButtonClickedListener() {
            @Override
            public void onRetryButtonClicked() {
                // Retrying goes through loadData, which first resets the widgets to the loading
                // state and then sends a fresh request.
                loadData();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current list, so the route passed on is the one
                // in the tapped row.
                navigateToFragment(RouteDetailFragment.newInstance(mAdapter.getItem(position)));
            }
        });

        loadData();

        return view;
    }

    /**
     * Each call resets the four views to the loading state, takes the service from the application
     * object and enqueues the request. The visibility changes happen later in onResponse or
     * onFailure.
     */
    private void loadData() {
        mLoadingWidget.setVisibility(View.VISIBLE);
        mNoResultsWidget.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        mErrorWidget.setVisibility(View.GONE);

        MinozoService service = ((MinozoApplication) getContext().getApplicationContext()).getService();
        // The response is a map keyed by Integer, and only its values are kept for display.
        Call<Map<Integer,Route>> call = service.listRoutesInCity(mCity.getSlug());
        call.enqueue(new Callback<Map<Integer, Route>>() {
            @Override
            public void onResponse(Response<Map<Integer, Route>> response) {
                // error responses come without a body
                if (response.body() == null) {
                    mLoadingWidget.setVisibility(View.GONE);
                    mErrorWidget.setVisibility(View.VISIBLE);
                    return;
                }
                // The map's values are copied into a new list for the adapter, in the order
                // values() yields them.
                mAdapter.updateRoutes(new ArrayList<Route>(response.body().values()));
                mListView.setVisibility(View.VISIBLE);
                mLoadingWidget.setVisibility(View.GONE);

                // With zero routes the list is hidden again and the no-results widget is shown, so
                // the final state is no-results rather than an empty list.
                if (mAdapter.getCount() == 0) {
                    mLoadingWidget.setVisibility(View.GONE);
                    mNoResultsWidget.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed request ends in the same error state as a response without a body, so
                // the retry button is offered in both cases.
                mLoadingWidget.setVisibility(View.GONE);
                mErrorWidget.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The 16 dp value, converted to pixels, serves as both the edge padding and the divider
        // height, so the gap between rows equals the gap at the edges.
        int padding = (int) Pixels.convertDpToPixel(16);
        mListView.setPadding(padding, padding, padding, padding);
        mListView.setDivider(getActivity().getResources().getDrawable(R.drawable.transparent));
        mListView.setDividerHeight(padding);
        // Turning off clipping lets rows scroll through the padding area, and the overlay
        // scrollbar style places the scrollbar outside that padding.
        mListView.setClipToPadding(false);
        mListView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    @Override
    public String getTitle(Context context) {
        // Builds the title from the routes_in_city string resource with the city's title inserted.
        return mCity==null ? "" : context.getString(R.string.routes_in_city, mCity.getTitle());
    }
}
