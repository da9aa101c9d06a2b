/*
 * Builds the member landing screen: four top tiles for panel hospitals, the discount center, an
 * intimation type chooser and feedback; a dotted pager; and three claim tiles with counts.
 * onCreate checks login state and opens a screen when S.notificationId names a panel or request
 * notification. onCreateView wires the views, sizes the top tiles by screen rights, maps claim
 * overview rows to tiles by sortOrder, then fills counts in ViewData. All data comes from fields
 * of S, not from arguments.
 */
package com.talmetec.tashfa.LandingPage;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.DiscountCenter.DiscountCenterFragment;
import com.talmetec.tashfa.Endorsement.EndorsmentViewFragment;
import com.talmetec.tashfa.Feedback.FeedbackFragment;
import com.talmetec.tashfa.Intimation.Fragments.ClaimIntimation;
import com.talmetec.tashfa.Intimation.Fragments.NonPanelIntimationFragment;
import com.talmetec.tashfa.Intimation.Fragments.PanelIntimationFragment;
import com.talmetec.tashfa.LandingSubPages.Claims.ClaimsFragment;
import com.talmetec.tashfa.PanelHospital.PanelHospitalFragment;
import com.talmetec.tashfa.R;

public class LandingFragment extends Fragment {

    /**
     * checkUserScreens gives the first three tiles a shared layout weight and shows or hides
     * mFeedback.
     */
    private LinearLayout mPanel, mDiscount, mClaim, mFeedback;

    /**
     * The open tile shows S.sAppSubmissionCount, while the pending and closed tiles show
     * claimCount values from S.sObjMember.lstClaimOverview.
     */
    private LinearLayout mClaimOpen, mClaimPending, mClaimClosed;
    private TextView mClaimTypeOpen, mClaimTypePending, mClaimTypeClose;
    private TextView mClaimOpenCount, mClaimPendingCount, mClaimCloseCount;

    private ViewPager mViewPager;
    /**
     * Kept as a field so the click handlers built in showIntimationTypeDialog can dismiss the
     * dialog; it is assigned before show, so it is set by the time a tap arrives.
     */
    AlertDialog alertDialogIntimations;

    private TabLayout mTabLayout;
    private MyPagerAdapter mAdapterViewPager;
    /**
     * Set by the sortOrder loop in onCreateView; an index with no matching row keeps the int
     * default 0 and so points at the first row.
     */
    private int indexOfOpen, indexOfPending, indexOfClose, indexOfSettled;

    OnFragmentCallBack fragmentCallBack;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must implement OnFragmentCallBack, or this cast throws
        // ClassCastException.
        fragmentCallBack = (OnFragmentCallBack) getActivity();

