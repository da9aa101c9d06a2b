/*
 * Supplies two tab pages, the intimation list and the visit history, as new fragments with fixed
 * titles.
 */
package com.talmetec.tashfa.Intimation.Adapters;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talmetec.tashfa.Intimation.Fragments.NonPanelIntimationFragment;
import com.talmetec.tashfa.Intimation.Fragments.VisitHistoryFragment;

public class IntimationPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Static, so the tab count from the most recently built adapter applies to every instance.
     */
    private static int NUM_ITEMS;

    public IntimationPagerAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager);
        NUM_ITEMS = tabCount;
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        // Each call creates a new fragment. Positions past 1 have no page and return null, so
        // getCount has to stay within 2.
        switch (position) {
            case 0:
                return new NonPanelIntimationFragment();
            case 1:
                return new VisitHistoryFragment();
            default:
                return null;
        }
    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Intimations";
        } else if (position == 1) {
            return "Visit History";
        } else
            return null;
    }

    /**
     * Returning null gives the pager no adapter state to keep, so no pages are restored from saved
     * fragment state.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
