/*
 * Shows a tabbed screen for one intimation. It reads intimationId, viewmodeFlag and
 * fromPanelIntimation from the launching Intent and installs the toolbar with an inflated custom
 * view. It then passes those values to a CommentsPagerAdapter, and a TabLayout is linked to that
 * adapter's pager. On back, it may also finish itself, depending on a flag the comments fragment
 * sets.
 */
package com.talmetec.tashfa.Comments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import com.talmetec.tashfa.Comments.Adapters.CommentsPagerAdapter;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.R;

public class CommentsActivity extends AppCompatActivity {


    int intimationId;
    int viewmodeFlag;
    boolean fromPanelIntimation;

    ViewPager viewPager;

    private CommentsPagerAdapter mAdapterViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);

        // Missing extras fall back to 0 and false, so an Intent without them still opens the
        // screen, with intimation id 0.
        intimationId = getIntent().getIntExtra("intimationId", 0);
        viewmodeFlag = getIntent().getIntExtra("viewmodeFlag", 0);
        fromPanelIntimation = getIntent().getBooleanExtra("fromPanelIntimation", false);


        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent, so it has no container when it is handed to
        // setCustomView. It only shows because custom display was enabled just above.
        View v = inflator.inflate(R.layout.action_bar_image, null);
        actionBar.setCustomView(v);
        viewPager = (ViewPager)findViewById(R.id.viewpager);

        // The four-argument constructor is used only when the flag is true; otherwise the adapter
        // gets just the id and the view mode.
        if (fromPanelIntimation)
        {
            mAdapterViewPager = new CommentsPagerAdapter(getSupportFragmentManager(),intimationId,viewmodeFlag,fromPanelIntimation);
        }
        else
        {
            mAdapterViewPager = new CommentsPagerAdapter(getSupportFragmentManager(),intimationId,viewmodeFlag);
        }

        viewPager.setAdapter(mAdapterViewPager);
        TabLayout tabLayout = (TabLayout)findViewById(R.id.tabs);
        // This is called after setAdapter, so the tabs are built from the adapter's pages straight
        // away.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The super call runs first. Then, if CommentsIntimationFragment has set isFromCommentSend
        // after a successful save-and-send, finish is called as well.
        if (S.isFromCommentSend)
        {
            finish();
        }
    }
}
