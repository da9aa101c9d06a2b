/*
 * Builds a dashboard fragment with up to four arc gauges, one for each cover in
 * S.sObjMember.lstCovers whose isDisplayOnGraph flag is set. onCreateView filters those covers.
 * ShowGraph inflates the layout sized to that count and binds its widgets into numbered slot
 * fields. The DrawGraph_N methods then pass each slot's cover values to DecoViewGraphThin, which
 * animates the arc and fills the name, percentage, remaining and total labels. Tapping a slot's
 * row shows a wait dialog and opens SubCoverFragment for that slot's cover. Label padding and line
 * widths depend on screen_size, which needs the Activity stored by onAttach.
 */
package com.talmetec.tashfa.LandingSubPages.SubPage1;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.LandingSubPages.SubPage2.CoverDetail.SubCoverFragment;
import com.talmetec.tashfa.Model.PolicyModel.ViewModelCover;
import com.talmetec.tashfa.Models.CoverModel;
import com.talmetec.tashfa.R;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is the click listener for its own row containers, so onClick tells the rows apart
 * only by view id.
 */
public class LandingSubPage1 extends Fragment implements View.OnClickListener{
    private List<ViewModelCover> mLstCovers_for_graph;
    private static final String TAG = "GRAPH_VIEW";
    // Shows an arc graph of the remaining balance for each cover marked for display on the graph.

    private DecoView mDecoView1;
    private DecoView mDecoView2;
    private DecoView mDecoView3;
    private DecoView mDecoView4;

    /**
     * Tappable row containers, one per slot; slot N holds the cover at index N-1 of
     * mLstGraphCovers and opens that cover's detail.
     */
    private LinearLayout mLinearView1;
    private LinearLayout mLinearView2;
    private LinearLayout mLinearView3;
    private LinearLayout mLinearView4;

    /**
     * Despite the names, mCenterPercentageN gets the cover name, mCenterPercentageNP gets the
     * animated percentage, mCenterPercentageNAvailable gets the "Rem:" amount and
     * mCenterNTotalLimit gets the "Total :" amount. Fields for slots that the chosen layout lacks
     * are not assigned.
     */
    private TextView mCenterPercentage1;
    private TextView mCenterPercentage1P;
    private TextView mCenterPercentage1Available;
    private TextView mCenterPercentage2;
    private TextView mCenterPercentage2P;
    private TextView mCenterPercentage2Available;
    private TextView mCenterPercentage3;
    private TextView mCenterPercentage3P;
    private TextView mCenterPercentage3Available;
    private TextView mCenterPercentage4;
    private TextView mCenterPercentage4P;
    private TextView mCenterPercentage4Available;

    private TextView mCenter1TotalLimit;
    private TextView mCenter2TotalLimit;
    private TextView mCenter3TotalLimit;
    private TextView mCenter4TotalLimit;

    /**
     * Formats a float as a whole number followed by a percent sign, e.g. 37.4 becomes "37%"; the
     * listener checks for the escaped "%%" to choose its branch.
     */
    private String format = "%.0f%%";

    /**
     * Set only in onAttach and read by screen_size; it stays null if the fragment is attached to a
     * context that is not an Activity.
     */
    private Activity mActivity;

    /**
     * Loaded once in onCreateView and passed twice to each SubCoverFragment that a tap opens.
     */
    int colorbg;

