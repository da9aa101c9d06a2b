/*
 * Feeds a ViewPager six pages, one for each drawable in mResources, in array order. Each page is
 * inflated from pager_item with its image set, and is removed again when the pager discards it.
 */
package com.talmetec.tashfa.LandingSubPages.Claims;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talmetec.tashfa.R;

public class ClaimPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;

    /**
     * The array order is the page order, and getCount returns its length, so adding a drawable
     * here adds a page.
     */
    int[] mResources = {
            R.drawable.claim1,
            R.drawable.claim2,
            R.drawable.claim3,
            R.drawable.claim4,
            R.drawable.claim5,
            R.drawable.claim6
    };

    public ClaimPagerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mResources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The inflated view itself is the page key returned by instantiateItem, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // attachToRoot is false because the view is added explicitly below, as PagerAdapter
        // expects instantiateItem to do.
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageViewClaim);
        imageView.setImageResource(mResources[position]);

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of pager_item to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }
}
