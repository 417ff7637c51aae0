/*
 * Supplies the three onboarding pages of a ViewPager, creating the step 1, step 2 or step 3
 * welcome fragment for positions 0, 1 and 2.
 */
package be.minozo.minozo.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import be.minozo.minozo.fragments.WelcomeStep1Fragment;
import be.minozo.minozo.fragments.WelcomeStep2Fragment;
import be.minozo.minozo.fragments.WelcomeStep3Fragment;

public class WelcomeAdapter extends FragmentPagerAdapter {

    public WelcomeAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = WelcomeStep1Fragment.newInstance();
                break;
            case 1:
                fragment = WelcomeStep2Fragment.newInstance();
                break;
            case 2:
                fragment = WelcomeStep3Fragment.newInstance();
                break;
            default:
                // Any position outside 0 to 2 fails loudly, which can only happen if getCount and
                // these cases fall out of step.
                throw new IllegalStateException("Don't know which fragment to return");
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases handled in getItem.
        return 3;
    }
}
