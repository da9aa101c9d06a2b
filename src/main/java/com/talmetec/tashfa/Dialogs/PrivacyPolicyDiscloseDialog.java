/*
 * Non-cancelable alert that shows the privacy policy text held in S.privacyPolicyContent, rendered
 * as HTML inside a custom layout. "Accept & Continue" and "Deny & Exit" call the listener's
 * positive or negative method and then dismiss the dialog. The listener is set only by the
 * two-argument constructor, so after the system recreates the fragment through the no-argument
 * one, both buttons only dismiss.
 */
package com.talmetec.tashfa.Dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.R;

import java.util.Objects;

@SuppressLint("ValidFragment")
public class PrivacyPolicyDiscloseDialog extends DialogFragment {
    private Context mContext;
    private CustomDialogClickListener listener;

    public PrivacyPolicyDiscloseDialog() {
    }
    public PrivacyPolicyDiscloseDialog(Context context, CustomDialogClickListener customDialogClickListener) {
        this.mContext = context;
        this.listener = customDialogClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.app_privacy_policy_dialog, null);
        // contentView must exist in app_privacy_policy_dialog, or setText throws.
        TextView t = view.findViewById(R.id.contentView);

        // The content is parsed as HTML, so tags inside it take effect; if the content is null,
        // concatenation makes it the literal text "null".
        t.setText(Html.fromHtml("<font >" + S.privacyPolicyContent + "</font>"));

        // requireNonNull throws if the fragment is not attached to an activity when the dialog is
        // built.
        return  new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                .setPositiveButton("Accept & Continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // callback to handle positive button click
                        if (listener != null) listener.onPositiveButtonClicked();
                        // dismiss runs after the callback, so the listener still sees the dialog
                        // showing.
                        dismiss();
                    }
                })
                .setNegativeButton("Deny & Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // callback to handle negative button click
                        if (listener != null) listener.onNegativeButtonClicked();
                        dismiss();
                    }
                }).setCancelable(false)
                .setView(view)
                .create();

    }
}
