/*
 * Checks the five-page dashboard pager shown after sign-in: cover arcs, the cover grid, family
 * members, the flipping insurance card and the QR code. The page helper swipes the pager and finds
 * the page's fragment by class, because PAGES maps each pager index to its fragment type. The
 * second test rewrites member1's covers in the backend store before each sign-in, to check how
 * many arcs page one draws for one to five graph covers. Colors are compared against the app's own
 * S.sProgressBarColor rather than fixed values.
 */
package com.talmetec.tashfa.LandingPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.LandingSubPages.SubPage1.LandingSubPage1;
import com.talmetec.tashfa.LandingSubPages.SubPage2.LandingSubPage2;
import com.talmetec.tashfa.LandingSubPages.SubPage3.LandingSubPage3;
import com.talmetec.tashfa.LandingSubPages.SubPage4.LandingSubPage4;
import com.talmetec.tashfa.LandingSubPages.SubPage5.LandingSubPage5;
import com.talmetec.tashfa.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


public class LandingFragmentTest extends BackendTest {

    /**
     * Index order matches the pager, so entry k is the fragment class for page k.
     */
    private static final Class<?>[] PAGES = {LandingSubPage1.class, LandingSubPage2.class, LandingSubPage3.class,
            LandingSubPage4.class, LandingSubPage5.class};

