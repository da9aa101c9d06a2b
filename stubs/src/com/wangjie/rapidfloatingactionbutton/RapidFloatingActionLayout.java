// Stand-in for the RapidFloatingActionButton library (not served by any registry here): just the
// members this app calls. The frame that holds the button; RapidFloatingActionHelper adds the
// item list over it.
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RapidFloatingActionLayout extends FrameLayout {

    public RapidFloatingActionLayout(Context context) {
        super(context);
    }

    public RapidFloatingActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