    /**
     * Covers in their lstCovers order, filtered by isDisplayOnGraph; the list index is the slot
     * index used by drawing and by clicks.
     */
    public List<CoverModel> mLstGraphCovers;
    /**
     * Usable label width computed in each posted layout task; all arcs share this field, so each
     * task overwrites it before using it.
     */
    int size;
    int finalColor;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public LandingSubPage1() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This four-arc layout is inflated first so it can be returned bare if anything below
        // throws.
        View view = inflater.inflate(R.layout.fragment_landing_sub_page1_4, container, false);
        try {
            mLstGraphCovers = new ArrayList<>();
            mLstCovers_for_graph = new ArrayList<>();
            colorbg = getActivity().getResources().getColor(R.color.progressBarColor);
            // Collect the covers that are to be shown on the graph
            for (int i = 0; i < S.sObjMember.lstCovers.size(); i++) {
                if (S.sObjMember.lstCovers.get(i).isDisplayOnGraph) {
                    mLstGraphCovers.add(S.sObjMember.lstCovers.get(i));
                }
            }
            // The view returned here is a second inflation picked by cover count, and it replaces
            // the fallback above.
            return ShowGraph(view, inflater, container);
        } catch (Exception e) {
            // Any failure, including the get(0) on an empty list, is logged and the undrawn
            // fallback layout is shown.
            Log.e(TAG, "Unable to show graph", e);
            return view;
        }
    }

    /**
     * Each case binds the same view ids for slots 1 to N before calling DrawGraph_N, because the
     * drawing methods read the slot fields that are assigned here.
     */
    private View ShowGraph(View view, LayoutInflater inflater, ViewGroup container) {
        // Inflates the layout matching the number of covers shown and binds its views
        View viewCompute;
        // A count of zero or more than four falls to the default case, which draws four arcs. With
        // more than four covers, only the first four are shown. With none, mLstGraphCovers.get(0)
        // throws, and onCreateView then returns its default layout.
        switch (mLstGraphCovers.size()) {
            // One cover uses the single-arc layout; cases 2 and 3 likewise use their own layouts
            // and bind only the slots those layouts contain.
            case 1:
                viewCompute = inflater.inflate(R.layout.fragment_landing_sub_page1_1, container, false);
                mCenterPercentage1 = (TextView) viewCompute.findViewById(R.id.textViewPercentage1);
                mCenterPercentage1P = (TextView) viewCompute.findViewById(R.id.textViewPercentage1P);
                mCenterPercentage1Available = (TextView) viewCompute.findViewById(R.id.textViewPercentageAvailAble1);
                mCenter1TotalLimit = (TextView) viewCompute.findViewById(R.id.mCenterTotalLimit1);
                mDecoView1 = (DecoView) viewCompute.findViewById(R.id.dynamicArcView1);
                mLinearView1 = (LinearLayout) viewCompute.findViewById(R.id.dynamicLinearView1);
                // Must follow the findViewById calls above, since DrawGraph_1 reads mDecoView1 and
                // the other slot-1 fields.
                DrawGraph_1();
                break;
            case 2:
                viewCompute = inflater.inflate(R.layout.fragment_landing_sub_page1_2, container, false);
                mCenterPercentage1 = (TextView) viewCompute.findViewById(R.id.textViewPercentage1);
                mCenterPercentage1P = (TextView) viewCompute.findViewById(R.id.textViewPercentage1P);
                mCenterPercentage1Available = (TextView) viewCompute.findViewById(R.id.textViewPercentageAvailAble1);
                mCenter1TotalLimit = (TextView) viewCompute.findViewById(R.id.mCenterTotalLimit1);
                mDecoView1 = (DecoView) viewCompute.findViewById(R.id.dynamicArcView1);
                mLinearView1 = (LinearLayout) viewCompute.findViewById(R.id.dynamicLinearView1);

                mCenterPercentage2 = (TextView) viewCompute.findViewById(R.id.textViewPercentage2);
                mCenterPercentage2P = (TextView) viewCompute.findViewById(R.id.textViewPercentage2P);
                mCenterPercentage2Available = (TextView) viewCompute.findViewById(R.id.textViewPercentage2AvailAble);
                mCenter2TotalLimit = (TextView) viewCompute.findViewById(R.id.mCenter2TotalLimit);
                mDecoView2 = (DecoView) viewCompute.findViewById(R.id.dynamicArcView2);
                mLinearView2 = (LinearLayout) viewCompute.findViewById(R.id.dynamicLinearView2);

                DrawGraph_2();
                break;
            case 3:
                viewCompute = inflater.inflate(R.layout.fragment_landing_sub_page1_3, container, false);
                mCenterPercentage1 = (TextView) viewCompute.findViewById(R.id.textViewPercentage1);
                mCenterPercentage1P = (TextView) viewCompute.findViewById(R.id.textViewPercentage1P);
                mCenterPercentage1Available = (TextView) viewCompute.findViewById(R.id.textViewPercentageAvailAble1);
                mCenter1TotalLimit = (TextView) viewCompute.findViewById(R.id.mCenterTotalLimit1);
                mDecoView1 = (DecoView) viewCompute.findViewById(R.id.dynamicArcView1);
                mLinearView1 = (LinearLayout) viewCompute.findViewById(R.id.dynamicLinearView1);

                mCenterPercentage2 = (TextView) viewCompute.findViewById(R.id.textViewPercentage2);
                mCenterPercentage2P = (TextView) viewCompute.findViewById(R.id.textViewPercentage2P);
                mCenterPercentage2Available = (TextView) viewCompute.findViewById(R.id.textViewPercentage2AvailAble);
                mCenter2TotalLimit = (TextView) viewCompute.findViewById(R.id.mCenter2TotalLimit);
                mDecoView2 = (DecoView) viewCompute.findViewById(R.id.dynamicArcView2);
                mLinearView2 = (LinearLayout) viewCompute.findViewById(R.id.dynamicLinearView2);

                mCenterPercentage3 = (TextView) viewCompute.findViewById(R.id.textViewPercentage3);
                mCenterPercentage3P = (TextView) viewCompute.findViewById(R.id.textViewPercentage3P);
                mCenterPercentage3Available = (TextView) viewCompute.findViewById(R.id.textViewPercentage3AvailAble);
                mCenter3TotalLimit = (TextView) viewCompute.findViewById(R.id.mCenter3TotalLimit);
                mDecoView3 = (DecoView) viewCompute.findViewById(R.id.dynamicArcView3);
                mLinearView3 = (LinearLayout) viewCompute.findViewById(R.id.dynamicLinearView3);
                DrawGraph_3();
                break;
            case 4:
                viewCompute = inflater.inflate(R.layout.fragment_landing_sub_page1_4, container, false);
                mCenterPercentage1 = (TextView) viewCompute.findViewById(R.id.textViewPercentage1);
                mCenterPercentage1P = (TextView) viewCompute.findViewById(R.id.textViewPercentage1P);
                mCenterPercentage1Available = (TextView) viewCompute.findViewById(R.id.textViewPercentageAvailAble1);
                mCenter1TotalLimit = (TextView) viewCompute.findViewById(R.id.mCenterTotalLimit1);
                mDecoView1 = (DecoView) viewCompute.findViewById(R.id.dynamicArcView1);
                mLinearView1 = (LinearLayout) viewCompute.findViewById(R.id.dynamicLinearView1);

                mCenterPercentage2 = (TextView) viewCompute.findViewById(R.id.textViewPercentage2);
                mCenterPercentage2P = (TextView) viewCompute.findViewById(R.id.textViewPercentage2P);
                mCenterPercentage2Available = (TextView) viewCompute.findViewById(R.id.textViewPercentage2AvailAble);
                mCenter2TotalLimit = (TextView) viewCompute.findViewById(R.id.mCenter2TotalLimit);
                mDecoView2 = (DecoView) viewCompute.findViewById(R.id.dynamicArcView2);
                mLinearView2 = (LinearLayout) viewCompute.findViewById(R.id.dynamicLinearView2);

                mCenterPercentage3 = (TextView) viewCompute.findViewById(R.id.textViewPercentage3);
                mCenterPercentage3P = (TextView) viewCompute.findViewById(R.id.textViewPercentage3P);
                mCenterPercentage3Available = (TextView) viewCompute.findViewById(R.id.textViewPercentage3AvailAble);
                mCenter3TotalLimit = (TextView) viewCompute.findViewById(R.id.mCenter3TotalLimit);
                mDecoView3 = (DecoView) viewCompute.findViewById(R.id.dynamicArcView3);
                mLinearView3 = (LinearLayout) viewCompute.findViewById(R.id.dynamicLinearView3);

                mCenterPercentage4 = (TextView) viewCompute.findViewById(R.id.textViewPercentage4);
                mCenterPercentage4P = (TextView) viewCompute.findViewById(R.id.textViewPercentage4P);
                mCenterPercentage4Available = (TextView) viewCompute.findViewById(R.id.textViewPercentage4AvailAble);
                mCenter4TotalLimit = (TextView) viewCompute.findViewById(R.id.mCenter4TotalLimit);
                mDecoView4 = (DecoView) viewCompute.findViewById(R.id.dynamicArcView4);
                mLinearView4 = (LinearLayout) viewCompute.findViewById(R.id.dynamicLinearView4);
                DrawGraph_4();
                break;
            default:
                // Same layout and bindings as case 4, so an arc is drawn for each of the first
                // four covers.
                viewCompute = inflater.inflate(R.layout.fragment_landing_sub_page1_4, container, false);
                mCenterPercentage1 = (TextView) viewCompute.findViewById(R.id.textViewPercentage1);
                mCenterPercentage1P = (TextView) viewCompute.findViewById(R.id.textViewPercentage1P);
                mCenterPercentage1Available = (TextView) viewCompute.findViewById(R.id.textViewPercentageAvailAble1);
                mCenter1TotalLimit = (TextView) viewCompute.findViewById(R.id.mCenterTotalLimit1);
                mDecoView1 = (DecoView) viewCompute.findViewById(R.id.dynamicArcView1);
                mLinearView1 = (LinearLayout) viewCompute.findViewById(R.id.dynamicLinearView1);

                mCenterPercentage2 = (TextView) viewCompute.findViewById(R.id.textViewPercentage2);
                mCenterPercentage2P = (TextView) viewCompute.findViewById(R.id.textViewPercentage2P);
                mCenterPercentage2Available = (TextView) viewCompute.findViewById(R.id.textViewPercentage2AvailAble);
                mCenter2TotalLimit = (TextView) viewCompute.findViewById(R.id.mCenter2TotalLimit);
                mDecoView2 = (DecoView) viewCompute.findViewById(R.id.dynamicArcView2);
                mLinearView2 = (LinearLayout) viewCompute.findViewById(R.id.dynamicLinearView2);

                mCenterPercentage3 = (TextView) viewCompute.findViewById(R.id.textViewPercentage3);
                mCenterPercentage3P = (TextView) viewCompute.findViewById(R.id.textViewPercentage3P);
                mCenterPercentage3Available = (TextView) viewCompute.findViewById(R.id.textViewPercentage3AvailAble);
                mCenter3TotalLimit = (TextView) viewCompute.findViewById(R.id.mCenter3TotalLimit);
                mDecoView3 = (DecoView) viewCompute.findViewById(R.id.dynamicArcView3);
                mLinearView3 = (LinearLayout) viewCompute.findViewById(R.id.dynamicLinearView3);

                mCenterPercentage4 = (TextView) viewCompute.findViewById(R.id.textViewPercentage4);
                mCenterPercentage4P = (TextView) viewCompute.findViewById(R.id.textViewPercentage4P);
                mCenterPercentage4Available = (TextView) viewCompute.findViewById(R.id.textViewPercentage4AvailAble);
                mCenter4TotalLimit = (TextView) viewCompute.findViewById(R.id.mCenter4TotalLimit);
                mDecoView4 = (DecoView) viewCompute.findViewById(R.id.dynamicArcView4);
                mLinearView4 = (LinearLayout) viewCompute.findViewById(R.id.dynamicLinearView4);
                DrawGraph_4();
        }
        return viewCompute;
    }


