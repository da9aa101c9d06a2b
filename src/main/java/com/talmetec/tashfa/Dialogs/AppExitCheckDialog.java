/*
 * Builds an exit confirmation from a custom layout whose own Yes and No buttons decide the
 * outcome, rather than the AlertDialog's built-in buttons.
 */
package com.talmetec.tashfa.Dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talmetec.tashfa.R;

/**
 * Asks before leaving the app. Yes finishes the host activity, No only closes the dialog.
 */
public class AppExitCheckDialog extends DialogFragment {

    public AppExitCheckDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null root is passed because the view has no parent yet; the AlertDialog takes it
        // through setView below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_check_app_exit, null);
        TextView textViewMessage = view.findViewById(R.id.textViewMessage);
        Button buttonYes = view.findViewById(R.id.buttonYes);
        Button buttonNo = view.findViewById(R.id.buttonNo);

        textViewMessage.setText("Do you want to exit?");
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() is not called first; the dialog goes away with the finishing activity.
                getActivity().finish();
            }
        });
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only the custom view is set, so the dialog has no title or default buttons of its own.
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
    }
}
