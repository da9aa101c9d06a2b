/*
 * Covers the comments screen of a claim intimation, built on IntimationTest's claim helpers and
 * its test backend, with the comments field holding the open CommentsActivity for the helpers
 * below. The tests check the comment list's paging (five newest shown, older ones loaded on pull),
 * input validation, the save-and-send path that finishes the screen and later moves the landing
 * side off the claim, a send whose reply arrives after the activity is destroyed, the buttons a
 * customer-service user gets in each view mode, and the activity tab that lists file uploads,
 * deletions and changed fields. Most checks poll with waitUntil, because lists fill only once the
 * backend answers.
 */
package com.talmetec.tashfa.Comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Intimation.Fragments.ClaimIntimation;
import com.talmetec.tashfa.Intimation.Fragments.IntimationTest;
import com.talmetec.tashfa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;

public class CommentsActivityTest extends IntimationTest {

    private CommentsActivity comments;

    /** Sends a new claim with a file, opens it from the list and presses its comments button. */
    private void openCommentsOfASentClaim() {
        // Save and send makes the claim a sent one, and the picked PDF gives it a file.
        newClaim(R.id.btnSaveSend, picked("9", "bill.pdf", "application/pdf", "%PDF-1.4 bill".getBytes()));
        openFromList(0, ClaimIntimation.class);
        click(R.id.btnComments);
        comments = next(landing, CommentsActivity.class);
    }

    private RecyclerView list(int id) {
        return rows(comments.getWindow().getDecorView(), id);
    }

    private String row(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so only
        // rows on screen can be read this way.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private int shown() {
        RecyclerView list = comments.findViewById(R.id.recyclerViewComments);
        // Gives -1 while the adapter is not yet set, so waiting for 0 waits for the first load to
        // finish instead of matching an empty screen.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private void comment(String text, int button) {
        ((EditText) comments.findViewById(R.id.etComment)).setText(text);
        comments.findViewById(button).performClick();
        idle();
    }

