// Stand-in for the RapidFloatingActionButton library (not served by any registry here): just the
// members this app calls. Ties the button to the item list: a tap on the button opens or closes
// the list above it, over a light shade; a tap on the shade closes it.
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

public class RapidFloatingActionHelper {

    private final Context mContext;
    private final RapidFloatingActionLayout mLayout;
    private final RapidFloatingActionButton mButton;
    private final RapidFloatingActionContentLabelList mContent;
    private FrameLayout mShade;

    public RapidFloatingActionHelper(Context context, RapidFloatingActionLayout layout, RapidFloatingActionButton button, RapidFloatingActionContentLabelList content) {
        mContext = context;
        mLayout = layout;
        mButton = button;
        mContent = content;
    }

    public RapidFloatingActionHelper build() {
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleContent();
            }
        };
        mShade = new FrameLayout(mContext);
        mShade.setBackgroundColor(0xCCFFFFFF);
        mShade.setVisibility(View.GONE);
        mShade.setOnClickListener(toggle);
        mShade.addView(mContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        mLayout.addView(mShade, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The button is a child of the layout; it stays above the shade.
        mButton.bringToFront();
        mButton.setOnClickListener(toggle);
        return this;
    }

    public void toggleContent() {
        if (mShade.getVisibility() == View.VISIBLE) {
            mShade.setVisibility(View.GONE);
            mButton.setRotation(0);
        } else {
            // The list sits just above the button, its icons lined up with the button.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContent.getLayoutParams();
            params.bottomMargin = mLayout.getHeight() - mButton.getTop();
            params.rightMargin = mLayout.getWidth() - mButton.getRight();
            mContent.setLayoutParams(params);
            mShade.setVisibility(View.VISIBLE);
            mButton.setRotation(45);
        }
    }
}
