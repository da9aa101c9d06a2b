/*
 * Supplies the pages of a ViewPager. Page 0 is a comments page built from the intimation id and
 * view mode. Page 1, for the same intimation, is an activity page, left out only when the
 * four-argument constructor gets true. getItem creates a new fragment each time it is called, and
 * getPageTitle names each position.
 */
package com.talmetec.tashfa.Comments.Adapters;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talmetec.tashfa.Comments.CommentsActivityFragment;
import com.talmetec.tashfa.Comments.CommentsIntimationFragment;

public class CommentsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Static, so every instance shares it: each constructor overwrites it, and getCount returns
     * whichever value was set last.
     */
    private static int NUM_ITEMS;
    int intimationId;
    int viewmodeFlag;

    public CommentsPagerAdapter(FragmentManager fragmentManager, int id, int viewMode) {
        super(fragmentManager);
        intimationId = id;
        viewmodeFlag = viewMode;
        NUM_ITEMS = 2;
    }

    public CommentsPagerAdapter(FragmentManager fragmentManager, int id, int viewMode, boolean b) {
        super(fragmentManager);
        intimationId = id;
        viewmodeFlag = viewMode;

        // When set, only the comments page is shown
        if (b == true) {
            NUM_ITEMS = 1;
        } else {
            NUM_ITEMS = 2;
        }

    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        // Positions above 1 return null; getCount keeps the pager from asking for them.
        switch (position) {
            case 0: // Comments page
                return new CommentsIntimationFragment(intimationId, viewmodeFlag);
            case 1: // Activity page
                return new CommentsActivityFragment(intimationId);
            default:
                return null;
        }
    }

    /**
     * Returning null gives the pager no saved state, so there is nothing for restoreState to bring
     * back.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        // Same position-to-page mapping as getItem; any other position gets no title.
        if (position == 0)
            return "Comments";
        else if (position == 1)
            return "Activity";

        return null;
    }


}
