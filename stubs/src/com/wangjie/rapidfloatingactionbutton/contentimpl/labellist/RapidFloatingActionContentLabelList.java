// Stand-in for the RapidFloatingActionButton library (not served by any registry here): just the
// members this app calls. A column of items, each a label and a round icon; taps go to the
// listener with the item's position.
package com.wangjie.rapidfloatingactionbutton.contentimpl.labellist;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Builds a vertical column with one row per item, each row holding a white rounded label card and
 * a round icon whose fill switches to the pressed colour while touched. setItems removes all rows
 * and rebuilds them, and a tap on either part passes that row's position and item to the listener.
 * Sizes are given in dp and scaled by the screen density.
 */
public class RapidFloatingActionContentLabelList extends LinearLayout {

    public interface OnRapidFloatingActionContentLabelListListener {
        void onRFACItemLabelClick(int position, RFACLabelItem item);

        void onRFACItemIconClick(int position, RFACLabelItem item);
    }

    private final float mDensity;
    private OnRapidFloatingActionContentLabelListListener mListener;

    public RapidFloatingActionContentLabelList(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
    }

    public void setOnRapidFloatingActionContentLabelListListener(OnRapidFloatingActionContentLabelListListener listener) {
        mListener = listener;
    }

    public void setItems(List<RFACLabelItem> items) {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final RFACLabelItem item = items.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            row.setPadding(0, 0, dp(8), dp(16));

            TextView label = new TextView(getContext());
            label.setText(item.label);
            label.setTextColor(item.labelColor);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            GradientDrawable card = new GradientDrawable();
            card.setColor(0xFFFFFFFF);
            card.setCornerRadius(dp(4));
            label.setBackground(card);
            ViewCompat.setElevation(label, dp(2));
            label.setPadding(dp(8), dp(4), dp(8), dp(4));
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onRFACItemLabelClick(position, item);
                }
            });
            row.addView(label);

            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.resId);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, circle(item.iconPressedColor));
            background.addState(new int[]{}, circle(item.iconNormalColor));
            icon.setBackground(background);
            ViewCompat.setElevation(icon, dp(4));
            icon.setPadding(dp(8), dp(8), dp(8), dp(8));
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onRFACItemIconClick(position, item);
                }
            });
            LayoutParams iconParams = new LayoutParams(dp(40), dp(40));
            iconParams.leftMargin = dp(16);
            row.addView(icon, iconParams);

            addView(row);
        }
    }

    private GradientDrawable circle(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        return circle;
    }

    private int dp(int value) {
        return Math.round(value * mDensity);
    }
}
