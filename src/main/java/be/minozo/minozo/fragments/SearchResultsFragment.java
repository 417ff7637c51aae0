/*
 * Shows hotspot search results in a list and switches between loading, error, no-results and list
 * views while a request runs. doSearch sends an analytics event, hides the keyboard and enqueues
 * an asynchronous request, and its map of hotspots is loaded into the adapter; the retry button on
 * the error view repeats the last query. The adapter outlives view recreation, keeps the chosen
 * sorter, and is read by the parent through getHotspotResults, while item taps go to the listener
 * the parent sets.
 */
package be.minozo.minozo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import be.minozo.minozo.MinozoApplication;
import be.minozo.minozo.R;
import be.minozo.minozo.adapters.HotspotsAdapter;
import be.minozo.minozo.models.Hotspot;
import be.minozo.minozo.sorters.DistanceHotspotSorter;
import be.minozo.minozo.sorters.TitleHotspotSorter;
import be.minozo.minozo.widgets.ErrorWidget;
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

public class SearchResultsFragment extends Fragment
{
    private ListView mListView;
    private HotspotsAdapter mAdapter;
    private LoadingWidget mLoadingWidget;
    private ErrorWidget mErrorWidget;
    private NoResultsWidget mNoResultsWidget;

    private SearchResultFragmentListener mListener;

    /**
     * Kept for the retry button, which repeats the search with it; null until the first doSearch.
     */
    private String lastQuery;

    public interface SearchResultFragmentListener
    {
        void onHotspotClicked(Hotspot hotspot);

    }

    public static SearchResultsFragment newInstance()
    {
        Bundle args = new Bundle();

        SearchResultsFragment fragment = new SearchResultsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    // ========================================
    // Life Cycle
    // ========================================

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.frag_search_results, container, false);

        mListView = (ListView) rootView.findViewById(R.id.listView);
        mLoadingWidget = (LoadingWidget) rootView.findViewById(R.id.loadingWidget);
        mErrorWidget = (ErrorWidget) rootView.findViewById(R.id.errorWidget);
        mNoResultsWidget = (NoResultsWidget) rootView.findViewById(R.id.noResultsWidget);

        // All four start hidden; only the list is shown again below, and only if the adapter
        // already holds rows from an earlier view.
        mListView.setVisibility(View.GONE);
        mLoadingWidget.setVisibility(View.GONE);
        mErrorWidget.setVisibility(View.GONE);
        mNoResultsWidget.setVisibility(View.GONE);

        // set up error view
        mErrorWidget.setOnRetryButtonClickedListener(new ErrorWidget.OnRetryButtonClickedListener()
        {
            @Override
            public void onRetryButtonClicked()
            {
                doSearch(lastQuery);
            }
        });

        // set up the adapter
        if (mAdapter == null)
        {
            // Built once per fragment instance, so a recreated view reuses its results and sorter;
            // it starts with title ascending, the same order setSortName sets.
            mAdapter = new HotspotsAdapter(getContext(), null, null);
            mAdapter.setHotspotSorter(new TitleHotspotSorter(TitleHotspotSorter.DIRECTION_ASCENDING));
        }

        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position indexes the adapter's current sorted contents, so the tapped row and
                // the hotspot passed on match.
                Hotspot hotspot = mAdapter.getItem(position);
                if (mListener != null)
                {
                    mListener.onHotspotClicked(hotspot);
                }
            }
        });

        // set visibility
        if (mAdapter.getCount() > 0)
        {
            // Shows the earlier results in a view rebuilt after the detail or the map, without
            // searching again.
            mListView.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    // ========================================
    // Search
    // ========================================

    public void doSearch(String query)
    {
        // send analytics
        Tracker t = ((MinozoApplication)getContext().getApplicationContext()).getDefaultTracker();
        t.send(new HitBuilders.EventBuilder()
                .setCategory("search")
                .setAction("search")
                .setLabel(query)
                .build());

        // close softkeyboard
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The list's window token tells the input method which window to hide the keyboard for, so
        // doSearch needs onCreateView to have run.
        imm.hideSoftInputFromWindow(mListView.getWindowToken(), 0);

        // Saved before the request so a retry after a failure repeats this query.
        lastQuery = query;

        // set visibility
        mLoadingWidget.setVisibility(View.VISIBLE);
        mErrorWidget.setVisibility(View.GONE);
        mNoResultsWidget.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);

        // build request
        Call<Map<Integer, Hotspot>> call = ((MinozoApplication)getContext().getApplicationContext()).getService().searchHotspots(query);
        // enqueue sends the request off the calling thread; the callback sets widget visibility
        // directly, relying on Retrofit delivering callbacks on the main thread on Android.
        call.enqueue(new Callback<Map<Integer, Hotspot>>()
        {
            @Override
            public void onResponse(Response<Map<Integer, Hotspot>> response)
            {
                mLoadingWidget.setVisibility(View.GONE);

                // error responses come without a body
                if (response.body() == null)
                {
                    mErrorWidget.setVisibility(View.VISIBLE);
                    return;
                }

                // Only the map's values are kept and the integer keys are dropped: a body of {3:
                // A, 7: B} becomes the list [A, B] in the map's own iteration order, which the
                // adapter's sorter may then reorder.
                mAdapter.updateHotspots(new ArrayList<>(response.body().values()));

                // A body with no entries means a successful search that found nothing, so the
                // no-results widget shows instead of the error one.
                if (mAdapter.getCount() == 0)
                {
                    mListView.setVisibility(View.GONE);
                    mNoResultsWidget.setVisibility(View.VISIBLE);

                } else {
                    mListView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                // Network or conversion failures end here and share the error view with bodiless
                // responses, so the retry button covers both.
                mLoadingWidget.setVisibility(View.GONE);
                mErrorWidget.setVisibility(View.VISIBLE);
            }
        });
    }

    // ========================================
    // Listener
    // ========================================

    public void setSearchResultFragmentListener(SearchResultFragmentListener listener)
    {
        mListener = listener;
    }

    // ========================================
    // Sorting
    // ========================================

    public void setSortName()
    {
        // Swapping the adapter's sorter is what reorders the list; mAdapter is used directly, so
        // onCreateView must have run first.
        mAdapter.setHotspotSorter(new TitleHotspotSorter(TitleHotspotSorter.DIRECTION_ASCENDING));
    }

    public void setSortDistance()
    {
        // The distance sorter is built with this fragment's context, so like setSortName this
        // needs the view and adapter to exist.
        mAdapter.setHotspotSorter(new DistanceHotspotSorter(getContext()));
    }

    // ========================================
    // Results
    // ========================================

    public List<Hotspot> getHotspotResults()
    {
        // Before the first view is built the adapter is null, and an empty list is returned
        // instead of null.
        if (mAdapter != null)
        {
            return mAdapter.getHotspots();
        } else {
            return new ArrayList<>();
        }
    }

}
