package com.talmetec.tashfa.Utils;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

public class EndDetectingScrollView extends NestedScrollView {

    private ScrollEndingListener scrollEndingListener;
    /**
     * Starts true so that the first arrival at the end fires onScrolledToEnd.
     */
    private boolean scrollPositionChanged = true;

    public EndDetectingScrollView(Context context) {
        super(context);
    }

    public EndDetectingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndDetectingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Called on every scroll, before the end check below.
        if (scrollEndingListener != null)
            scrollEndingListener.onScrollChange(x, y, oldx, oldy);

        // Expects at least one child; only the last one is measured.
        View view = getChildAt(getChildCount() - 1);
        // Diff is the difference between the bottom of the last child and the bottom of the ScrollView
        // When diff equals 0, user has scrolled to the bottom
        int diff = (view.getBottom() - (getHeight() + getScrollY()));

        // Example: child bottom 2000, height 800 and scrollY 1200 give diff 0, the end; scrollY
        // 1100 gives 100, which rearms the flag.
        if (diff <= 0) {
            // Notify only once until the view scrolls away from the end again
            if (scrollPositionChanged) {
                scrollPositionChanged = false;
                if (scrollEndingListener != null)
                    scrollEndingListener.onScrolledToEnd();
            }
        } else {
            scrollPositionChanged = true;
        }
    }

    public void setScrollEndingListener(ScrollEndingListener scrollEndingListener) {
        this.scrollEndingListener = scrollEndingListener;
    }

    public interface ScrollEndingListener {
        void onScrolledToEnd();
        void onScrollChange(int x, int y, int oldX, int oldY);
    }
}