    private CommentsIntimationFragment commentsTab() {
        // Returns null when no CommentsIntimationFragment is attached; the caller uses the result
        // as the pull listener, so it must be there.
        for (Fragment fragment : comments.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommentsIntimationFragment) {
                return (CommentsIntimationFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void commentsAreListedNewestLastAndOlderOnesLoadOnPull() {
        openCommentsOfASentClaim();
        assertEquals(2, ((TabLayout) comments.findViewById(R.id.tabs)).getTabCount());
        waitUntil(() -> shown() == 0);
        // After comment n the list shows min(n, 5) rows with comment n last; for n = 6 the test
        // waits for 5 rows with "Comment 6" in row 4, leaving comments 2 to 6 shown.
        for (int i = 1; i <= 6; i++) {
            comment("Comment " + i, R.id.btnComment);
            // Copied into an effectively final local so that the lambda can capture it.
            int n = i;
            waitUntil(() -> shown() == Math.min(n, 5) && ("Comment " + n).equals(row(list(R.id.recyclerViewComments), Math.min(n, 5) - 1, R.id.tvClientComment)));
        }
        assertEquals("", ((EditText) comments.findViewById(R.id.etComment)).getText().toString());
        RecyclerView list = list(R.id.recyclerViewComments);
        // Row 0 is comment 2, which shows the oldest comment dropped out once five were shown.
        assertEquals("Comment 2", row(list, 0, R.id.tvClientComment));
        assertEquals("Ali Raza", row(list, 4, R.id.tvUserName));
        assertEquals(date(0, "dd-MM-yyyy"), row(list, 4, R.id.clientCommentDate));

        // The fragment itself is the SwipeRefreshLayout listener, so calling onRefresh directly
        // acts as a pull.
        SwipeRefreshLayout.OnRefreshListener pull = commentsTab();
        pull.onRefresh();
        // One pull adds the older sixth comment at the top; a second pull finds none left and
        // shows a toast.
        waitUntil(() -> shown() == 6);
        assertEquals("Comment 1", row(list(R.id.recyclerViewComments), 0, R.id.tvClientComment));
        pull.onRefresh();
        assertEquals("No more comments found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oddCommentsAreRefusedAndSaveAndSendClosesTheScreenAndTheClaim() {
        openCommentsOfASentClaim();
        waitUntil(() -> shown() == 0);
        // An empty comment only shows a toast; the next text is refused for its characters, and
        // the backend still holds no comments.
        comment("", R.id.btnComment);
        assertEquals("Enter comment first!", ShadowToast.getTextOfLatestToast());
        comment("Bill #2 attached", R.id.btnCommentSend);
        assertEquals("Please avoid special characters!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored().getAsJsonArray("lstComments").size());

        comment("Original bills attached", R.id.btnCommentSend);
        // Save and send finishes the activity and stores the comment marked as sent.
        waitUntil(() -> comments.isFinishing());
        assertEquals("Comment saved and intimation sent", ShadowToast.getTextOfLatestToast());
        JsonObject comment = stored().getAsJsonArray("lstComments").get(0).getAsJsonObject();
        assertEquals("Original bills attached", comment.get("comment").getAsString());
        assertTrue(comment.get("isSent").getAsBoolean());

        // Pausing and resuming the landing activity moves it off the ClaimIntimation screen after
        // the send, and S.isFromCommentSend is false by then.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(landing);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(landing);
        waitUntil(() -> !(current() instanceof ClaimIntimation));
        assertFalse(S.isFromCommentSend);
    }

    @Test
    public void aSendAnsweredAfterTheScreenWasLeftCrashesNothing() {
        openCommentsOfASentClaim();
        waitUntil(() -> shown() == 0);
        ((EditText) comments.findViewById(R.id.etComment)).setText("Original bills attached");
        comments.findViewById(R.id.btnCommentSend).performClick();
        // The progress dialog is captured before teardown so the test can wait for it to close
        // once the reply arrives.
        Dialog sending = ShadowDialog.getLatestDialog();
        // The controller goes through pause, stop and destroy while the send is still pending; the
        // test passes only if the late reply throws nothing and the comment is still stored.
        started.pause().stop().destroy();
        waitUntil(() -> !sending.isShowing());
        assertEquals("Original bills attached", stored().getAsJsonArray("lstComments").get(0).getAsJsonObject().get("comment").getAsString());
    }

    @Test
    public void customerServiceCannotSendAndViewOnlyHidesTheInput() {
        acceptPrivacyPolicy();
        landing = signIn("csr1", "Passw0rd!");
        // Opened directly by intent with an intimation id and a view mode, instead of through the
        // claim flow.
        Intent intent = new Intent(landing, CommentsActivity.class).putExtra("intimationId", 1005).putExtra("viewmodeFlag", S.CAN_UPDATE_OWN_PART);
        comments = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        // With CAN_UPDATE_OWN_PART the user may comment but is not offered send.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.btnComment).getVisibility());
        assertEquals(View.GONE, comments.findViewById(R.id.btnCommentSend).getVisibility());

        intent.putExtra("viewmodeFlag", S.CAN_VIEW_ONLY);
        // recreate() checks that the view-only state, with input and comment button gone, survives
        // a rebuild.
        comments = Robolectric.buildActivity(CommentsActivity.class, intent).setup().recreate().get();
        assertEquals(View.GONE, comments.findViewById(R.id.etComment).getVisibility());
        assertEquals(View.GONE, comments.findViewById(R.id.btnComment).getVisibility());
    }

    /** The value texts of the activity row's field changes, by field label. */
    private static String change(RecyclerView details, String label) {
        // Returns "old > new" for the first row whose tvActivityName equals the label, or null
        // when none does; for example "Claimed Amount" gives "8000 > 9500".
        for (int i = 0; i < details.getAdapter().getItemCount(); i++) {
            View row = details.findViewHolderForAdapterPosition(i).itemView;
            if (label.equals(((TextView) row.findViewById(R.id.tvActivityName)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.tvOldValue)).getText() + " > " + ((TextView) row.findViewById(R.id.tvNewValue)).getText();
            }
        }
        return null;
    }

    @Test
    public void activityTabListsUploadsDeletionsAndTheChangedFields() throws Exception {
        saveNewClaim(picked("9", "bill.pdf", "application/pdf", "%PDF-1.4 bill".getBytes()));
        openFromList(0, ClaimIntimation.class);
        click(R.id.btnView);
        chooser().findViewById(R.id.layoutGallery).performClick();
        answer(new Intent().setData(picked("7", "xray.png", "image/png", image("png"))));
        // Waits until the backend holds two files before the third image is picked.
        waitUntil(() -> stored().getAsJsonArray("lstFiles").size() == 2);
        chooser().findViewById(R.id.layoutGallery).performClick();
        answer(new Intent().setData(picked("8", "scan.png", "image/png", image("png"))));
        waitUntil(() -> rows(current().getView(), R.id.recyclerViewImageListNew).getAdapter().getItemCount() == 2);
        // Deletes row 0 of the new-image list, which the activity tab later reports as xray.png
        // deleted.
        clickRow(rows(current().getView(), R.id.recyclerViewImageListNew), 0, R.id.imgViewDelete);
        Dialog deleting = ShadowDialog.getLatestDialog();
        waitUntil(() -> !deleting.isShowing());
        current().getView().findViewById(R.id.btnDone).performClick();
        form = current().getView();
        type(R.id.etClaimedAmount, "9500");
        click(R.id.radioButtonOPD);
        submit(R.id.btnUpdateSend);
        assertTrue(stored().get("isSent").getAsBoolean());

        openFromList(0, ClaimIntimation.class);
        click(R.id.btnComments);
        comments = next(landing, CommentsActivity.class);
        waitUntil(() -> ((RecyclerView) comments.findViewById(R.id.recyclerViewActivity)).getAdapter() != null);
        RecyclerView activity = list(R.id.recyclerViewActivity);
        // Five entries: three uploads (bill, xray and scan), the xray deletion and the update,
        // with row 2 left unchecked.
        assertEquals(5, activity.getAdapter().getItemCount());
        assertEquals("File uploaded", row(activity, 0, R.id.tvActivityAction));
        assertEquals("bill.pdf", row(activity, 0, R.id.tvFileName));
        assertEquals("Ali Raza", row(activity, 0, R.id.tvUserName));
        assertEquals(date(0, "dd-MM-yyyy"), row(activity, 0, R.id.tvDate));
        assertEquals("xray.png", row(activity, 1, R.id.tvFileName));
        assertEquals("File deleted", row(activity, 3, R.id.tvActivityAction));
        assertEquals("xray.png", row(activity, 3, R.id.tvFileName));
        assertEquals("Claim intimation updated", row(activity, 4, R.id.tvActivityAction));
        // The update row carries its own nested list with one entry per changed field, here the
        // amount and the claim type.
        RecyclerView details = rows(activity.findViewHolderForAdapterPosition(4).itemView, R.id.recyclerViewDetails);
        assertEquals(2, details.getAdapter().getItemCount());
        assertEquals("8000 > 9500", change(details, "Claimed Amount"));
        assertEquals("Pre/Post Hospitalization > OPD", change(details, "Claim Type"));

        // rotated() rebuilds the comments screen, and the activity tab must load the same five
        // entries again.
        comments = rotated();
        waitUntil(() -> ((RecyclerView) comments.findViewById(R.id.recyclerViewActivity)).getAdapter() != null);
        assertEquals(5, list(R.id.recyclerViewActivity).getAdapter().getItemCount());
    }
}
