/*
 * Tests the splash activity with the plain Robolectric runner instead of the backend test base. It
 * checks that the splash is the app's launcher and that after its delay it opens the visitor home
 * and finishes. It also checks that its dots stop once it is destroyed.
 */
package com.talmetec.tashfa.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherOpensVisitorHomeAfterTheSplashDelay() {
        Context context = RuntimeEnvironment.getApplication();
        // Reads the manifest's launch intent, so the splash is confirmed to be what opening the
        // app actually starts.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Four seconds of main-looper time cover the splash delay before the next activity is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The visitor home is built from the exact intent the splash sent, and its sign-in button
        // and four feature images must all be shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int id : new int[]{R.id.button_SigninId, R.id.image_hosp, R.id.image_discount, R.id.image_my_health, R.id.image_calculator}) {
            assertTrue(main.findViewById(id).isShown());
        }
    }

    @Test
    public void theDotsStopWithTheSplash() {
        // Only an encrypted user name is stored, with no password, and the splash must still go to
        // the visitor home.
        S.sGetSharePreference(RuntimeEnvironment.getApplication()).edit().putString(S.USERNAME, S.encrypt("member1")).commit();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        TextView dots = controller.get().findViewById(R.id.textView_dots);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // After the splash is destroyed, 25 more seconds of looper time must leave the dots text
        // empty, so no posted dots update keeps writing to the view.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25000));
        assertEquals("", dots.getText().toString());
    }
}
