/*
 * Supplies the landing ViewPager with a fixed count of five pages. It builds a fresh sub-page
 * fragment for each position the pager asks for.
 */
package com.talmetec.tashfa.LandingPage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talmetec.tashfa.LandingSubPages.SubPage1.LandingSubPage1;
import com.talmetec.tashfa.LandingSubPages.SubPage2.LandingSubPage2;
import com.talmetec.tashfa.LandingSubPages.SubPage3.LandingSubPage3;
import com.talmetec.tashfa.LandingSubPages.SubPage4.LandingSubPage4;
import com.talmetec.tashfa.LandingSubPages.SubPage5.LandingSubPage5;

/**
 * The five member pages of the landing pager, in order.
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Must match the number of pages getItem can return distinctly; the pager asks for no position
     * beyond it.
     */
    private static final int NUM_ITEMS = 5;

    public MyPagerAdapter(FragmentManager fragmentManager) {
        // The state adapter may destroy pages that leave the screen and call getItem again for
        // them, so each call returns a new instance.
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new LandingSubPage1();
            case 1:
                return new LandingSubPage2();
            case 2:
                return new LandingSubPage3();
            case 3:
                return new LandingSubPage4();
            // Covers position 4 and any other index, so an out-of-range position yields
            // LandingSubPage5 instead of null.
            default:
                return new LandingSubPage5();
        }
    }
}
