/*
 * Pages through a hotspot's comments for a ViewPager, with one CommentFragment for each comment.
 */
package be.minozo.minozo.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import be.minozo.minozo.fragments.CommentFragment;
import be.minozo.minozo.models.Hotspot;

import java.util.List;

public class CommentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Holds the caller's list itself rather than a copy, so the page count and the page contents
     * follow whatever the caller later does to that list.
     */
    private final List<Hotspot.Comment> mComments;

    public CommentPagerAdapter(FragmentManager fm, List<Hotspot.Comment> comments) {
        super(fm);
        mComments = comments;
    }

    @Override
    public int getCount() {
        return mComments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return CommentFragment.newInstance(mComments.get(position));
    }
}
