/*
 * Decides at launch between the welcome pager and the root fragment. The pager shows when no
 * language is stored or when the open-language-wizard extra is set, and a press of its last button
 * reveals the root. The root fragment hosts the nested screens, and the options menu pushes
 * search, favourites or settings onto it. Back goes first to a visible search fragment, then pops
 * the root's stack, then falls to the default handling.
 */
package be.minozo.minozo.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import be.minozo.minozo.MinozoApplication;
import be.minozo.minozo.R;
import be.minozo.minozo.adapters.WelcomeAdapter;
import be.minozo.minozo.fragments.BaseRootFragment;
import be.minozo.minozo.fragments.CategorySearchFragment;
import be.minozo.minozo.fragments.SearchFragment;
import be.minozo.minozo.fragments.SettingsFragment;
import be.minozo.minozo.models.Category;

/**
 * Launcher: the welcome wizard on a first run (or when asked to reopen it on the language step),
 * otherwise the root fragment with the city list.
 */
public class MainActivity extends BaseActivity {

    public static final String EXTRA_OPEN_LANGUAGE_WIZARD = "openlanguagewizard";
    public static final String EXTRA_OPEN_SETTINGS = "opensettings";

    private BaseRootFragment mRootFragment;
    private SearchFragment mSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        boolean openLanguageWizard = getIntent().getBooleanExtra(EXTRA_OPEN_LANGUAGE_WIZARD, false);
        if (openLanguageWizard || ((MinozoApplication) getApplication()).getPreferredLocale() == null) {
            // A reopened wizard starts at index 1, the language page, and skips the first page; a
            // first run starts at index 0.
            showWelcome(openLanguageWizard ? 1 : 0);
        } else {
            showRoot();
        }
    }

    private void showWelcome(int step) {
        findViewById(R.id.root_container).setVisibility(View.GONE);
        final ViewPager pager = (ViewPager) findViewById(R.id.welcome_pager);
        final Button butNext = (Button) findViewById(R.id.butNext);
        final WelcomeAdapter adapter = new WelcomeAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the last page labels the button as the start action; for example, with
                // three pages, position 2 shows but_start and positions 0 and 1 show but_next.
                butNext.setText(position == adapter.getCount() - 1 ? R.string.but_start : R.string.but_next);
            }
        });
        pager.setCurrentItem(step);
        butNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager.getCurrentItem() < adapter.getCount() - 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    finishWelcome();
                }
            }
        });
    }

    private void finishWelcome() {
        // The wizard flag is cleared from the launch intent, so code that reads this intent
        // afterwards no longer sees a wizard request.
        getIntent().removeExtra(EXTRA_OPEN_LANGUAGE_WIZARD);
        // showWelcome hid the root container, so it is made visible again before the root fragment
        // is placed in it.
        findViewById(R.id.root_container).setVisibility(View.VISIBLE);
        showRoot();
    }

    private void showRoot() {
        findViewById(R.id.welcome_container).setVisibility(View.GONE);
        mRootFragment = new BaseRootFragment();
        // Settings can only be pushed once the root fragment has loaded its own content, so the
        // navigation waits for the loaded callback instead of happening here.
        if (getIntent().getBooleanExtra(EXTRA_OPEN_SETTINGS, false)) {
            getIntent().removeExtra(EXTRA_OPEN_SETTINGS);
            mRootFragment.setRootFragmentLoadedListener(new BaseRootFragment.RootFragmentLoadedListener() {
                @Override
                public void onRootFragmentLoaded() {
                    mRootFragment.onNavigateToFragment(SettingsFragment.newInstance());
                }
            });
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.root_container, mRootFragment).commit();
        // commit only schedules the transaction, so the title comes straight from the new fragment
        // object and not from the fragment manager.
        setTitle(mRootFragment.getTitle(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_search:
                mSearchFragment = SearchFragment.newInstance();
                mRootFragment.onNavigateToFragment(mSearchFragment);
                // Running the pending child transaction now attaches the search fragment's views,
                // so setFocus has a view to focus.
                mRootFragment.getChildFragmentManager().executePendingTransactions();
                mSearchFragment.setFocus();
                return true;
            case R.id.action_favorites:
                // Favourites reuse the category list with no city and the my-likes category id.
                mRootFragment.onNavigateToFragment(CategorySearchFragment.newInstance(null, Category.CATEGORY_ID_MYLIKES));
                return true;
            case R.id.action_settings:
                mRootFragment.onNavigateToFragment(SettingsFragment.newInstance());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // A visible search fragment gets the first chance to consume back; only if it declines
        // does the press fall through.
        if (mSearchFragment != null && mSearchFragment.isVisible() && mSearchFragment.handleBackButton()) {
            return;
        }
        if (mRootFragment != null && mRootFragment.canNavigateBack()) {
            mRootFragment.navigateBack();
        } else {
            super.onBackPressed();
        }
    }
}
