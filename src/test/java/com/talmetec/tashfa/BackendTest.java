package com.talmetec.tashfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.visitor.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Base of the tests that drive the app against the stand-in backend, started once per JVM with fresh data
 * for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        backend.reset();
        S.isBiometricEnabled = false;
        S.notificationId = 0;
        S.notificationIntimationId = 0;
        S.listViewModelPolicyList = null;
        S.isAdmissionIntimationOpen = false;
        S.isClaimIntimationOpen = false;
    }

    /** Runs the main looper while Volley's threads talk to the backend, until condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            idle(50);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** The list with that id under parent, once it binds count rows, laid out tall enough to hold them all. */
    protected static RecyclerView boundRows(View parent, int id, int count) {
        waitUntil(() -> {
            RecyclerView list = parent.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        RecyclerView list = parent.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 10000);
        return list;
    }

    /** Runs the main looper through ms of its time. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs what the main looper has due now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment in the landing screen's container, once the main looper has run. */
    protected static Fragment screen(LandingActivity landing) {
        idle();
        return landing.getSupportFragmentManager().findFragmentById(R.id.fragment_hook);
    }

    /** Types the keys into the field one at a time, as a user does, so its text watchers see each key. */
    protected static void typeKeys(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            field.append(String.valueOf(key));
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The activity that next() started last. */
    protected static ActivityController<? extends Activity> started;

    /** Waits for from to start an activity of type next, and starts it. */
    protected static <T extends Activity> T next(Activity from, Class<T> next) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(next, intent).setup();
        started = controller;
        return controller.get();
    }

    /** Rebuilds the activity that next() started last, as the system does on a rotation. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T rotated() {
        return (T) started.recreate().get();
    }

    /** On the visitor home, opens the sign-in screen and submits user and password. */
    protected static MainActivity submitSignIn(String user, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_SigninId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.textView_username)).setText(user);
        ((EditText) main.findViewById(R.id.textview_password)).setText(password);
        main.findViewById(R.id.button_signin).performClick();
        return main;
    }

    /** Marks the privacy-policy disclosure as accepted, so landing shows no dialog. */
    protected static void acceptPrivacyPolicy() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(S.keyPrivacyPolicy, true).apply();
    }

    protected static LandingActivity signIn(String user, String password) {
        return next(submitSignIn(user, password), LandingActivity.class);
    }
}
