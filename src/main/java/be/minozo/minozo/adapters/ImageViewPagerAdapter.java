/*
 * Pages through a list of image URLs, handing the URL at each position to a new ImageViewFragment.
 */
package be.minozo.minozo.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import be.minozo.minozo.fragments.ImageViewFragment;

import java.util.ArrayList;
import java.util.List;

public class ImageViewPagerAdapter extends FragmentPagerAdapter {

    private List<String> mUrls;

    public ImageViewPagerAdapter(FragmentManager fm, List<String> urls) {
        super(fm);
        // Copied here, so later changes to the caller's list don't change the page count or which
        // URL a page shows.
        mUrls = new ArrayList<>(urls);
    }

    @Override
    public Fragment getItem(int position) {
        return ImageViewFragment.newInstance(mUrls.get(position));
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }
}
