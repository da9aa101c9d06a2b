/*
 * Yes/no confirmation dialog for a delete. Yes passes the stored activity and fragment to
 * AdapterFamily.DeleteRequest; No just lets the alert close. The pair comes from the two-argument
 * constructor, or is recovered from the host when the fragment was recreated without it.
 */
package com.talmetec.tashfa.Dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.talmetec.tashfa.LandingSubPages.Family.AdapterFamily;
import com.talmetec.tashfa.R;

@SuppressLint("ValidFragment")
public class RequestCheckDialog extends DialogFragment {

    private Context mContext;

    private String mTitle = "Confirmation..";
    private String mDescription = "Are you sure you want to delete?";

    private Activity act;
    private Fragment mFragment;

    public RequestCheckDialog() {
    }

    public RequestCheckDialog(Activity act, Fragment mFragment) {
        this.act = act;
        this.mFragment = mFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // act is null after recreation through the no-argument constructor; the fallback uses the
        // host activity and whatever fragment currently sits in R.id.fragment_hook, which may be
        // null.
        if (act == null) {
            act = getActivity();
            mFragment = getFragmentManager().findFragmentById(R.id.fragment_hook);
        }
        LayoutInflater.from(getActivity()).inflate(R.layout.dialog_check_app_exit, null);
        return  new AlertDialog.Builder(getActivity())
                .setMessage(mDescription)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Receives the same activity and fragment resolved above, so the delete
                        // works against the current host screen.
                        AdapterFamily.DeleteRequest(act, mFragment);

                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();


    }
}
