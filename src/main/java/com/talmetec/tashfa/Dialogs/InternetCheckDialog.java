/*
 * DialogFragment that shows a fixed connection-problem alert with a red title rendered from an
 * HTML font tag. It has no buttons, so the user closes it with back or by touching outside it.
 */
package com.talmetec.tashfa.Dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;

import com.talmetec.tashfa.R;

@SuppressLint("ValidFragment")
public class InternetCheckDialog extends DialogFragment {
    private Context mContext;
    public InternetCheckDialog() {
    }
    public InternetCheckDialog(Context context) {
        this.mContext = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        LayoutInflater.from(getActivity()).inflate(R.layout.dialog_check_app_exit, null);
        // Html.fromHtml turns the font tag into a coloured span, so only the title text appears
        // red.
        return  new AlertDialog.Builder(getActivity())
                .setTitle(Html.fromHtml("<font color='#ed1c24' align = 'center' >" + "Connection problem!" + "</font>"))
                .setMessage("Something went wrong. Please check your internet connection and try again.")
                .create();


    }
}
