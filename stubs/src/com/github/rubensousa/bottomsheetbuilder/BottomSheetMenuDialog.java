// Stand-in for the BottomSheetBuilder library (not served by any registry here): just the members
// this app calls. The dialog BottomSheetBuilder.createDialog() returns.
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

public class BottomSheetMenuDialog extends BottomSheetDialog {

    boolean mExpandOnStart;
    View mSheetContent;

    public BottomSheetMenuDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mExpandOnStart) {
            // BottomSheetDialog wraps the content in its bottom-sheet frame, which carries the behavior.
            BottomSheetBehavior.from((View) mSheetContent.getParent()).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
