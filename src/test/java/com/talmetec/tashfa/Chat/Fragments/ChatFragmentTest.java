/*
 * Exercises the support chat screen opened from the landing drawer against the test backend:
 * starting a chat, sending and receiving lines, status changes pushed as Firebase messages, and
 * three ways out (the user ends it, support ends it, or the user navigates away and back). Server
 * state is read and changed directly in the chats array of backend.data(), and the screen only
 * shows such changes through later updates, so tests wait with waitUntil for those outcomes. The
 * teardown checks read the static S fields the screen shares with the rest of the app: CHAT_ID,
 * isFromSupportChat and whether chatThreadRunnable is still posted on chatThreadHandler.
 */
package com.talmetec.tashfa.Chat.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Firebase.MyFirebaseMessagingServiceTest;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.LandingPage.LandingFragment;
import com.talmetec.tashfa.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChatFragmentTest extends BackendTest {

    /**
     * Returns the first chat record on the backend; the tests only ever expect one, as
     * reopeningTheScreenResumesTheOpenChat checks.
     */
    private JsonObject chat() {
        return backend.data().getAsJsonArray("chats").get(0).getAsJsonObject();
    }

    /**
     * Checks that the drawer offers Chats before tapping it, and returns once S.isFromSupportChat
     * has been set.
     */
    private static LandingActivity openChat() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        NavigationView nav = landing.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_chats).isVisible());
        landing.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_chats));
        waitUntil(() -> S.isFromSupportChat);
        return landing;
    }

    private static void send(LandingActivity landing, String text) {
        ((EditText) landing.findViewById(R.id.etChatMessage)).setText(text);
        landing.findViewById(R.id.btnChatSend).performClick();
    }

    /**
     * Compares whole adapter items with equals, so a line matches only in the screen's full
     * "sender: message" form.
     */
    private static boolean shows(LandingActivity landing, String line) {
        ListView list = landing.findViewById(R.id.listViewChat);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(line)) {
                return true;
            }
        }
        return false;
    }

    private static String status(LandingActivity landing) {
        return ((TextView) landing.findViewById(R.id.textViewChatStatus)).getText().toString();
    }

    @Test
    public void chatWithSupportUntilTheUserEndsIt() {
        LandingActivity landing = openChat();
        assertEquals("Chat started, please wait for support", status(landing));
        // S.CHAT_ID must equal the id the backend gave the new chat.
        assertEquals(chat().get("chatId").getAsInt(), S.CHAT_ID);
        assertEquals("member1", chat().get("userName").getAsString());

        // Idling the main looper delivers the CHAT_STARTED push to the screen before its status is
        // read.
        MyFirebaseMessagingServiceTest.push("alertType", "" + S.CHAT_STARTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Chat started", status(landing));

        // An empty message is refused with an error on the input field.
        send(landing, "");
        assertEquals("Please enter a message!", ((EditText) landing.findViewById(R.id.etChatMessage)).getError().toString());
        send(landing, "My claim is pending");
        waitUntil(() -> shows(landing, "Ali Raza: My claim is pending"));
        // After a successful send, the input field is cleared.
        assertEquals("", ((EditText) landing.findViewById(R.id.etChatMessage)).getText().toString());

        JsonObject reply = new JsonObject();
        reply.addProperty("sentBy", "Support");
        reply.addProperty("message", "We are looking into it");
        // The reply is added straight to the backend's message list, and the screen has to pick it
        // up without any action from the user.
        chat().getAsJsonArray("lstMessages").add(reply);
        waitUntil(() -> shows(landing, "Support: We are looking into it"));

        // Back during an open chat asks first; confirming ends the chat on the backend, resets the
        // static chat state, stops polling and starts a new LandingActivity while finishing this
        // one.
        landing.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to end chat?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LandingActivity reloaded = next(landing, LandingActivity.class);
        assertTrue(landing.isFinishing());
        assertTrue(reloaded.getSupportFragmentManager().findFragmentById(R.id.fragment_hook) instanceof LandingFragment);
        assertTrue(chat().get("isEnded").getAsBoolean());
        assertEquals(0, S.CHAT_ID);
        assertFalse(S.isFromSupportChat);
        assertFalse(S.chatThreadHandler.hasCallbacks(S.chatThreadRunnable));
    }

    @Test
    public void supportEndingTheChatStopsItAndBackLeavesWithoutAsking() {
        LandingActivity landing = openChat();
        // Ending the chat on the backend first means the next send is answered with the "This chat
        // has ended" toast.
        chat().addProperty("isEnded", true);
        send(landing, "Are you there?");
        waitUntil(() -> "This chat has ended".equals(ShadowToast.getTextOfLatestToast()));

        // The CHAT_ENDED push disables sending and removes the polling callback.
        MyFirebaseMessagingServiceTest.push("alertType", "" + S.CHAT_ENDED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Chat ended", status(landing));
        assertFalse(landing.findViewById(R.id.btnChatSend).isEnabled());
        assertFalse(S.chatThreadHandler.hasCallbacks(S.chatThreadRunnable));

        // Once the chat has ended, back returns to LandingFragment without a confirmation dialog.
        landing.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(landing.getSupportFragmentManager().findFragmentById(R.id.fragment_hook) instanceof LandingFragment);
    }

    @Test
    public void reopeningTheScreenResumesTheOpenChat() {
        LandingActivity landing = openChat();
        send(landing, "Hello");
        waitUntil(() -> shows(landing, "Ali Raza: Hello"));
        NavigationView nav = landing.findViewById(R.id.nav_view);
        // Leaving for Contact us clears isFromSupportChat and stops polling, but the chat stays
        // open on the backend.
        landing.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_contact_us));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(S.isFromSupportChat);
        assertFalse(S.chatThreadHandler.hasCallbacks(S.chatThreadRunnable));

        // Reopening shows the earlier line with the status "Chat resumed" and creates no second
        // chat record.
        landing.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_chats));
        waitUntil(() -> shows(landing, "Ali Raza: Hello"));
        assertEquals("Chat resumed", status(landing));
        assertEquals(1, backend.data().getAsJsonArray("chats").size());
    }
}
