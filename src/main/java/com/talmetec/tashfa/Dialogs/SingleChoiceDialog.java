/*
 * Single-choice dialog for picking the active policy from the globally held
 * S.lstUserPoliciesSignIn list, shown by policy number with the current active policy preselected.
 * "Set Policy" marks the chosen policy active and every other one inactive, makes it
 * S.sMemberActivePolicy and sets S.sIsPolicyChange. If the choice differs from the one first
 * selected, it also shows a progress dialog and saves the state locally. Any exception while
 * building the list shows a Toast and a fallback dialog that has only a No button.
 */
package com.talmetec.tashfa.Dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.Toast;

import com.talmetec.tashfa.Constraints.S;

import java.util.ArrayList;

public class SingleChoiceDialog extends DialogFragment {
    /**
     * Null when built through the no-argument constructor; onCreateDialog then falls back to
     * getActivity().
     */
    Activity activity;
    private ArrayList<String> mDialogItems = null;
    /**
     * Index of the active policy when the dialog opens; stays 0 when no policy number matches.
     */
    private int position;
    /**
     * -1 until a match is found; the positive button overwrites it with the index that was picked.
     */
    private int mTemp = -1;
    private CharSequence[] cs = null;

    public  SingleChoiceDialog()
    {
        position = 0;
        mTemp = -1;
    }

    public  SingleChoiceDialog(Activity activity)
    {
        this.activity = activity;
        position = 0;
        mTemp = -1;
    }

    @SuppressLint("ResourceType")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        if (activity == null) {
            activity = getActivity();
        }
        try {
            mDialogItems = new ArrayList<String>();
            // If the active policy is null, equals throws and the catch below builds the fallback
            // dialog; if two entries share the active number, the later index wins.
            for(int i = 0; i < S.lstUserPoliciesSignIn.lstUserPolicies.size(); i ++) {
                mDialogItems.add(S.lstUserPoliciesSignIn.lstUserPolicies.get(i).policyNo);

                if(S.lstUserPoliciesSignIn.lstUserPolicies.get(i).policyNo.equals(S.sMemberActivePolicy.policyNo)) {
                    position = i;
                    mTemp = i;
                }

            }

            cs = mDialogItems.toArray(new CharSequence[mDialogItems.size()]);

            return new AlertDialog.Builder(getActivity())
                    .setSingleChoiceItems(cs, position, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {


                        }
                    }).setTitle("Please Select Policy").setPositiveButton("Set Policy", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ListView lw = ((AlertDialog)dialog).getListView();
                            Object checkedItem = lw.getAdapter().getItem(lw.getCheckedItemPosition());

                            // Matches by policy number text and sets isActive on every entry, so
                            // afterwards exactly the entries with the picked number are active;
                            // with duplicate numbers, the last match becomes
                            // S.sMemberActivePolicy.
                            for(int i = 0; i < S.lstUserPoliciesSignIn.lstUserPolicies.size(); i ++) {
                                if(S.lstUserPoliciesSignIn.lstUserPolicies.get(i).policyNo.equals(checkedItem.toString())) {
                                    mTemp = i;
                                    S.lstUserPoliciesSignIn.lstUserPolicies.get(i).isActive = true;
                                    S.sMemberActivePolicy = S.lstUserPoliciesSignIn.lstUserPolicies.get(i);
                                } else {
                                    S.lstUserPoliciesSignIn.lstUserPolicies.get(i).isActive = false;
                                }
                            }

                            // Set even when the same policy is picked again.
                            S.sIsPolicyChange = true;

                            // Example: the dialog opens with index 2 active, so position is 2;
                            // picking index 0 gives mTemp 0, which differs, so the progress dialog
                            // and save run; picking index 2 again only dismisses.
                            if(mTemp == position) {
                                dialog.dismiss();
                            } else {
                                // The progress dialog is kept in the shared S.sDialogCancelable
                                // field, and this class never dismisses it.
                                S.sDialogCancelable = S.sShowDialog(activity, S.sPleaseWait, S.sProcessing, true, false, true);
                                S.sDialogCancelable.show();

                                // Runs after the global fields are updated, so the saved data
                                // already includes the new active policy.
                                S.saveDataToLocalStorage(activity);

                                dialog.dismiss();
                            }
                        }
                    }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
        } catch (Exception e){
            // Shows the exception's message, for example when the policy list or the active policy
            // is null.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            String s = e.getMessage();
            return new AlertDialog.Builder(getActivity())
                    .setTitle("Please Select Policy")
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
        }

    }
}