// View to show a single progress bar
    private void DrawGraph_1() {
        // Passes slot 1's widgets with cover 0's percentage, name, available limit and panel
        // limit; the progressBarColor argument fills progress_color, which DecoViewGraphThin does
        // not read.
        DecoViewGraphThin(mDecoView1, mCenter1TotalLimit, mCenterPercentage1, mCenterPercentage1P, mCenterPercentage1Available, mLstGraphCovers.get(0).availablePanelPercentage, getResources().getColor(R.color.progressBarColor), mLstGraphCovers.get(0).coverName, mLstGraphCovers.get(0).availablePanelLimit, mLstGraphCovers.get(0).panelLimit);
        // Clicks on the row, not on the arc itself, open the cover's detail.
        mLinearView1.setOnClickListener(this);
    }

// View to show two progress bars
    private void DrawGraph_2() {
        DecoViewGraphThin(mDecoView1, mCenter1TotalLimit, mCenterPercentage1, mCenterPercentage1P, mCenterPercentage1Available, mLstGraphCovers.get(0).availablePanelPercentage, getResources().getColor(R.color.progressBarColor), mLstGraphCovers.get(0).coverName, mLstGraphCovers.get(0).availablePanelLimit, mLstGraphCovers.get(0).panelLimit);
        DecoViewGraphThin(mDecoView2, mCenter2TotalLimit, mCenterPercentage2, mCenterPercentage2P, mCenterPercentage2Available, mLstGraphCovers.get(1).availablePanelPercentage, getResources().getColor(R.color.progressBarColor), mLstGraphCovers.get(1).coverName, mLstGraphCovers.get(1).availablePanelLimit, mLstGraphCovers.get(1).panelLimit);
        mLinearView1.setOnClickListener(this);
        mLinearView2.setOnClickListener(this);
    }
