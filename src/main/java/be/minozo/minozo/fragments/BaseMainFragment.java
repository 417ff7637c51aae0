package be.minozo.minozo.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * Base for screens shown inside the root fragment. Subclasses ask for navigation through
 * navigateToFragment and supply their own title.
 */
public abstract class BaseMainFragment extends Fragment {
    private static final String TAG = "BaseMainFragment";

    private FragmentNavigationListener mNavigationListener;

    public interface FragmentNavigationListener {
        public void onNavigateToFragment(BaseMainFragment fragment);
    }

    /**
     * Notify the outside world that we navigate to a child fragment.
     * @param fragment
     */
    protected void navigateToFragment(BaseMainFragment fragment) {
        Log.d(TAG, "navigateToFragment " + fragment.getClass().getName());
        // With no listener registered, a navigation request is only logged and then dropped.
        if (mNavigationListener != null) {
            mNavigationListener.onNavigateToFragment(fragment);
        }
    }

    /**
     * Register a listener to be notified of navigation events
     * @param listener
     */
    public void setNavigationListener(FragmentNavigationListener listener) {
        this.mNavigationListener = listener;
    }

    /**
     * Unregister a listener from being notified of navigations.
     * @param listener
     */
    public void removeNavigationListener(FragmentNavigationListener listener) {
        // Clears whatever listener is set, not only the one passed in.
        this.mNavigationListener = null;
    }

    /**
     * Return the title to show for this fragment.
     * @return - The title of the fragment
     */
    public abstract String getTitle(Context context);

    @Override
    public void onStart() {
        super.onStart();
    }
}
