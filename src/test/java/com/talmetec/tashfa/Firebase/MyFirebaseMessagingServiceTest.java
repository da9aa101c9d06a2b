/*
 * Feeds data messages straight into MyFirebaseMessagingService and checks the outcome. A message
 * may post a notification whose tap intent opens LandingActivity on the right screen, may send a
 * local broadcast for chat status, or may be dropped when its alert type is not numeric. push
 * builds the RemoteMessage and calls onMessageReceived on a newly created service, and
 * tapNotification launches the activity from the notification's saved content intent. The tests
 * read and seed the static counters on S, which keep their values across pushes within a test.
 */
package com.talmetec.tashfa.Firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Endorsement.EndorsmentViewFragment;
import com.talmetec.tashfa.Intimation.Fragments.NonPanelIntimationFragment;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class MyFirebaseMessagingServiceTest extends BackendTest {

    /** Hands a data message to the service as Firebase does. */
    public static void push(String... keysAndValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        // keysAndValues holds key, value pairs, so its length must be even. Each pair becomes one
        // data entry on the message.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        // A new service is built and created for every push, so no service instance is reused from
        // one message to the next.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Taps the only notification: starts the activity its content intent names, and returns the screen it shows. */
    private static Fragment tapNotification(String title, String text) {
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        // Exactly one notification must be posted, so each test may push only one message that
        // notifies before this is called.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent recovers the Intent wrapped in the PendingIntent, and the activity is
        // built from it the way a tap would start it. Idling then runs the fragment change that
        // the intent leads to.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LandingActivity.class.getName(), intent.getComponent().getClassName());
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return landing.getSupportFragmentManager().findFragmentById(R.id.fragment_hook);
    }

    @Test
    public void panelAlertNotifiesAndOpensTheIntimationList() {
        acceptPrivacyPolicy();
        // The same panel alert is checked for a member account and a doctor account, signed in one
        // after the other. Both must open NonPanelIntimationFragment and leave S.notificationId at
        // 0.
        for (String user : new String[]{"member1", "doctor1"}) {
            signIn(user, "Passw0rd!");
            push("alertType", "" + S.PANEL_NOTIFICATION, "alertTitle", "Panel admission", "alertMessage", "Ali Raza was admitted at City Care Hospital");
            assertTrue(tapNotification("Panel admission", "Ali Raza was admitted at City Care Hospital") instanceof NonPanelIntimationFragment);
            assertEquals(0, S.notificationId);
        }
    }

    @Test
    public void requestAlertOpensTheRequestItNames() throws Exception {
        acceptPrivacyPolicy();
        signIn("member1", "Passw0rd!");
        push("alertType", "" + S.REQUEST_NOTIFICATION, "alertId", "7", "alertTitle", "Request approved", "alertMessage", "Your request to add Omar Ali is approved");
        Fragment shown = tapNotification("Request approved", "Your request to add Omar Ali is approved");
        assertTrue(shown instanceof EndorsmentViewFragment);
        // requestId is private to EndorsmentViewFragment, so reflection reads it to prove that the
        // alertId string "7" reached the screen as the int 7.
        java.lang.reflect.Field requestId = EndorsmentViewFragment.class.getDeclaredField("requestId");
        requestId.setAccessible(true);
        assertEquals(7, requestId.getInt(shown));
        assertEquals(0, S.notificationId);
    }

    @Test
    public void messageWithoutANumericAlertTypeIsDropped() {
        final List<Intent> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("chat"));
        // Seeded to 5 so the assertion below can show that the dropped messages left it untouched.
        S.notificationIntimationId = 5;
        // The first message has the non-numeric alertType "chat" and the second has no alertType.
        // Neither may post a notification, send a broadcast or change either counter.
        push("alertType", "chat", "alertId", "9", "alertTitle", "Panel admission");
        push("alertId", "9", "alertTitle", "Panel admission", "alertMessage", "No type");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, S.notificationId);
        assertEquals(5, S.notificationIntimationId);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertTrue(broadcasts.isEmpty());

        // A numeric CHAT_ENDED type is delivered on the local "chat" broadcast with the type as
        // its int status extra. Idling lets the receiver get it.
        push("alertType", "" + S.CHAT_ENDED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(S.CHAT_ENDED, broadcasts.get(0).getIntExtra("status", 0));
    }
}