// View to show three progress bars
    private void DrawGraph_3() {
        DecoViewGraphThin(mDecoView1, mCenter1TotalLimit, mCenterPercentage1, mCenterPercentage1P, mCenterPercentage1Available, mLstGraphCovers.get(0).availablePanelPercentage, getResources().getColor(R.color.progressBarColor), mLstGraphCovers.get(0).coverName, mLstGraphCovers.get(0).availablePanelLimit, mLstGraphCovers.get(0).panelLimit);
        DecoViewGraphThin(mDecoView2, mCenter2TotalLimit, mCenterPercentage2, mCenterPercentage2P, mCenterPercentage2Available, mLstGraphCovers.get(1).availablePanelPercentage, getResources().getColor(R.color.progressBarColor), mLstGraphCovers.get(1).coverName, mLstGraphCovers.get(1).availablePanelLimit, mLstGraphCovers.get(1).panelLimit);
        DecoViewGraphThin(mDecoView3, mCenter3TotalLimit, mCenterPercentage3, mCenterPercentage3P, mCenterPercentage3Available, mLstGraphCovers.get(2).availablePanelPercentage, getResources().getColor(R.color.progressBarColor), mLstGraphCovers.get(2).coverName, mLstGraphCovers.get(2).availablePanelLimit, mLstGraphCovers.get(2).panelLimit);
        mLinearView1.setOnClickListener(this);
        mLinearView2.setOnClickListener(this);
        mLinearView3.setOnClickListener(this);
    }
