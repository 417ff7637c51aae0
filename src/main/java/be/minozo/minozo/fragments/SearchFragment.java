/*
 * Runs a search screen whose child container holds one child fragment at a time: the results list,
 * a hotspot detail or a map of the current results. Queries submitted in the toolbar SearchView go
 * to the kept results fragment, which reports taps back through onHotspotClicked. Showing the
 * detail or the map clears the toolbar menu and hides the sort bar, and removing either one
 * rebuilds the menu and shows the bar again. The hotspotFragment and mapFragment fields mark which
 * child is showing, and handleBackButton reads them to undo the top state before leaving back
 * presses to the activity.
 */
package be.minozo.minozo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import be.minozo.minozo.MinozoApplication;
import be.minozo.minozo.R;
import be.minozo.minozo.models.Hotspot;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class SearchFragment extends  BaseMainFragment implements SearchResultsFragment.SearchResultFragmentListener
{
    private Toolbar mToolbar;
    private SearchView mSearchView;
    private Button sortDistanceButton;
    private Button sortNameButton;
    private View buttonBar;

    /**
     * Last submitted query, used to refill the SearchView after the menu is rebuilt and as the
     * map's title and input; it starts empty, so a refill before any search sets an empty query.
     */
    private String lastQuery = "";
    /**
     * Only expandSearchView and collapseSearchView change this; handleBackButton reads it to
     * decide whether a back press only collapses the search field.
     */
    private boolean searchViewExpanded = false;

    /**
     * Created once in onCreate and put back into the container on each return to the list, so its
     * adapter, results and sort order outlast trips to the detail or the map.
     */
    private SearchResultsFragment resultsFragment;
    /**
     * Non-null only while the detail is the shown child; removeHotspotDetail clears it.
     */
    private HotspotDetailFragment hotspotFragment;
    /**
     * Non-null only while the map is the shown child; removeSearchMap clears it.
     */
    private CategorySearchMapFragment mapFragment;

    public static SearchFragment newInstance()
    {
        Bundle args = new Bundle();

        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);

        return fragment;
    }

    // ========================================
    // Life Cycle
    // ========================================

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The listener is set before any view exists, so list taps reach onHotspotClicked as soon
        // as the list is attached in onCreateView.
        resultsFragment = SearchResultsFragment.newInstance();
        resultsFragment.setSearchResultFragmentListener(this);

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.frag_search, container, false);

        buttonBar = rootView.findViewById(R.id.buttonbar);

        // set up sort buttons
        sortNameButton = (Button) rootView.findViewById(R.id.btnSortName);
        // Gives this button the selected style and the distance button the unselected one, then
        // has the results reorder by title, ascending.
        sortNameButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // send analytics
                Tracker t = ((MinozoApplication)getContext().getApplicationContext()).getDefaultTracker();
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("button")
                        .setAction("touch")
                        .setLabel("Sort by Name")
                        .build());

                // set images and selected state
                sortNameButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_ic_name_asc, 0, 0, 0);
                sortNameButton.setTextColor(getContext().getResources().getColor(R.color.white));
                sortNameButton.setBackgroundResource(R.drawable.bm_search_button_bg_selected);

                sortDistanceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_ic_distance_gray, 0, 0, 0);
                sortDistanceButton.setTextColor(getContext().getResources().getColor(R.color.lightgray));
                sortDistanceButton.setBackgroundResource(R.drawable.bm_search_button_bg_normal);

                // set sorting of results
                resultsFragment.setSortName();
            }
        });

        sortDistanceButton = (Button) rootView.findViewById(R.id.btnSortDistance);
        // Mirror of the name handler: distance gets the selected style and the results switch to
        // distance order.
        sortDistanceButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // send analytics
                Tracker t = ((MinozoApplication)getContext().getApplicationContext()).getDefaultTracker();
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("button")
                        .setAction("touch")
                        .setLabel("Sort by Distance")
                        .build());

                // set images
                sortDistanceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_ic_distance, 0, 0, 0);
                sortDistanceButton.setTextColor(getContext().getResources().getColor(R.color.white));
                sortDistanceButton.setBackgroundResource(R.drawable.bm_search_button_bg_selected);

                sortNameButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_ic_name_asc_gray, 0, 0, 0);
                sortNameButton.setTextColor(getContext().getResources().getColor(R.color.lightgray));
                sortNameButton.setBackgroundResource(R.drawable.bm_search_button_bg_normal);

                // set sorting of results
                resultsFragment.setSortDistance();
            }
        });

        mToolbar = (Toolbar)rootView.findViewById(R.id.actionbar);
        // mToolbar must be assigned first, since this inflates its menu and wires the SearchView
        // from it.
        setupSearchViewInToolbar();

        // Loads the results list into the container that the detail and map fragments later
        // replace. A view recreated from the back stack gets back the child that it showed.
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.container, resultsFragment).commit();
        }

        return rootView;
    }

    private void setupSearchViewInToolbar()
    {
        // This also runs after the detail or the map cleared the menu, so each call inflates a
        // fresh menu, and the SearchView fetched below is a new action view whose listeners are
        // bound again.
        mToolbar.inflateMenu(R.menu.menu_search);
        mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // first of all: let us check if we should handle certain back button presses ourselves
                if (!handleBackButton())
                {
                    // after all: we could not handle the backbutton in our UI => let the activity handle it
                    getActivity().onBackPressed();
                }
            }
        });

        // set up SearchView
        mSearchView = (SearchView) mToolbar.getMenu().findItem(R.id.action_search).getActionView();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Stored before searching so the map, its toolbar title and later SearchView
                // refills all use the same text.
                lastQuery = query;
                resultsFragment.doSearch(query);
                // Returning true marks the submit as handled, so the SearchView takes no default
                // action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Returning false leaves typing to the default behaviour; searches run only on
                // submit, not on each keystroke.
                return false;
            }
        });
        mSearchView.setQueryHint(getContext().getString(R.string.search_hint));

        // handle map icon
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                boolean itemSelected = false;
                int id = item.getItemId();

                if (id == R.id.action_search_map)
                {
                    showSearchMap();
                    itemSelected = true;
                }

                // Any item other than the map reports false, which marks the click as not handled
                // here.
                return itemSelected;
            }
        });

        // set title and typical last search
        mToolbar.setTitle(R.string.search_title);
        if (lastQuery != null)
        {
            // Passing false only fills in the text without submitting it, so no new search starts.
            mSearchView.setQuery(lastQuery, false);
        }
    }

    // ---------------------------------------
    // BaseMainFragment
    // ---------------------------------------

    @Override
    public String getTitle(Context context)
    {
        return context.getString(R.string.search_title);
    }

    public void setFocus()
    {
        // Collapsing and then expanding leaves the view open and searchViewExpanded true whatever
        // the prior state, before focus is requested; mSearchView is used directly, so
        // onCreateView must have run.
        mSearchView.clearFocus();
        collapseSearchView();
        expandSearchView();
        mSearchView.requestFocus(View.FOCUS_FORWARD);
    }

    // ---------------------------------------
    // SearchResultFragmentListener
    // ---------------------------------------

    @Override
    public void onHotspotClicked(Hotspot hotspot)
    {
        hotspotFragment = HotspotDetailFragment.newInstance(hotspot);
        // No back stack entry is added, so the system back button does not undo this;
        // handleBackButton does, through removeHotspotDetail, which puts the kept resultsFragment
        // back.
        getChildFragmentManager().beginTransaction().replace(R.id.container, hotspotFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

        // Removes the search and map items while the detail shows; setupSearchViewInToolbar
        // rebuilds them.
        mToolbar.getMenu().clear();
        mToolbar.setTitle(hotspot.getTitle());
        buttonBar.setVisibility(View.GONE);
    }

    public void removeHotspotDetail()
    {
        // Cleared first so handleBackButton no longer sees the detail as open.
        hotspotFragment = null;
        getChildFragmentManager().beginTransaction().replace(R.id.container, resultsFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).commit();

        // The menu is rebuilt before reactivation because reactivation works on the new
        // mSearchView that setup fetches.
        setupSearchViewInToolbar();
        reactivateSearchViewWithoutFocus();
        buttonBar.setVisibility(View.VISIBLE);
    }

    private void reactivateSearchViewWithoutFocus()
    {
        // workaround for ensuring the searchview is active
        collapseSearchView();
        expandSearchView();

        // if we have a last query => fill it in the searchview field
        if (lastQuery != null)
        {
            mSearchView.setQuery(lastQuery, false);
        }

        mSearchView.clearFocus();
    }

    /**
     * Undoes one level per call, in a fixed order: detail, then map, then an expanded SearchView.
     * Example: with the detail open, the first press returns to the list and a second collapses
     * the search field if it is expanded. Returns false only when none of these apply, so the
     * caller lets the activity go back.
     */
    public boolean handleBackButton()
    {
        boolean handled = true;

        // check if we have something to pop
        if (hotspotFragment != null)
        {
            removeHotspotDetail();

        } else if (mapFragment != null) {
            removeSearchMap();

        } else {

            // finally let us check if our SearchView is expanded
            if (searchViewExpanded)
            {
                collapseSearchView();
            } else {
                // nothing here to hold us busy
                handled = false;
            }
        }

        return handled;
    }

    private void showSearchMap()
    {
        // send analytics
        Tracker t = ((MinozoApplication)getContext().getApplicationContext()).getDefaultTracker();
        t.send(new HitBuilders.EventBuilder()
                .setCategory("button")
                .setAction("touch")
                .setLabel("Map")
                .build());

        // The map gets the list the results fragment last loaded, or an empty list if that
        // fragment never built its adapter.
        mapFragment = CategorySearchMapFragment.newInstance(lastQuery, resultsFragment.getHotspotResults());
        getChildFragmentManager().beginTransaction().replace(R.id.container, mapFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

        mToolbar.getMenu().clear();
        // The title is the last query, which is empty if the map opens before any search.
        mToolbar.setTitle(lastQuery);
        buttonBar.setVisibility(View.GONE);
    }

    private void removeSearchMap()
    {
        mapFragment = null;
        getChildFragmentManager().beginTransaction().replace(R.id.container, resultsFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).commit();

        setupSearchViewInToolbar();
        buttonBar.setVisibility(View.VISIBLE);
        reactivateSearchViewWithoutFocus();
    }

    /**
     * The null check covers calls before the toolbar is set up; the flag changes only when the
     * view was really expanded.
     */
    private void expandSearchView()
    {
        if (mSearchView != null)
        {
            mSearchView.onActionViewExpanded();
            searchViewExpanded = true;
        }
    }

    private void collapseSearchView()
    {
        if (mSearchView != null)
        {
            mSearchView.onActionViewCollapsed();
            searchViewExpanded = false;
        }
    }


}
