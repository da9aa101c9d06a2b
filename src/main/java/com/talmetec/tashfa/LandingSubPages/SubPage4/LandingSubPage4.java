/*
 * Shows the insurance card screen. It fills the card's text fields from S.sObjMember and
 * S.sMemberActivePolicy, lists the dependents through AdapterLandingSubPage4, and flips the card
 * image when it is tapped. A flip runs two animations in turn: at the end of mToMiddle the image,
 * the detail panel and the list are switched, and at the end of mFromMiddle isBackOfCardShowing is
 * toggled. The fragment listens to both animations itself, so one set of callbacks drives both
 * halves of every flip.
 */
package com.talmetec.tashfa.LandingSubPages.SubPage4;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.R;

public class LandingSubPage4 extends Fragment implements Animation.AnimationListener {

    private ImageView mImageView;
    private ConstraintLayout mCardBackDetail;

    private Animation mToMiddle;
    private Animation mFromMiddle;

    /**
     * Despite its name, true means the front is showing and the next flip will reveal the back. It
     * starts true and changes only when mFromMiddle ends.
     */
    private boolean isBackOfCardShowing = true;

    private RecyclerView recyclerView;
    private AdapterLandingSubPage4 adapter;

    TextView
            tvInsured,
            tvEmpOf,
            tvCnic,
            tvAuthLetter,
            tvPolicy,
            tvEmpNo,
            tvValidUpto,
            tvAge,
            tvWellness,
            tvNormal,
            tvComplicated,
            tvRoomLimit;


    public LandingSubPage4() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_landing_sub_page4, container, false);

        tvInsured = (TextView) view.findViewById(R.id.insuredName);
        tvEmpOf = (TextView) view.findViewById(R.id.employeeOf);
        tvCnic = (TextView) view.findViewById(R.id.nicNo);
        tvAuthLetter = (TextView) view.findViewById(R.id.autLetterNumber);
        tvPolicy = (TextView) view.findViewById(R.id.policyNo);
        tvEmpNo = (TextView) view.findViewById(R.id.employeeNo);
        tvValidUpto = (TextView) view.findViewById(R.id.validUpTo);
        tvAge = (TextView) view.findViewById(R.id.ageCareback);
        tvWellness = (TextView) view.findViewById(R.id.wellnessCard);
        tvComplicated = (TextView) view.findViewById(R.id.complicatedDelivery);
        tvNormal = (TextView) view.findViewById(R.id.normalDelivery);
        tvRoomLimit = (TextView) view.findViewById(R.id.roomLimit);

        Log.d("CLIENT_CODE", "Client code is: " + S.sMemberActivePolicy.clientId);
        // A delivery limit of zero is shown as NIL rather than 0; any other value is shown as its
        // number.
        if (S.normalDelivery == 0) {
            tvNormal.setText("NIL");
        } else {
            tvNormal.setText(S.normalDelivery + "");
        }
        if (S.complicatedDelivery == 0) {
            tvComplicated.setText("NIL");
        } else {
            tvComplicated.setText(S.complicatedDelivery + "");
        }

        if (S.sObjMember.memberName != null)
            tvInsured.setText(S.sObjMember.memberName);
        // Any exception while reading the policy's client name is printed and leaves the employer
        // field empty.
        try {
            if (S.sMemberActivePolicy.clientName != null)
                tvEmpOf.setText(S.sMemberActivePolicy.clientName);
        } catch (Exception e) {
            e.printStackTrace();
            tvEmpOf.setText("");
        }
        if (S.sObjMember.cnicNo != null)
            tvCnic.setText(S.sObjMember.cnicNo);
        if (S.sObjMember.authLetterNo != null)
            tvAuthLetter.setText("" + S.sObjMember.authLetterNo);
        if (S.sObjMember.policyNo != null)
            tvPolicy.setText(S.sObjMember.policyNo);
        if (S.sObjMember.employeeId != null)
            tvEmpNo.setText(S.sObjMember.employeeId);
        if (S.sObjMember.endDate != null)
            tvValidUpto.setText(S.sGetFormattedDate(S.sObjMember.endDate));
        if (((int) S.sObjMember.age) + "" != null)
            tvAge.setText((int) S.sObjMember.age + "");
        if (S.sObjMember.wellnessCardNo != null)
            tvWellness.setText(S.sObjMember.wellnessCardNo);
        // The room limit is shown in whole units, its fraction dropped by the int cast.
        if ((S.sObjMember.roomLimit) + "" != null)
            tvRoomLimit.setText(((int) S.sObjMember.roomLimit) + "");


        recyclerView = (RecyclerView) view.findViewById(R.id.listview_members);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        loadRecyclerViewData();

        mImageView = (ImageView) view.findViewById(R.id.card_image);
        mCardBackDetail = (ConstraintLayout) view.findViewById(R.id.cardBackDetail);

        mToMiddle = AnimationUtils.loadAnimation(getActivity(), R.anim.to_middle);
        mToMiddle.setAnimationListener(this);
        mFromMiddle = AnimationUtils.loadAnimation(getActivity(), R.anim.from_middle);
        mFromMiddle.setAnimationListener(this);

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first cancels any flip half still running, so each tap restarts from
                // the first half.
                mImageView.clearAnimation();
                mImageView.setAnimation(mToMiddle);
                mImageView.startAnimation(mToMiddle);
            }
        });

        return view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

        // Runs for both halves. Once the flag is false the back is being left, so the detail panel
        // is hidden as soon as either half starts and stays hidden while the front is shown.
        if (!isBackOfCardShowing) {
            mCardBackDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // The end of mToMiddle swaps what the card shows and starts mFromMiddle. The end of
        // mFromMiddle only toggles the flag, so content is swapped once per flip.
        if (animation == mToMiddle) {
            if (isBackOfCardShowing) {
                mCardBackDetail.setVisibility(View.VISIBLE);
                // Client ids 659 and 713, after trimming, get the cardback image and every other
                // id gets cardback1; a null client id throws here.
                if (!S.sMemberActivePolicy.clientId.trim().equals("659") && !S.sMemberActivePolicy.clientId.trim().equals("713"))
                    mImageView.setImageResource(R.drawable.cardback1);
                else
                    mImageView.setImageResource(R.drawable.cardback);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                mImageView.setImageResource(R.drawable.cardfront);
                recyclerView.setVisibility(View.GONE);

            }
            mImageView.clearAnimation();
            mImageView.setAnimation(mFromMiddle);
            mImageView.startAnimation(mFromMiddle);
        } else {
            // Traced: the first tap shows the back and sets the flag false; the second shows the
            // front, hides the list and sets it true again.
            isBackOfCardShowing = !isBackOfCardShowing;
        }

    }

    private void loadRecyclerViewData() {
        adapter = new AdapterLandingSubPage4(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