// View to show four progress bars
    private void DrawGraph_4() {
        // Every slot is drawn the same way; only the widgets and the cover index change.
        DecoViewGraphThin(mDecoView1, mCenter1TotalLimit, mCenterPercentage1, mCenterPercentage1P, mCenterPercentage1Available, mLstGraphCovers.get(0).availablePanelPercentage, getResources().getColor(R.color.progressBarColor), mLstGraphCovers.get(0).coverName, mLstGraphCovers.get(0).availablePanelLimit, mLstGraphCovers.get(0).panelLimit);
        DecoViewGraphThin(mDecoView2, mCenter2TotalLimit, mCenterPercentage2, mCenterPercentage2P, mCenterPercentage2Available, mLstGraphCovers.get(1).availablePanelPercentage, getResources().getColor(R.color.progressBarColor), mLstGraphCovers.get(1).coverName, mLstGraphCovers.get(1).availablePanelLimit, mLstGraphCovers.get(1).panelLimit);
        DecoViewGraphThin(mDecoView3, mCenter3TotalLimit, mCenterPercentage3, mCenterPercentage3P, mCenterPercentage3Available, mLstGraphCovers.get(2).availablePanelPercentage, getResources().getColor(R.color.progressBarColor), mLstGraphCovers.get(2).coverName, mLstGraphCovers.get(2).availablePanelLimit, mLstGraphCovers.get(2).panelLimit);
        DecoViewGraphThin(mDecoView4, mCenter4TotalLimit, mCenterPercentage4, mCenterPercentage4P, mCenterPercentage4Available, mLstGraphCovers.get(3).availablePanelPercentage, getResources().getColor(R.color.progressBarColor), mLstGraphCovers.get(3).coverName, mLstGraphCovers.get(3).availablePanelLimit, mLstGraphCovers.get(3).panelLimit);
        mLinearView1.setOnClickListener(this);
        mLinearView2.setOnClickListener(this);
        mLinearView3.setOnClickListener(this);
        mLinearView4.setOnClickListener(this);
    }