        // onCreate does not return after S.sSignOut, so the notification check below still runs.
        if (!S.sIsLoggedIn || S.sObjMember == null) {
            Toast.makeText(getActivity(), "Error Occured Please Login Again Or Contact Administrator !", Toast.LENGTH_SHORT).show();
            S.sSignOut(getActivity());
        }
        // A panel notification opens NonPanelIntimationFragment and a request notification opens
        // EndorsmentViewFragment for S.notificationIntimationId, each after reporting "claim" or
        // "requests" to the activity; any other nonzero id does nothing.
        if (S.notificationId != 0) {
            if (S.notificationId == S.PANEL_NOTIFICATION) {
                fragmentCallBack.OnQuickLinkListener("claim");
                S.sFragmentToFragmentCall(new NonPanelIntimationFragment(), this);
            } else if (S.notificationId == S.REQUEST_NOTIFICATION) {
                fragmentCallBack.OnQuickLinkListener("requests");
                S.sFragmentToFragmentCall(new EndorsmentViewFragment(S.notificationIntimationId), this);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_landing, container, false);
        // Any exception while wiring views, such as a null S.sObjMember at the lstClaimOverview
        // loop, signs the user out and makes this method return null.
        try {
            mPanel = view.findViewById(R.id.colTOne);
            mPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    S.sFragmentToFragmentCall(new PanelHospitalFragment(false), LandingFragment.this);
                }
            });
            mDiscount = view.findViewById(R.id.colTTwo);
            mDiscount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    S.sFragmentToFragmentCall(new DiscountCenterFragment(false), LandingFragment.this);

                }
            });

            // Instead of navigating directly, this tile opens a chooser between non-panel and
            // panel intimation.
            mClaim = view.findViewById(R.id.colTThree);
            mClaim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showIntimationTypeDialog();
                }
            });

            mFeedback = view.findViewById(R.id.colTFour);
            mFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    S.sFragmentToFragmentCall(new FeedbackFragment(), LandingFragment.this);
                    fragmentCallBack.OnQuickLinkListener("feedback");
                }
            });

            // Must run after all four top tiles are found, since it sets their layout params and
            // visibility.
            checkUserScreens();

            //ViewPager
            mViewPager = view.findViewById(R.id.vpPager);
            mTabLayout = view.findViewById(R.id.tabDots);
            // true asks the TabLayout to refresh its dots when the adapter's content changes; the
            // adapter is attached later in ViewData.
            mTabLayout.setupWithViewPager(mViewPager, true);


            //Layout Buttons
            mClaimOpen = view.findViewById(R.id.colOne);
            mClaimPending = view.findViewById(R.id.colTwo);
            mClaimClosed = view.findViewById(R.id.colThree);
            mClaimOpenCount = view.findViewById(R.id.claimCountOpen);

            mClaimTypeOpen = view.findViewById(R.id.claimTypeOpen);
            mClaimPendingCount = view.findViewById(R.id.claimCountPending);
            mClaimTypePending = view.findViewById(R.id.claimTypePending);
            mClaimCloseCount = view.findViewById(R.id.claimCountClose);
            mClaimTypeClose = view.findViewById(R.id.claimTypeClose);

            mAdapterViewPager = new MyPagerAdapter(getFragmentManager());
            //Locating each claim section by its sort order
            for (int i = 0; i < S.sObjMember.lstClaimOverview.size(); i++) {
                // With duplicate sortOrders the last matching row wins. Example: sortOrders
                // [2,0,1,3] give indexOfPending 0, indexOfSettled 1, indexOfOpen 2 and
                // indexOfClose 3.
                if (S.sObjMember.lstClaimOverview.get(i).sortOrder == 1)
                    indexOfOpen = i;
                else if (S.sObjMember.lstClaimOverview.get(i).sortOrder == 2)
                    indexOfPending = i;
                else if (S.sObjMember.lstClaimOverview.get(i).sortOrder == 0)
                    indexOfSettled = i;
                else
                    indexOfClose = i;
            }
            // Ignores lstClaimOverview: a zero S.sAppSubmissionCount shows a toast, and any other
            // value opens NonPanelIntimationFragment.
            mClaimOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // S.sObjMember is read when the tap happens, so if it is null then, the
                    // connectivity toast appears.
                    if (S.sObjMember != null) {
                        if (S.sAppSubmissionCount == 0) {
                            Toast.makeText(getActivity(), "You don't have any app submissions!", Toast.LENGTH_LONG).show();
                        } else {
                            S.sFragmentToFragmentCall(new NonPanelIntimationFragment(), LandingFragment.this);
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please check your internet connectivity or retry later!", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Uses the row at indexOfSettled, the sortOrder 0 row: a count of 0 shows a toast,
            // otherwise ClaimsFragment opens with that row's claimStatus.
            mClaimClosed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (S.sObjMember != null) {
                        if (S.sObjMember.lstClaimOverview.get(indexOfSettled).claimCount == 0) {
                            Toast.makeText(getActivity(), "You don't have any claims for this Section!", Toast.LENGTH_LONG).show();
                        } else {
                            S.sFragmentToFragmentCall(new ClaimsFragment(S.sObjMember.lstClaimOverview.get(indexOfSettled).claimStatus), LandingFragment.this);
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please check your internet connectivity or retry later!", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Same check as the closed tile, on the row at indexOfPending.
            mClaimPending.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (S.sObjMember != null) {
                        if (S.sObjMember.lstClaimOverview.get(indexOfPending).claimCount == 0)
                            Toast.makeText(getActivity(), "You don't have any claims for this Section!", Toast.LENGTH_LONG).show();
                        else {
                            S.sFragmentToFragmentCall(new ClaimsFragment(S.sObjMember.lstClaimOverview.get(indexOfPending).claimStatus), LandingFragment.this);
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please check your internet connectivity or retry later!", Toast.LENGTH_LONG).show();
                    }
                }
            });
            //Loading Data
            ViewData();
            return view;
        } catch (Exception e) {
            S.sSignOut(getActivity());
        }
        return null;
    }

    /**
     * Fills the pager and claim counts, then dismisses S.sDialogCancelable if set, whether or not
     * filling succeeded; it needs the views and index fields set by onCreateView first.
     */
    private void ViewData() {
        try {
            // Above 6.3 inches, as rounded by screen_size, the three claim type labels are set to
            // 14sp; smaller screens keep the layout's size.
            if (screen_size() > 6.3) {
                mClaimTypeOpen.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                mClaimTypePending.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                mClaimTypeClose.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

            // Prefixing with an empty string turns the count into text; setText with a bare int
            // would be taken as a string resource id.
            mClaimOpenCount.setText("" + S.sAppSubmissionCount);
            mClaimPendingCount.setText("" + S.sObjMember.lstClaimOverview.get(indexOfPending).claimCount);
            mClaimCloseCount.setText("" + S.sObjMember.lstClaimOverview.get(indexOfSettled).claimCount);

            mViewPager.setAdapter(mAdapterViewPager);
            if (S.sDialogCancelable != null) {
                S.sDialogCancelable.dismiss();
            }
        } catch (Exception ex) {
            if (S.sDialogCancelable != null) {
                S.sDialogCancelable.dismiss();
            }
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Divides each side in pixels by its dpi as float division, takes the diagonal as the square
     * root of the sum of squares, and rounds it to one decimal. Example: 1080x1920 at 420 dpi
     * gives 2.571 and 4.571 inches, diagonal 5.245, Math.round(52.45)=52, result 5.2.
     */
    public double screen_size() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        Log.d("debug", "Screen inches : " + screenInches);

        return ((double) Math.round(screenInches * 10) / 10);
    }

    /**
     * If the first screenId 24 entry has canView, the three tiles get weight 1 and mFeedback is
     * shown; otherwise they get weight 1.3 and mFeedback is gone. The loop returns at that entry,
     * entries before it apply the hidden layout, and a null or empty list leaves the XML layout as
     * it is.
     */
    public void checkUserScreens() {
        //checking user access rights from screen ids
        try {
            if (S.lstUserScreensSignIn.userScreens != null) {
                for (int i = 0; i < S.lstUserScreensSignIn.userScreens.size(); i++) {
                    if (S.lstUserScreensSignIn.userScreens.get(i).screenId == 24) {
                        if (S.lstUserScreensSignIn.userScreens.get(i).canView) {
                            // Width 0 with a weight makes the parent LinearLayout divide the row
                            // by weight instead of by content width; one params object is shared
                            // by all three tiles.
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                            param.weight = 1;
                            mPanel.setLayoutParams(param);
                            mDiscount.setLayoutParams(param);
                            mClaim.setLayoutParams(param);
                            mFeedback.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                            param.weight = 1.3f;
                            mPanel.setLayoutParams(param);
                            mDiscount.setLayoutParams(param);
                            mClaim.setLayoutParams(param);
                            mFeedback.setVisibility(View.GONE);
                            return;
                        }
                    } else {
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                        param.weight = 1.3f;
                        mPanel.setLayoutParams(param);
                        mDiscount.setLayoutParams(param);
                        mClaim.setLayoutParams(param);
                        mFeedback.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            S.sDialogCancelable.dismiss();
            S.sSignOut(getActivity());
        }

    }

    /**
     * Builds a new chooser dialog on each tap; either option reports "claim", opens
     * ClaimIntimation or PanelIntimationFragment, and dismisses the dialog through
     * alertDialogIntimations.
     */
    public void showIntimationTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_intimation_selector, null);
        builder.setView(dialogView);

        LinearLayout layoutNonPanelIntimation = dialogView.findViewById(R.id.layoutNonPanelIntimation);
        LinearLayout layoutPanelIntimation = dialogView.findViewById(R.id.layoutPanelIntimation);

        layoutNonPanelIntimation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                S.sFragmentToFragmentCall(new ClaimIntimation(), LandingFragment.this);
                fragmentCallBack.OnQuickLinkListener("claim");
                alertDialogIntimations.dismiss();
            }
        });
        layoutPanelIntimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                S.sFragmentToFragmentCall(new PanelIntimationFragment(), LandingFragment.this);
                fragmentCallBack.OnQuickLinkListener("claim");
                alertDialogIntimations.dismiss();
            }
        });
        alertDialogIntimations = builder.create();
        alertDialogIntimations.show();
    }

    public interface OnFragmentCallBack {
        void OnQuickLinkListener(String quickLinkData);
    }
}
