// Stand-in for the RapidFloatingActionButton library (not served by any registry here): just the
// members this app calls. A round "+" button in the theme's accent colour.
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Size, colour and the "+" are fixed here, and attrs goes only to TextView, whereas the library's
 * button reads its rfab_ attributes for these.
 */
public class RapidFloatingActionButton extends TextView {

    public RapidFloatingActionButton(Context context) {
        this(context, null);
    }

    public RapidFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedValue accent = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(accent.data);
        setBackground(circle);
        setText("+");
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        setGravity(Gravity.CENTER);
        setMinWidth(Math.round(56 * density));
        setMinHeight(Math.round(56 * density));
        ViewCompat.setElevation(this, 6 * density);
    }
}