// Draws one arc graph and fills in the values displayed with it

    public void DecoViewGraphThin(DecoView mDecoView, final TextView mCenterTotalLimit, final TextView mCenterPercentage, final TextView tvPer_percentage, final TextView mCenterAvailableLimit, int availPer, int progress_color, final String membersName, final double availLimit, final double panelLimit) {
        // The following code evaluates width by taking into account the total width and the margins to be included on each side
        mCenterPercentage.setText("");
        // Both measure specs of 0 are MeasureSpec.UNSPECIFIED, so the view measures at its
        // preferred size before its real layout.
        mDecoView.measure(0, 0);
        // The task is queued on the UI thread and runs after the current pass, when the arc has
        // normally been laid out, so getWidth() returns its real width.
        mDecoView.post(new Runnable(){
            @Override
            public void run() {
                // The name appears only once this task runs; until then the label stays blank from
                // the setText call above.
                mCenterPercentage.setText(membersName);
                int width=mDecoView.getWidth();
                int width1=getResources().getDimensionPixelSize(R.dimen._30sdp);
                System.out.println("width margin "+width1);
                // The width minus a _30sdp margin on each side plus 5 pixels, e.g. a 600-pixel arc
                // with a 90-pixel margin gives 600 - 180 + 5 = 425.
                size=width-(2* width1);
                size=size+5;
                System.out.println("width 0 "+size);
                Rect bounds = new Rect();
                Paint textPaint = mCenterPercentage.getPaint();

                String text = membersName;
                // Measures the name in the label's own paint so its pixel width can be compared
                // with size.
                textPaint.getTextBounds(text,0, text.length(), bounds);
                int height = bounds.height();
                int w1 = bounds.width();
                System.out.println("height" + height+ "  width" + w1);

                // Large screens: padding_bottom is passed as the top padding, despite its name, to
                // push a long name down inside the arc.
                if(screen_size()>4.5) {
                    int padding_bottom=getResources().getDimensionPixelSize(R.dimen._13sdp);
                    mCenterPercentage.setPadding(0,padding_bottom,0,0);
                    // A name narrower than size fits, so all padding is cleared; e.g. with size
                    // 425 a 300-pixel name gets none, while a 430-pixel name keeps _13sdp on top.
                    if (w1 < size) {
                        System.out.println("Count YES");
                        mCenterPercentage.setPadding(0, 0, 0, 0);
                    }

                }
                else{
                    // Small screens start with _11sdp on top and _5sdp on each side.
                    int padding_bottom=getResources().getDimensionPixelSize(R.dimen._11sdp);
                    int padding_hor=getResources().getDimensionPixelSize(R.dimen._5sdp);
                    mCenterPercentage.setPadding(padding_hor,padding_bottom,padding_hor,0);
                    // Two covers, or a name that fits, widen the side padding to _9sdp; the top
                    // padding stays _11sdp in every case.
                    if(mLstGraphCovers.size()==2)
                    {
                        padding_hor=getResources().getDimensionPixelSize(R.dimen._9sdp);
                        mCenterPercentage.setPadding(padding_hor,padding_bottom,padding_hor,0);
                    }
                    if (w1 < size){
                        padding_hor=getResources().getDimensionPixelSize(R.dimen._9sdp);
                        mCenterPercentage.setPadding(padding_hor,padding_bottom,padding_hor,0);

                    }


                }

            }
        });
        // The arc colour depends only on availPer and is chosen by the helper in S; the same
        // colour tints the labels later.
        int color = S.sProgressBarColor(availPer, getActivity());
        SeriesItem item;
        // VERSION_CODES.LOLLIPOP is API 21, so width-10 lines apply from API 22 up and width-4
        // lines apply at 21 and below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // A grey background track set full, at 100 of 0..100, and hidden until the show event
            // below.
            mDecoView.addSeries(new SeriesItem.Builder(Color.argb(0xFF, 218, 218, 218))
                    .setRange(0, 100, 100)
                    .setInitialVisibility(false)
                    .setLineWidth(10f)
                    .build());
            // Sets the arc to span 250 degrees with no extra rotation.
            mDecoView.configureAngles(250, 0);
            // The coloured value series starts empty at 0 and is moved to availPer by an event
            // below.
            item = new SeriesItem.Builder(color)
                    .setRange(0, 100, 0)
                    .setLineWidth(10f)
                    .setSpinDuration(1500)
                    .build();
        } else {
            mDecoView.addSeries(new SeriesItem.Builder(Color.argb(0xFF, 218, 218, 218))
                    .setRange(0, 100, 100)
                    .setInitialVisibility(false)
                    .setLineWidth(4f)
                    .build());

            mDecoView.configureAngles(250, 0);
            item = new SeriesItem.Builder(color)
                    .setRange(0, 100, 0)
                    .setLineWidth(4f)
                    .setSpinDuration(1500)
                    .build();

        }

        // At 4.4 inches or less the screen size overrides the SDK choice: another grey track is
        // added and the value series is rebuilt at width 4, so these screens carry two tracks.
        // Since screen_size rounds to one decimal, a 4.5-inch reading takes neither this branch
        // nor the > 4.5 padding branch.
        if (screen_size()<=4.4) {
            mDecoView.addSeries(new SeriesItem.Builder(Color.argb(0xFF, 218, 218, 218))
                    .setRange(0, 100, 100)
                    .setInitialVisibility(false)
                    .setLineWidth(4f)
                    .build());

            mDecoView.configureAngles(250, 0);
            item = new SeriesItem.Builder(color)
                    .setRange(0, 100, 0)
                    .setLineWidth(4f)
                    .setSpinDuration(1500)
                    .build();

        }
        // The anonymous listener needs a final reference so it can read min and max from the same
        // series it watches.
        final SeriesItem seriesItem = item;
        finalColor = color;

        // The library calls this while the series animates, so the labels count up along with the
        // arc.
        seriesItem.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
            @Override
            public void onSeriesItemDisplayProgress(float percentComplete) {

            }

            @Override
            public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                // A zero limit leaves every label to the block after the events, which sets them
                // once without animation.
                if (availLimit != 0.0) {
                    if (format.contains("%%")) {
                        // With the range 0 to 100 this equals currentPosition / 100; e.g. 37.4
                        // gives 0.374, shown as "37%".
                        float percentFilled = ((currentPosition - seriesItem.getMinValue()) / (seriesItem.getMaxValue() - seriesItem.getMinValue()));
                        if (percentFilled > 0) {
                            tvPer_percentage.setText(String.format(format, percentFilled * 100f));
                        } else {
                            // A position of exactly 0, such as the first frame, shows "0 %" with a
                            // space, unlike the formatted values.
                            tvPer_percentage.setText("0 %");
                        }
                        tvPer_percentage.setTextColor(color);
                        // The cast truncates, so 12500.75 shows as "Rem: 12,500" with US grouping.
                        // A positive limit below 1, such as 0.4, passes the guard above but still
                        // shows "Rem: 0".
                        int avil_limit=(int)availLimit;

                        mCenterAvailableLimit.setText("Rem: 0");

                        if(avil_limit!=0){
                            mCenterAvailableLimit.setText("Rem: "+ NumberFormat.getNumberInstance(Locale.US).format(avil_limit));
                        }
                        mCenterAvailableLimit.setTextColor(color);
                        // The total is truncated and grouped the same way, e.g. 50000.9 shows as
                        // "Total :50,000".
                        int panel_limit=(int)panelLimit;
                        mCenterTotalLimit.setText("Total :"+ NumberFormat.getNumberInstance(Locale.US).format(panel_limit));

                    } else {
                        mCenterPercentage.setText(String.format(format, currentPosition));
                    }
                }
            }
        });

        // The name label stays visible even before the posted task fills it.
        mCenterPercentage.setVisibility(View.VISIBLE);
        // The returned index tells the move event below which series to animate; the grey tracks
        // added earlier have lower indices.
        int series1Index = mDecoView.addSeries(seriesItem);
        // Reveals the hidden series over 1000 ms.
        mDecoView.addEvent(new DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW, true)
                .setDuration(1000)
                .build());
        // Moves the value series from 0 to availPer at once, with no delay, and this movement
        // drives onSeriesItemAnimationProgress. Values outside 0 to 100 fall outside the series
        // range.
        mDecoView.addEvent(new DecoEvent.Builder(availPer)
                .setIndex(series1Index)
                .setDelay(0)
                .build());

        // Runs right away, not when an animation frame fires, and colours both labels as for 0
        // percent, whatever availPer is, while the arc still moves to availPer.
        if (availLimit == 0.0) {
            int color_code = S.sProgressBarColor(0, getActivity());
            tvPer_percentage.setText("0 %");
            mCenterAvailableLimit.setText("Rem: 0");
            mCenterAvailableLimit.setTextColor(color_code);
            int panel_limit=(int) panelLimit;
            mCenterTotalLimit.setText("Total :"+NumberFormat.getNumberInstance(Locale.US).format(panel_limit));
            tvPer_percentage.setTextColor(color_code);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        // The dialog is kept in the static S.sDialogCancelable, so code outside this fragment can
        // reach it; it is shown before the view id is checked.
        S.sDialogCancelable = S.sShowDialog(getActivity(), S.sPleaseWait, S.sProcessing, true, false, true);
        S.sDialogCancelable.show();
        // A listener is only attached to rows that have a cover, so each index here is within
        // mLstGraphCovers. The index passed along matches the row's position.
        switch (view.getId()) {
            case R.id.dynamicLinearView1:
                // Each branch passes the tapped slot's cover, its zero-based index and colorbg
                // twice, then navigates with S.sFragmentToFragmentCall, handing it this fragment.
                S.sFragmentToFragmentCall(new SubCoverFragment(mLstGraphCovers.get(0), 0, colorbg, colorbg), this);
                break;
            case R.id.dynamicLinearView2:
                S.sFragmentToFragmentCall(new SubCoverFragment(mLstGraphCovers.get(1), 1, colorbg, colorbg), this);
                break;
            case R.id.dynamicLinearView3:
                S.sFragmentToFragmentCall(new SubCoverFragment(mLstGraphCovers.get(2), 2, colorbg, colorbg), this);
                break;
            case R.id.dynamicLinearView4:
                S.sFragmentToFragmentCall(new SubCoverFragment(mLstGraphCovers.get(3), 3, colorbg, colorbg), this);
                break;

        }
    }

    /**
     * Returns the physical screen diagonal in inches, rounded to one decimal place, and is called
     * once per arc and again in each posted layout task.
     */
    public double screen_size() {
        double screen_inches = 0.0;
        double x = 0;
        double y = 0;
        DisplayMetrics dm = new DisplayMetrics();
        // mActivity is set only in onAttach, so this throws NullPointerException before attach or
        // under a non-Activity context; in onCreateView that lands in the catch and the fallback
        // layout is shown.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Integer pixels divided by float dots per inch give each side in inches; e.g. 1080 by
        // 1920 at 420 dpi gives about 2.571 and 4.571.
        x = dm.widthPixels / dm.xdpi;
        y = dm.heightPixels / dm.ydpi;
        // The diagonal follows from Pythagoras: about 5.245 inches for that example.
        screen_inches = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        Log.d("debug", "Screen inches : " + screen_inches);

        // The cast binds before the division, so this is floating-point division, e.g. 52.45
        // rounds to 52 and becomes 5.2; without the cast, long division would drop the decimal.
        return (double) Math.round(screen_inches * 10) / 10;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept, because screen_size needs its window manager.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

}
