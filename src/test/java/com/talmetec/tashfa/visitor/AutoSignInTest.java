/*
 * Tests what a later launch of the splash activity does with the credentials saved by an earlier
 * sign-in. If they still work, it signs in again and opens the landing activity. Otherwise it
 * opens the visitor home.
 */
package com.talmetec.tashfa.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AutoSignInTest extends BackendTest {

    @Test
    public void nextLaunchSignsInWithTheStoredCredentials() {
        acceptPrivacyPolicy();
        signIn("member1", "Passw0rd!");

        // A new splash activity plays the part of the next launch. It must reach the member
        // dashboard, with member1's policy in the drawer header, without any typing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LandingActivity landing = next(splash, LandingActivity.class);
        NavigationView nav = landing.findViewById(R.id.nav_view);
        assertEquals("PL-2026-00101", ((TextView) nav.getHeaderView(0).findViewById(R.id.textView_policy_no)).getText().toString());
    }

    @Test
    public void aStalePasswordOpensTheVisitorHome() {
        acceptPrivacyPolicy();
        signIn("member1", "Passw0rd!");
        // Changing the password in the backend's user data after sign-in makes the saved one
        // stale. The splash then finishes, opens the visitor home and shows the server's refusal.
        JsonObject member1 = backend.data().getAsJsonArray("users").get(0).getAsJsonObject();
        member1.addProperty("password", "Changed1!");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoredPasswordWithoutItsUserNameOpensTheVisitorHome() {
        acceptPrivacyPolicy();
        signIn("member1", "Passw0rd!");
        // commit writes the removal at once, so the splash finds a saved password with no user
        // name and falls back to the visitor home.
        S.sGetSharePreference(RuntimeEnvironment.getApplication()).edit().remove(S.USERNAME).commit();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }
}