    /** Swipes the dashboard pager to page (0-based), lets the arcs and flips run, and returns the page's view. */
    public static View page(LandingActivity landing, int page) {
        ((ViewPager) landing.findViewById(R.id.vpPager)).setCurrentItem(page, false);
        idle(2000);
        for (Fragment f : landing.getSupportFragmentManager().getFragments()) {
            // Matching by class picks the page's fragment whatever else the manager holds. Null
            // comes back when none is attached.
            if (PAGES[page].isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private static int color(int percent) {
        // Using the app's color function keeps the test in step with the app's color for a given
        // percent.
        return S.sProgressBarColor(percent, RuntimeEnvironment.getApplication());
    }

    @Test
    public void dashboardPagesShowCoversFamilyCardAndQrCode() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        // One dot for each dashboard page, five in all.
        assertEquals(5, ((TabLayout) landing.findViewById(R.id.tabDots)).getTabCount());

        View arcs = page(landing, 0);
        assertEquals("Hospitalization", text(arcs, R.id.textViewPercentage1));
        assertEquals("78%", text(arcs, R.id.textViewPercentage1P));
        assertEquals("Rem: 315,000", text(arcs, R.id.textViewPercentageAvailAble1));
        assertEquals("Total :400,000", text(arcs, R.id.mCenterTotalLimit1));
        assertEquals("OPD", text(arcs, R.id.textViewPercentage2));
        assertEquals("40%", text(arcs, R.id.textViewPercentage2P));
        assertEquals(color(40), ((TextView) arcs.findViewById(R.id.textViewPercentage2P)).getCurrentTextColor());
        assertEquals("Maternity", text(arcs, R.id.textViewPercentage3));
        // Only three covers are on this user's graph, so no fourth arc view exists.
        assertNull(arcs.findViewById(R.id.dynamicArcView4));

        // boundRows is given the grid's id and the expected three rows.
        RecyclerView grid = boundRows(page(landing, 1), R.id.recyclerViewSubPage2, 3);
        View opd = grid.getChildAt(1);
        assertEquals("OPD", text(opd, R.id.desTextView));
        assertEquals("40% (Rem)", text(opd, R.id.desTextViewRemPercent));
        // 24,000 left of a 60,000 total is the 40% shown, and the progress bar matches it.
        assertEquals("24,000 (Rem)", text(opd, R.id.desTextViewRemAmount));
        assertEquals("60,000 (Total)", text(opd, R.id.desTextViewTotalAmount));
        assertEquals(40, ((ProgressBar) opd.findViewById(R.id.progressBar2)).getProgress());

        RecyclerView family = boundRows(page(landing, 2), R.id.recyclerViewSubPage3, 3);
        View son = family.getChildAt(2);
        assertEquals("Omar Ali", text(son, R.id.nameTextView));
        assertEquals("Son", text(son, R.id.relationTextView));
        // The son's icon is checked by the drawable resource it was built from.
        assertEquals(R.drawable.ic_boy, shadowOf(((ImageView) son.findViewById(R.id.infoImageView)).getDrawable()).getCreatedFromResId());

        View card = page(landing, 3);
        assertEquals("Ali Raza", text(card, R.id.insuredName));
        assertEquals("Acme Textiles Ltd.", text(card, R.id.employeeOf));
        assertEquals("30-Jun-2027", text(card, R.id.validUpTo));
        assertEquals("60000", text(card, R.id.normalDelivery));
        ImageView face = card.findViewById(R.id.card_image);
        // The back detail starts hidden. A click flips the card to its back image and shows the
        // member list.
        assertEquals(View.GONE, card.findViewById(R.id.cardBackDetail).getVisibility());
        face.performClick();
        idle(2000);
        assertEquals(View.VISIBLE, card.findViewById(R.id.cardBackDetail).getVisibility());
        assertEquals(R.drawable.cardback1, shadowOf(face.getDrawable()).getCreatedFromResId());
        RecyclerView members = boundRows(card, R.id.listview_members, 3);
        // The first member row hides its name view, while the spouse row shows both name and
        // relation.
        assertEquals(View.GONE, members.getChildAt(0).findViewById(R.id.textView_name).getVisibility());
        assertEquals("Sara Ali", text(members.getChildAt(1), R.id.textView_name));
        assertEquals("Spouse", text(members.getChildAt(1), R.id.textView_relation));
        // A second click flips the card back, hiding the detail and the member list and restoring
        // the front image.
        face.performClick();
        idle(2000);
        assertEquals(View.GONE, card.findViewById(R.id.cardBackDetail).getVisibility());
        assertEquals(View.GONE, members.getVisibility());
        assertEquals(R.drawable.cardfront, shadowOf(face.getDrawable()).getCreatedFromResId());

        Bitmap qr = ((BitmapDrawable) ((ImageView) page(landing, 4).findViewById(R.id.qr_code_imageView)).getDrawable()).getBitmap();
        // The QR bitmap is 50 pixels wide.
        assertEquals(50, qr.getWidth());
    }

    /** Gives member1 n covers marked for the graph (the second with nothing left) and one that is not. */
    private void covers(int n) {
        // The template is read before the array is cleared, so each copy keeps its other fields,
        // such as the total limit asserted later.
        JsonArray covers = backend.data().getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonArray("lstCovers");
        JsonObject template = covers.get(0).getAsJsonObject();
        // Entries are removed from the front until the array is empty.
        while (covers.size() > 0) {
            covers.remove(0);
        }
        // Makes n + 1 covers. For n = 3 the percentages are 90, 0, 70 and 60, the limits are
        // 1,000, 0, 3,000 and 4,000, and only the first three are flagged for the graph.
        for (int i = 1; i <= n + 1; i++) {
            JsonObject cover = template.deepCopy();
            cover.addProperty("coverName", "Cover " + i);
            cover.addProperty("availablePanelPercentage", i == 2 ? 0 : 100 - 10 * i);
            cover.addProperty("availablePanelLimit", i == 2 ? 0 : 1000 * i);
            cover.addProperty("isDisplayOnGraph", i <= n);
            covers.add(cover);
        }
    }

    @Test
    public void pageOneDrawsOneArcPerGraphCoverUpToFour() {
        acceptPrivacyPolicy();
        int[] names = {R.id.textViewPercentage1, R.id.textViewPercentage2, R.id.textViewPercentage3, R.id.textViewPercentage4};
        // For n = 5, all four name slots hold covers 1 to 4.
        for (int n = 1; n <= 5; n++) {
            covers(n);
            LandingActivity landing = signIn("member1", "Passw0rd!");
            View arcs = page(landing, 0);
            for (int k = 0; k < 4; k++) {
                if (k < n) {
                    assertEquals("Cover " + (k + 1), text(arcs, names[k]));
                } else {
                    assertNull(arcs.findViewById(names[k]));
                }
            }
            // Cover 1 is always 90% with 1,000 left, from 100 - 10 * 1 and 1000 * 1.
            assertEquals("90%", text(arcs, R.id.textViewPercentage1P));
            assertEquals("Rem: 1,000", text(arcs, R.id.textViewPercentageAvailAble1));
            assertEquals(color(90), ((TextView) arcs.findViewById(R.id.textViewPercentage1P)).getCurrentTextColor());
            if (n > 1) {
                // Cover 2 has nothing left, and its percentage reads "0 %" with a space, unlike
                // the first arc's "90%".
                assertEquals("0 %", text(arcs, R.id.textViewPercentage2P));
                assertEquals("Rem: 0", text(arcs, R.id.textViewPercentage2AvailAble));
                assertEquals("Total :400,000", text(arcs, R.id.mCenter2TotalLimit));
                assertEquals(color(0), ((TextView) arcs.findViewById(R.id.textViewPercentage2AvailAble)).getCurrentTextColor());
            }
            // The grid lists every cover, including the one kept off the graph, so it has n + 1
            // rows.
            assertEquals(n + 1, boundRows(page(landing, 1), R.id.recyclerViewSubPage2, n + 1).getChildCount());
        }
    }
}
