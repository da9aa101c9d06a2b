/*
 * Robolectric tests of the attachment screen opened by the claim form's Attachments button. Each
 * test drives the screen through IntimationTest's helpers: it registers files with the fake media
 * provider via picked, presses Add to open the chooser, grants the permission and answers the
 * started picker. It then checks three things: the screen's lists, the backend's pending
 * "intimationUploads" and the stored claim's "lstFiles". The order matters because the chooser
 * must start a picker before answer can reply to it, and stored attachments must finish decoding
 * into S.decodedByteList before the screen is opened.
 */
package com.talmetec.tashfa.Intimation.Fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

public class ImageViewFragmentTest extends IntimationTest {

    /**
     * Uploads the backend holds for a claim not yet sent; it can be null before the first upload,
     * which is why the gallery step checks for null before checking the size.
     */
    private JsonArray files() {
        return backend.data().getAsJsonArray("intimationUploads");
    }

    /**
     * Turns the upload's Base64 "fileString" back into the bytes the backend received, so they can
     * be compared with what was picked.
     */
    private static byte[] bytes(JsonObject file) {
        return Base64.getDecoder().decode(file.get("fileString").getAsString());
    }

    @Test
    public void aStoredFileStaysListedAcrossARotation() throws Exception {
        saveNewClaim(picked("9", "discharge slip.pdf", "application/pdf", "%PDF-1.4 discharge slip".getBytes()));
        openFromList(0, ClaimIntimation.class);
        // The stored PDF's bytes are decoded in the background; opening the attachment screen
        // before this finishes would leave its stored list empty.
        waitUntil(() -> S.decodedByteList.size() == 1);
        click(R.id.btnView);
        // The recreated activity replaces landing, so later fragment lookups go through the new
        // fragment manager rather than the destroyed one.
        landing = rotated();
        waitUntil(() -> current() instanceof ImageViewFragment && current().getView() != null);
        // rows lays the list out first, because without a layout pass
        // findViewHolderForAdapterPosition returns null.
        RecyclerView stored = rows(current().getView(), R.id.recyclerViewImageList);
        assertEquals("discharge slip.pdf", ((TextView) stored.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvImageName)).getText().toString());
    }

    @Test
    public void galleryCameraAndFileUploadsAreListedAndCountedOnTheForm() throws Exception {
        openNewClaim();
        click(R.id.btnView);
        ImageViewFragment attachments = (ImageViewFragment) current();

        View chooser = chooser();
        assertEquals("( .image, .pdf )", ((TextView) chooser.findViewById(R.id.txtDocTypes)).getText().toString());
        chooser.findViewById(R.id.layoutGallery).performClick();
        // answer returns the intent the screen started, so the test can check it asked for any
        // image through ACTION_GET_CONTENT.
        Intent gallery = answer(new Intent().setData(picked("7", "xray.png", "image/png", image("png"))));
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        waitUntil(() -> files() != null && files().size() == 1);
        JsonObject upload = files().get(0).getAsJsonObject();
        assertEquals("xray.png", upload.get("fileName").getAsString());
        assertEquals((byte) 0xFF, bytes(upload)[0]);
        waitUntil(() -> rows(attachments.getView(), R.id.recyclerViewImageList).getAdapter().getItemCount() == 1);

        // The camera writes to the URI given in EXTRA_OUTPUT, so the test maps that URI to the
        // temp file's name, path and type. This lets the provider's query and getType describe the
        // photo when the empty result arrives.
        File photo = File.createTempFile("IMG_0001", ".jpg");
        Files.write(photo.toPath(), image("jpg"));
        chooser().findViewById(R.id.layoutCamera).performClick();
        grantPermission();
        // peek leaves the started intent in the queue, so the following answer(null) can still
        // take it and reply to it.
        Intent camera = shadowOf(landing).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Media.files.put(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new String[]{photo.getName(), photo.getPath(), "image/jpeg"});
        answer(null);
        waitUntil(() -> files().size() == 2);
        assertEquals(photo.getName(), files().get(1).getAsJsonObject().get("fileName").getAsString());

        byte[] pdf = "%PDF-1.4 claim form".getBytes();
        chooser().findViewById(R.id.layoutFile).performClick();
        grantPermission();
        answer(new Intent().setData(picked("9", "claim form.pdf", "application/pdf", pdf)));
        waitUntil(() -> files().size() == 3);
        assertArrayEquals(pdf, bytes(files().get(2).getAsJsonObject()));

        chooser().findViewById(R.id.layoutFile).performClick();
        grantPermission();
        // A text/plain file is refused. The dialog repeats the allowed formats, and the upload
        // count stays at 3.
        answer(new Intent().setData(picked("10", "notes.txt", "text/plain", "notes".getBytes())));
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This file type is not allowed. Please upload a file from following formats.", shadowOf(refused).getTitle().toString());
        assertEquals("( .image, .pdf )", shadowOf(refused).getMessage().toString());
        assertEquals(3, files().size());

        RecyclerView list = rows(attachments.getView(), R.id.recyclerViewImageList);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Tapping a row's name opens ImagePopUpFragment; popping the back stack returns to the
        // attachment screen before Done is pressed.
        clickRow(list, 0, R.id.tvImageName);
        assertTrue(current() instanceof ImagePopUpFragment);
        landing.getSupportFragmentManager().popBackStack();
        current().getView().findViewById(R.id.btnDone).performClick();
        // Done returns to the claim form, so form is reassigned for fill and submit to find their
        // fields.
        form = current().getView();
        assertEquals("Attachments (3)", ((Button) form.findViewById(R.id.btnView)).getText().toString());

        fill();
        // Save and send moves the pending uploads into the claim's lstFiles in the order they were
        // picked, and empties intimationUploads afterwards.
        submit(R.id.btnSaveSend);
        JsonObject claim = stored();
        assertTrue(claim.get("isSent").getAsBoolean());
        assertEquals(3, claim.getAsJsonArray("lstFiles").size());
        assertEquals("claim form.pdf", claim.getAsJsonArray("lstFiles").get(2).getAsJsonObject().get("fileName").getAsString());
        assertEquals(0, files().size());
    }

    @Test
    public void inEditModeAStoredFileDownloadsAndANewImageOpensAndIsDeletedOnTheServer() throws Exception {
        byte[] pdf = "%PDF-1.4 discharge slip".getBytes();
        saveNewClaim(picked("9", "discharge slip.pdf", "application/pdf", pdf));
        openFromList(0, ClaimIntimation.class);
        assertEquals("Attachments (1)", ((Button) form.findViewById(R.id.btnView)).getText().toString());
        waitUntil(() -> S.decodedByteList.size() == 1);
        click(R.id.btnView);
        View attachments = current().getView();
        // tvOldAttachments is visible only for an intimation that already has stored files.
        assertEquals(View.VISIBLE, attachments.findViewById(R.id.tvOldAttachments).getVisibility());
        RecyclerView stored = rows(attachments, R.id.recyclerViewImageList);
        assertEquals("discharge slip.pdf", ((TextView) stored.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvImageName)).getText().toString());
        // A stored file is not previewed; tapping it writes its bytes into the public Downloads
        // directory under its own name and shows a toast.
        clickRow(stored, 0, R.id.tvImageName);
        assertEquals("File downloaded successfully in Downloads directory.", ShadowToast.getTextOfLatestToast());
        File downloaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "discharge slip.pdf");
        assertArrayEquals(pdf, Files.readAllBytes(downloaded.toPath()));

        chooser().findViewById(R.id.layoutGallery).performClick();
        answer(new Intent().setData(picked("7", "xray.png", "image/png", image("png"))));
        // In edit mode a newly picked file is saved on the claim at once, so lstFiles grows from 1
        // to 2 without pressing Done.
        waitUntil(() -> stored().getAsJsonArray("lstFiles").size() == 2);
        RecyclerView added = rows(current().getView(), R.id.recyclerViewImageListNew);
        waitUntil(() -> added.getAdapter().getItemCount() == 1);
        clickRow(added, 0, R.id.tvImageName);
        assertTrue(current() instanceof ImagePopUpFragment);
        landing.getSupportFragmentManager().popBackStack();

        // The delete icon shows a progress dialog while the server call runs. Once that dialog
        // closes, the new list and lstFiles are both back to one file fewer.
        clickRow(rows(current().getView(), R.id.recyclerViewImageListNew), 0, R.id.imgViewDelete);
        Dialog deleting = ShadowDialog.getLatestDialog();
        waitUntil(() -> !deleting.isShowing());
        assertEquals(0, rows(current().getView(), R.id.recyclerViewImageListNew).getAdapter().getItemCount());
        assertEquals(1, stored().getAsJsonArray("lstFiles").size());
    }
}
