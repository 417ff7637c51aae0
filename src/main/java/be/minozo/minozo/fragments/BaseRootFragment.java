/*
 * Hosts a stack of child screens in one container, starting with the city list, and keeps the
 * activity title and the action bar's up arrow in step with whichever child is current. Each child
 * it shows gets this fragment as its navigation listener, so a child's navigateToFragment lands in
 * onNavigateToFragment, which replaces the container content and pushes the change on the child
 * back stack. navigateBack pops one entry and re-reads the current child from the container, while
 * backToHome clears the stack and shows a fresh city list. The navigation methods use mContainer,
 * so they need a created view.
 */
package be.minozo.minozo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.minozo.minozo.R;
import be.minozo.minozo.activities.BaseActivity;

public class BaseRootFragment extends Fragment implements BaseMainFragment.FragmentNavigationListener {
    private static final String TAG = "BaseRootFragment";

    public interface RootFragmentLoadedListener {
        public void onRootFragmentLoaded();
    }

    private View mContainer;
    private BaseMainFragment mCurrentFragment;
    private RootFragmentLoadedListener mRootFragmentLoadedListener;
    private FragmentManager.OnBackStackChangedListener mBackStackListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This goes through the override below, but mCurrentFragment is still null at this point,
        // so only this fragment is flagged.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContainer = inflater.inflate(R.layout.frag_root, container, false);

        // Every new view starts from a fresh city list. It is committed without a back stack
        // entry, so it stays at the bottom of the stack and popping never removes it.
        mCurrentFragment = new CityListFragment();
        mCurrentFragment.setNavigationListener(this);
        getChildFragmentManager().beginTransaction().replace(mContainer.getId(), mCurrentFragment).commit();
        updateActionBarBackButton();

        // commit() only schedules the transaction, so the listener may be told before the city
        // list is attached.
        if (mRootFragmentLoadedListener != null) {
            mRootFragmentLoadedListener.onRootFragmentLoaded();
        }

        // The title is read from mCurrentFragment, which onNavigateToFragment and navigateBack set
        // before the stack changes, so it names the child that is now shown.
        mBackStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                getActivity().setTitle(mCurrentFragment.getTitle(getActivity()));
            }
        };
        getChildFragmentManager().addOnBackStackChangedListener(mBackStackListener);

        return mContainer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the add in onCreateView, so recreating the view does not leave several
        // listeners on the child manager.
        getChildFragmentManager().removeOnBackStackChangedListener(mBackStackListener);
        mContainer = null;
    }

    public String getTitle(Context context) {
        // Before the first view is built there is no child yet, so the default hotspots title is
        // shown.
        if (mCurrentFragment == null) return context.getString(R.string.title_hotspots);
        return mCurrentFragment.getTitle(context);
    }

    @Override
    public void onNavigateToFragment(BaseMainFragment fragment) {
        Log.d(TAG, "onNavigateToFragment " + fragment.getClass().getName());
        // The new child becomes current and gets its listener before the transaction, so the back
        // stack listener and its own later navigation both see it.
        mCurrentFragment = fragment;
        mCurrentFragment.setNavigationListener(this);

        getChildFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(mContainer.getId(), fragment)
                .addToBackStack("City Detail")
                .commit();
        ((BaseActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().setTitle(mCurrentFragment.getTitle(getActivity()));
    }

    public boolean navigateBack() {
        // This returns false and changes nothing when the stack is empty. In either case the child
        // left in the container becomes current and supplies the title.
        boolean result = getChildFragmentManager().popBackStackImmediate();
        updateActionBarBackButton();
        mCurrentFragment = (BaseMainFragment)getChildFragmentManager().findFragmentById(mContainer.getId());
        getActivity().setTitle(mCurrentFragment.getTitle(getActivity()));
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        updateActionBarBackButton();
    }

    @Override
    public void onStop() {
        super.onStop();
        updateActionBarBackButton();
    }

    /**
     * This is true only when at least one navigation was pushed above the city list.
     */
    public boolean canNavigateBack() {
        return getChildFragmentManager().getBackStackEntryCount() > 0;
    }

    /**
     * The up arrow is shown exactly when the child back stack holds an entry. Nothing happens if
     * the activity has no support action bar.
     */
    public void updateActionBarBackButton() {
        ActionBar ab = ((BaseActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                ab.setDisplayHomeAsUpEnabled(true);
            } else {
                ab.setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    public void backToHome() {
        // If the current child is already a city list, whether from the first view or after
        // popping back to it, nothing changes.
        if (!(mCurrentFragment instanceof CityListFragment)) {
            mCurrentFragment = CityListFragment.newInstance();
            mCurrentFragment.setNavigationListener(this);

            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The replace below then
            // swaps out the city list that the pop restored.
            getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getChildFragmentManager().beginTransaction().replace(mContainer.getId(), mCurrentFragment).commit();
            updateActionBarBackButton();
        }
    }

    public void setRootFragmentLoadedListener(RootFragmentLoadedListener rootFragmentLoadedListener) {
        mRootFragmentLoadedListener = rootFragmentLoadedListener;
    }

    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        super.setHasOptionsMenu(hasMenu);
        if (mCurrentFragment != null) {
            mCurrentFragment.setHasOptionsMenu(hasMenu);
        }
    }

}
