package com.talmetec.tashfa.Intimation.Fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.R;

import org.json.JSONArray;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Base of the intimation tests: a signed-in member on the claim form, the list and the attachment screen, with
 * the device's media provider that pickers hand files from.
 */
public abstract class IntimationTest extends BackendTest {

    /** The device's media and documents provider: names, paths and types of the files a picker hands back. */
    public static class Media extends ContentProvider {
        static final Map<Uri, String[]> files = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{files.get(uri)[0], files.get(uri)[1]});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return files.get(uri)[2];
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, "" + (files.size() + 1));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    protected LandingActivity landing;
    protected View form;

    /** Starts from the state of a fresh process, which statics of earlier tests would otherwise change. */
    @Before
    public void clearIntimationState() {
        S.viewModelRequest = null;
        S.isClaimIntimationOpen = false;
        S.isAdmissionIntimationOpen = false;
        S.lstAttachmentTypeId = new JSONArray();
        S.jsonArrayImageId = new JSONArray();
        S.decodedByteList = new ArrayList<>();
        S.isOPDChecked = false;
        S.isFromCommentSend = false;
        Media.files.clear();
        Robolectric.setupContentProvider(Media.class, "media");
    }

    protected Fragment current() {
        idle();
        return landing.getSupportFragmentManager().findFragmentById(R.id.fragment_hook);
    }

    protected void signInMember() {
        acceptPrivacyPolicy();
        landing = signIn("member1", "Passw0rd!");
    }

    /** Signs in as member1 and opens a new claim from the dashboard's intimation tile. */
    protected ClaimIntimation openNewClaim() {
        if (landing == null) {
            signInMember();
        }
        landing.findViewById(R.id.colTThree).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutNonPanelIntimation).performClick();
        waitUntil(() -> S.lstAttachmentTypeId.length() > 0);
        form = current().getView();
        return (ClaimIntimation) current();
    }

    /** Lays a list out so that its rows exist. */
    protected static RecyclerView rows(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    protected static void clickRow(RecyclerView list, int row, int view) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(view).performClick();
        idle();
    }

    /** Opens the intimation list from the drawer and the intimation in the given row. */
    protected <T extends Fragment> T openFromList(int row, Class<T> screen) {
        NavigationView nav = landing.findViewById(R.id.nav_view);
        landing.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_intimation));
        waitUntil(() -> landing.findViewById(R.id.recyclerViewIntimations) != null
                && ((RecyclerView) landing.findViewById(R.id.recyclerViewIntimations)).getAdapter() != null
                && ((RecyclerView) landing.findViewById(R.id.recyclerViewIntimations)).getAdapter().getItemCount() > row);
        clickRow(rows(landing.getWindow().getDecorView(), R.id.recyclerViewIntimations), row, R.id.linearLayoutIntimationList);
        waitUntil(() -> screen.isInstance(current()));
        form = current().getView();
        return screen.cast(current());
    }

    /** Opens the intimation list, shows its filters, picks the type, presses Get Data and opens that intimation. */
    protected <T extends Fragment> T openFromList(String type, int intimationId, Class<T> screen) {
        NavigationView nav = landing.findViewById(R.id.nav_view);
        landing.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_intimation));
        waitUntil(() -> landing.findViewById(R.id.spinnerIntimationType) != null
                && ((Spinner) landing.findViewById(R.id.spinnerIntimationType)).getCount() > 1);
        landing.findViewById(R.id.tvFilters).performClick();
        Spinner types = landing.findViewById(R.id.spinnerIntimationType);
        for (int i = 0; i < types.getCount(); i++) {
            if (type.equals(types.getItemAtPosition(i))) {
                types.setSelection(i);
            }
        }
        idle();
        landing.findViewById(R.id.btnGetData).performClick();
        waitUntil(() -> row(intimationId) >= 0);
        clickRow(rows(landing.getWindow().getDecorView(), R.id.recyclerViewIntimations), row(intimationId), R.id.linearLayoutIntimationList);
        waitUntil(() -> screen.isInstance(current()));
        form = current().getView();
        return screen.cast(current());
    }

    private static int row(int intimationId) {
        for (int i = 0; S.viewModelRequestFilters != null && i < S.viewModelRequestFilters.lstIntimations.size(); i++) {
            if (S.viewModelRequestFilters.lstIntimations.get(i).intimationId == intimationId) {
                return i;
            }
        }
        return -1;
    }

    protected void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    protected void click(int id) {
        form.findViewById(id).performClick();
        idle();
    }

    protected String text(int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }

    /** Opens the date field's picker, picks the day days from today and returns the picker. */
    protected DatePickerDialog pick(int field, int days) {
        click(field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    protected static String date(int days, String pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(day.getTime());
    }

    /** Fills a new claim form's required fields, the dates with their pickers. */
    protected void fill() {
        click(R.id.radioButtonPrePostHospitalization);
        type(R.id.etClaimedAmount, "8000");
        type(R.id.etContactNo, "03001234501");
        type(R.id.etNatureOfIllness, "Fracture");
        click(R.id.radioButtonIllnessNo);
        type(R.id.etHospitalName, "General Hospital");
        type(R.id.etHospitalAddress, "Jail Road, Lahore");
        pick(R.id.etAdmissionDate, -10);
        pick(R.id.etDischargeDate, -8);
        click(R.id.radioButtonElective);
        type(R.id.etProcedureAdvised, "Cast");
    }

    /** Presses the form's button that saves, sends or discards, and waits to be back where the form was opened from. */
    protected void submit(int button) {
        click(button);
        waitUntil(() -> !(current() instanceof ClaimIntimation));
    }

    /** Saves a new claim from the dashboard, with the files picked on its attachment screen. */
    protected void saveNewClaim(Uri... files) {
        newClaim(R.id.btnSave, files);
    }

    /** Saves a new claim from the dashboard with save (btnSave) or save and send (btnSaveSend). */
    protected void newClaim(int button, Uri... files) {
        openNewClaim();
        if (files.length > 0) {
            click(R.id.btnView);
            for (Uri file : files) {
                chooser().findViewById(R.id.layoutFile).performClick();
                grantPermission();
                answer(new Intent().setData(file));
            }
            waitUntil(() -> S.jsonArrayImageId.length() == files.length);
            current().getView().findViewById(R.id.btnDone).performClick();
            form = current().getView();
        }
        fill();
        submit(button);
    }

    protected JsonObject stored(int intimationId) {
        for (JsonElement i : backend.data().getAsJsonArray("intimations")) {
            if (i.getAsJsonObject().get("intimationId").getAsInt() == intimationId) {
                return i.getAsJsonObject();
            }
        }
        return null;
    }

    /** The intimation stored last. */
    protected JsonObject stored() {
        JsonArray all = backend.data().getAsJsonArray("intimations");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    protected static byte[] image(String format) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    /** A content URI as a picker returns it, whose bytes the content resolver serves. */
    protected static Uri picked(String id, String name, String type, byte[] bytes) {
        Uri uri = Uri.parse("content://media/external/file/" + id);
        Media.files.put(uri, new String[]{name, "/storage/emulated/0/Download/" + name, type});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        return uri;
    }

    /** Grants the permission the screen last asked for, as the system's permission screen does. */
    protected void grantPermission() {
        ShadowActivity.PermissionsRequest request = shadowOf(landing).getLastRequestedPermission();
        ReflectionHelpers.setField(Activity.class, landing, "mHasCurrentPermissionsRequest", false);
        landing.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
    }

    /** Answers the activity the screen started for a result. */
    protected Intent answer(Intent data) {
        Intent started = shadowOf(landing).getNextStartedActivityForResult().intent;
        shadowOf(landing).receiveResult(started, Activity.RESULT_OK, data);
        idle();
        return started;
    }

    /** Presses Add on the attachment screen and returns the chooser it shows. */
    protected View chooser() {
        current().getView().findViewById(R.id.btnAdd).performClick();
        idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutcard).getRootView();
    }
}
