/*
 * Contact screen that offers two tiles, call and e-mail, and each one opens a bottom sheet. The
 * call sheet lists five numbers when the globally held active policy (S.sMemberActivePolicy) has
 * one of two client ids, and three numbers otherwise. Tapping a number dials it directly once
 * CALL_PHONE is granted. Tapping the e-mail entry opens a mailto chooser with a fixed subject.
 * When the fragment is opened from the claims flow, its main layout is pushed down by 50dp.
 */
package com.talmetec.tashfa.Contact;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.R;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetMenuDialog;
import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;

public class ContactFragment extends Fragment {

    LinearLayout linearLayoutEmail;
    LinearLayout linearLayoutCall;
    LinearLayout linearLayoutMain;
    /**
     * Read only in init; it decides whether the 50dp top margin is applied.
     */
    Boolean fromClaims = false;

    /**
     * Android recreates fragments through the no-argument constructor, so this instance is kept
     * across a configuration change; after a process restart fromClaims falls back to false.
     */
    public ContactFragment(Boolean fromClaims) {
        this.fromClaims = fromClaims;
        setRetainInstance(true);
    }

    /**
     * Used when Android recreates the fragment, so fromClaims keeps its default of false.
     */
    public ContactFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);

        init(view);

        return view;
    }

    /**
     * Must run on the view inflated from fragment_contact; if any of the three ids is missing,
     * findViewById returns null and setting the listener throws.
     */
    public void init(View view) {
        linearLayoutCall = view.findViewById(R.id.linearLayoutCall);
        linearLayoutEmail = view.findViewById(R.id.linearLayoutEmail);
        linearLayoutMain = view.findViewById(R.id.linearLayoutMain);

        // Replaces the main layout's params with match_parent in both directions and a top margin
        // of 50dp converted to pixels; at a density of 2.0 this gives 100px.
        if (fromClaims) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()), 0, 0);
            linearLayoutMain.setLayoutParams(layoutParams);
        }

        linearLayoutCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBottomSheetDialogForCall();
            }
        });

        linearLayoutEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBottomSheetDialogForEmail();
            }
        });
    }

    public void openBottomSheetDialogForCall() {
        // True only when the policy and its clientId are both non-null and the trimmed id equals
        // one of the two literals, so " 659 " matches; a null policy gives false and the shorter
        // list.
        Boolean isAOP = S.sMemberActivePolicy != null && S.sMemberActivePolicy.clientId != null &&
                (S.sMemberActivePolicy.clientId.trim().equals("659") || S.sMemberActivePolicy.clientId.trim().equals("713"));
        BottomSheetMenuDialog dialog = getDialog(isAOP);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        dialog.show();
    }

    /**
     * The sheet holds one item with id 0; tapping it builds a mailto URI with a fixed subject and
     * an empty body, wrapped in a chooser so the user picks the mail app.
     */
    public void openBottomSheetDialogForEmail() {
        BottomSheetMenuDialog dialog =
                new BottomSheetBuilder(getActivity())
                        .setMode(0)
                        .addTitleItem("Send E-mail...")
                        .addItem(0,"support@insurer.example",R.drawable.ic_envelope)
                        .expandOnStart(true)
                        .setItemClickListener(new BottomSheetItemClickListener() {
                            @Override
                            public void onBottomSheetItemClick(MenuItem item) {
                                if (item.getItemId() == 0) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("mailto:support@insurer.example?subject=" + "Query about Health Cover" + "&body=" + ""));
                                    startActivity(Intent.createChooser(intent, "Send Email Using: "));
                                }
                            }
                        }).createDialog();

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        dialog.show();
    }

    /**
     * Both branches share the title, divider and first three numbers; the AOP branch adds two more
     * items, giving ids 0 to 4 instead of 0 to 2.
     */
    private BottomSheetMenuDialog getDialog(boolean isAOP) {
        if (isAOP) {
            return new BottomSheetBuilder(getActivity())
                    .setMode(0)
                    .addTitleItem("Call Number...")
                    .addDividerItem()
                    .addItem(0, "+920000000001", R.drawable.ic_call_black)
                    .addItem(1, "+920000000002", R.drawable.ic_call_black)
                    .addItem(2, "+920000000003", R.drawable.ic_call_black)
                    .addItem(3, "+920000000004", R.drawable.ic_call_black)
                    .addItem(4, "+920000000005", R.drawable.ic_call_black)
                    .expandOnStart(true)
                    .setItemClickListener(new BottomSheetItemClickListener() {
                        @Override
                        public void onBottomSheetItemClick(MenuItem item) {

                            // The dialled number is read from the tapped item's title, not its id,
                            // so the number shown is always the number called.
                            makePhoneCall(item.getTitle().toString().trim());
                        }
                    }).createDialog();
        } else {
            return new BottomSheetBuilder(getActivity())
                    .setMode(0)
                    .addTitleItem("Call Number...")
                    .addDividerItem()
                    .addItem(0, "+920000000001", R.drawable.ic_call_black)
                    .addItem(1, "+920000000002", R.drawable.ic_call_black)
                    .addItem(2, "+920000000003", R.drawable.ic_call_black)
                    .expandOnStart(true)
                    .setItemClickListener(new BottomSheetItemClickListener() {
                        @Override
                        public void onBottomSheetItemClick(MenuItem item) {

                            makePhoneCall(item.getTitle().toString().trim());
                        }
                    }).createDialog();
        }
    }

    /**
     * Without CALL_PHONE it only requests the permission under code 1001 and returns; the number
     * is not kept, so after granting the user has to tap it again.
     */
    private void makePhoneCall(String s) {

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Uses the Fragment's requestPermissions, so the result comes back to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1001);
        } else {
            // ACTION_CALL starts the call at once, without the dialer's confirmation step, which
            // is why the permission check above is needed.
            Intent intent = new Intent(Intent.ACTION_CALL);
            // sets the data of intent to the phone number with tel: as a prefix,
            // which indicates the data is a phone number
            intent.setData(Uri.parse("tel:" + s));
            startActivity(intent); // launch intent
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 1001 is handled and a grant does nothing further; an empty grantResults, as
        // happens when the request is interrupted, counts as a denial and shows the alert.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setMessage("Permission is required to make a phone call");

                // The single neutral button just closes the alert.
                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        }
    }
}
