/*
 * Lets a user view, add and remove the attachments of an intimation in one of three modes, chosen
 * by the constructor used: a new intimation, a list of already picked entries, or an existing
 * intimation given as a ViewModelIntimationRequest with a view-mode flag. onCreateView connects
 * one or two RecyclerView lists, one to S.jsonArrayImageId (entries added in this session) and one
 * to the view model's lstFiles (files already on the server). Their callbacks open image pop-ups,
 * save files to Downloads or delete entries. Adding runs from the Add button through a picker
 * dialog, a storage permission prompt where needed and onActivityResult, which builds a server
 * file name and calls CallApiForImageUpload; a successful upload appends an entry to
 * S.jsonArrayImageId. Deletes rebuild the shared lists and then re-create this fragment by popping
 * and pushing it, so the lists redraw from the updated data.
 */
package com.talmetec.tashfa.Intimation.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.Intimation.Adapters.ImageListRecyclerViewAdapter;
import com.talmetec.tashfa.Intimation.Adapters.NewImageListRecyclerViewAdapter;
import com.talmetec.tashfa.Intimation.Models.FileModel;
import com.talmetec.tashfa.Models.ViewModelIntimationRequest;
import com.talmetec.tashfa.R;
import com.talmetec.tashfa.Utils.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own Add and Done button clicks; onCreateView registers this instance as their
 * listener.
 */
public class ImageViewFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "ImageViewFragment";
    /**
     * Request codes passed to requestPermissions and startActivityForResult, so the callbacks can
     * tell which prompt or picker returned. READ_REQUEST_CODE_FILE is used both as the storage
     * permission code and as the file picker's result code.
     */
    private static final int REQUEST_WRITE_PERMISSION = 786;
    private static final int READ_REQUEST_CODE_GALLERY = 111;
    private static final int READ_REQUEST_CODE_CAMERA = 222;
    private static final int READ_REQUEST_CODE_PDF = 333;
    private static final int READ_REQUEST_CODE_WORD = 555;
    private static final int READ_REQUEST_CODE_EXCEL = 666;
    private static final int READ_REQUEST_CODE_PPTX = 999;
    private static final int READ_REQUEST_CODE_ZIP = 888;
    private static final int READ_REQUEST_CODE_TEXT = 777;
    private static final int READ_REQUEST_CODE_CSV = 444;
    private static final int READ_REQUEST_CODE_FILE = 115;

    /**
     * Content URI of an empty MediaStore image row, created just before the camera is launched so
     * the camera writes the photo into it; the camera branch of onActivityResult reads it back.
     */
    Uri mCapturedImageURI;

    /**
     * Drives recyclerViewImageList, over either the view model's lstFiles or S.jsonArrayImageId
     * depending on the branch taken in onCreateView.
     */
    ImageListRecyclerViewAdapter adapter;
    /**
     * Drives recyclerViewImageListNew over S.jsonArrayImageId. It is created only in the
     * existing-intimation mode with flag S.CAN_UPDATE, S.CAN_UPDATE_OWN_PART or 0, so upload
     * results notify it only in those modes.
     */
    NewImageListRecyclerViewAdapter adapterNew;
    /**
     * The attachment-source picker; every picker or camera launch starts from it, so
     * onActivityResult can dismiss it without a null check.
     */
    AlertDialog alertDialogImageSelector;
    /**
     * Set to the dialog of the latest upload or delete call on API 23 and above, so only the most
     * recent dialog is reachable through this field.
     */
    ProgressDialog progressDialog;
    JSONObject jsonObjectApiUpload;
    /**
     * Index of the loop over multiple picked gallery images in onActivityResult; a field, so it
     * resets to 0 at the start of each run.
     */
    int currentIndex = 0;
    /**
     * Type string sent as the upload's extension: the MIME subtype for gallery picks and the path
     * extension for camera shots.
     */
    String fileType;
    /**
     * Comma-joined list of allowed document types built by ShowAlertDialogImage and shown again by
     * showConfirmationDialog when a picked file's type is refused.
     */
    String documentTypes;
    /**
     * Server id of the intimation, read from the view model in onCreateView; it stays 0 when there
     * is no view model.
     */
    int intimationId;
    RecyclerView recyclerViewImageList;
    RecyclerView recyclerViewImageListNew;
    ImageView imgView;
    /**
     * Reference to this instance, used as the current fragment when the anonymous listeners
     * replace it through S.sFragmentToFragmentCall.
     */
    Fragment fragment;
    ViewModelIntimationRequest viewModelIntimationRequest;
    Bitmap bitmap;
    int intimationTypeId;
    /**
     * The attachment entries this instance was built with; the not-update delete handlers rebuild
     * S.jsonArrayImageId from it, skipping the deleted position.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * True only through the first constructor with true, which selects the new-intimation branch
     * of onCreateView.
     */
    Boolean fromNewIntimation = false;
    Button btnAdd;
    Button btnDone;
    LinearLayout linearLayoutButtons;
    TextView txtDocTypes;
    TextView tvOldAttachments;
    /**
     * Copy of lstFiles taken before a delete, so a failed server delete can put the old list back.
     */
    List<FileModel> tempList = new ArrayList<>();
    /**
     * -1 unless the view-model constructor set it. It decides which lists appear, whether deletes
     * go to the server, which adapter an upload result notifies and which intimationId an upload
     * sends.
     */
    int viewModeFlag = -1;
    /**
     * Position of the lstFiles entry being downloaded, passed from the tap handler to
     * CallApiForImageDownload; -1 means no position.
     */
    int downloadPosition = -1;
    /**
     * Static, so every instance of this fragment shares one Volley queue, created on first use by
     * getRequestQueue.
     */
    private static RequestQueue sRequestQueue;

    /**
     * Static count set in onCreateView from the sizes of S.jsonArrayImageId and lstFiles, then
     * raised by one for each multi-picked image uploaded in the update modes.
     */
    static int attachmentCount;

    /**
     * Leaves fromNewIntimation false, viewModeFlag -1 and the view model null, so onCreateView
     * takes the not-new branch and lists S.jsonArrayImageId in the main list.
     */
    public ImageViewFragment() {
        // Required empty public constructor
    }





    /**
     * New-intimation mode when fromNew is true. jsonArray takes the same object as
     * S.jsonArrayImageId, not a copy. setRetainInstance keeps this instance across configuration
     * changes, so the fields set here are not lost to a re-creation through the empty constructor.
     */
    public ImageViewFragment(Boolean fromNew, int iTypeId) {

        fromNewIntimation = fromNew;
        fragment = this;
        jsonArray = S.jsonArrayImageId;
        intimationTypeId = iTypeId;
        setRetainInstance(true);
    }


    /**
     * Mode with a list of entries and no view model: onCreateView's intimationId lookup throws on
     * the null view model and is caught, and the main list shows S.jsonArrayImageId while deletes
     * rebuild from jArray.
     */
    public ImageViewFragment(JSONArray jArray, int iTypeId) {

        this.fragment = this;

        jsonArray = jArray;
        intimationTypeId = iTypeId;
        setRetainInstance(true);
    }





    /**
     * Existing-intimation mode. decodedByteList goes to S.decodedByteList, the per-position cache
     * of downloaded bytes that the lstFiles list reads. jsonArray stays empty, so onCreateView
     * puts lstFiles in the main list.
     */
    public ImageViewFragment(ViewModelIntimationRequest viewModelIntimationRequest,int flag, List<byte[]> decodedByteList,int iTypeId) {
        this.viewModelIntimationRequest = viewModelIntimationRequest;
        this.fragment = this;
        viewModeFlag = flag;
        S.decodedByteList = decodedByteList;
        intimationTypeId = iTypeId;
        setRetainInstance(true);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An unconfigured builder enables no checks, so setVmPolicy replaces any earlier
        // process-wide VM policy with one that reports nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_image_view, container, false);
        recyclerViewImageList = view.findViewById(R.id.recyclerViewImageList);
        recyclerViewImageListNew = view.findViewById(R.id.recyclerViewImageListNew);
        imgView = view.findViewById(R.id.imageView);
        linearLayoutButtons = view.findViewById(R.id.linearLayoutButtons);
        tvOldAttachments = view.findViewById(R.id.tvOldAttachments);
        btnAdd = view.findViewById(R.id.btnAdd);
        btnDone = view.findViewById(R.id.btnDone);
        btnAdd.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        // Without a view model the first line throws; the catch keeps intimationId at 0 and
        // attachmentCount at its previous value.
        try {
            intimationId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationId");

            // Examples: no new entries and 3 server files gives 4; 2 new and 3 server files gives
            // 5; 3 new and 2 server files gives 4.
            if (S.jsonArrayImageId.length() == 0) {
                attachmentCount = viewModelIntimationRequest.lstFiles.size() + 1;
            } else if (S.jsonArrayImageId.length() < viewModelIntimationRequest.lstFiles.size()) {
                attachmentCount = viewModelIntimationRequest.lstFiles.size() + S.jsonArrayImageId.length();
            } else {
                attachmentCount = S.jsonArrayImageId.length() + 1;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Any mode but the new-intimation one; the "old attachments" label starts visible and may
        // be hidden below.
        if (!fromNewIntimation) {
            tvOldAttachments.setVisibility(View.VISIBLE);
            // Add and Done appear only for the update flags and flag 0; with other flags the user
            // can only view, and adapterNew is not created.
            if (viewModeFlag == S.CAN_UPDATE || viewModeFlag == S.CAN_UPDATE_OWN_PART || viewModeFlag == 0) {
                linearLayoutButtons.setVisibility(View.VISIBLE);
                // The else belongs to the viewModeFlag != 0 test, so with flag 0 the label is
                // always hidden; with the update flags it is hidden only when the intimation has
                // no server files.
                if(viewModeFlag != 0){
                if (viewModelIntimationRequest.lstFiles.size() == 0) {
                    tvOldAttachments.setVisibility(View.GONE);
                }}
                else {
                    tvOldAttachments.setVisibility(View.GONE);
                }

                // Resets S.imageCount to 1 whenever the list of new entries is empty.
                if (S.jsonArrayImageId.length() == 0) {
                    S.imageCount = 1;
                }

                adapterNew = new NewImageListRecyclerViewAdapter(getActivity(), S.jsonArrayImageId, new NewImageListRecyclerViewAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View v, final int position, int fileId, String uri) {

                        try {
                            // Reads the entry's stored file name; a name with no "." makes
                            // lastIndexOf return -1, substring throws, and the catch shows the
                            // toast.
                            String fileName = S.jsonArrayImageId.getJSONObject(position).getString("fileName");
                            Log.i(TAG, "image file uri: " + fileName);

                            String fileType = fileName.substring(fileName.lastIndexOf("."));

                            // Only .png, .jpeg and .jpg entries open a pop-up; taps on other types
                            // do nothing here.
                            if (fileType.equalsIgnoreCase(".png") || fileType.equalsIgnoreCase(".jpeg") || fileType.equalsIgnoreCase(".jpg")) {

                                // The bitmap is loaded from the URI string the adapter passes with
                                // the tap, not from the entry's "Uri" key.
                                Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Uri.parse(uri));

                                S.sFragmentToFragmentCall(new ImagePopUpFragment(imageBitmap), fragment);

                            }
                        }

                        catch (Exception ex) {
                            Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onItemDelete(View view, int position) {

                        try {
                            // jsonArray keeps the old array while S.jsonArrayImageId is rebuilt
                            // from it without the deleted position.
                            jsonArray = S.jsonArrayImageId;
                            S.jsonArrayImageId = new JSONArray();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (i != position) {
                                    JSONObject object = new JSONObject();
                                    // Only these four keys are copied; if an entry lacks one,
                                    // getString throws, the catch shows the toast, and the new
                                    // array keeps the entries copied before it.
                                    object.put("imageId", jsonArray.getJSONObject(i).getString("imageId"));
                                    object.put("fileName", jsonArray.getJSONObject(i).getString("fileName"));
                                    object.put("fileRealName", jsonArray.getJSONObject(i).getString("fileRealName"));
                                    object.put("Uri", jsonArray.getJSONObject(i).getString("Uri"));
                                    S.jsonArrayImageId.put(object);
                                } else if (i == position) {
                                    // With flag 0 nothing is sent to the server. In the update
                                    // modes lstFiles is saved to tempList first and the entry's
                                    // imageId is sent as the file id to delete.
                                    if(viewModeFlag!=0){
                                    tempList = viewModelIntimationRequest.lstFiles;
                                    CallApiForDeleteAttachment(intimationId, jsonArray.getJSONObject(i).getString("imageId"));}
                                }
                            }

                            // The current fragment is popped and a new one pushed with the same
                            // arguments, so the lists are rebuilt from the updated static data. In
                            // the other modes the server's answer does this.
                            if (viewModeFlag == 0) {
                                getFragmentManager().popBackStack();

                                S.sFragmentToFragmentCall(new ImageViewFragment(viewModelIntimationRequest, viewModeFlag, S.decodedByteList,intimationTypeId), fragment);
                            }
                        }

                        catch (Exception ex) {
                            Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });



                recyclerViewImageListNew.setAdapter(adapterNew);
            }
            // jsonArray is empty only in the view-model and new-intimation constructors, and the
            // view model is set only in the first of them, so this picks the lstFiles list for
            // existing intimations.
            if ( jsonArray.length() == 0 && viewModelIntimationRequest != null) {
                // List of files already on the server; taps either reuse cached bytes or download
                // them.
                adapter = new ImageListRecyclerViewAdapter(getActivity(), viewModelIntimationRequest.lstFiles, new ImageListRecyclerViewAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View v, final int position, int fileId, String uri) {

                        // Positions past the end of S.decodedByteList, or with no bytes stored, have
                        // no cached bytes yet, so they are fetched from the server. Other positions
                        // reuse the bytes at the same index, which must line up with lstFiles.
                        if(position>= S.decodedByteList.size() || S.decodedByteList.get(position) == null){
                            // The position is handed over through a field because
                            // CallApiForImageDownload takes only the file id.
                            downloadPosition = position;
                            CallApiForImageDownload(fileId);
                        }
                        else {
                            Log.i(TAG, "Image position is: " + position);
                            try {
                                // The extension is taken from the server file name after its last
                                // ".", e.g. "scan.JPG" gives ".JPG", which the case-insensitive
                                // check accepts.
                                String fileType = viewModelIntimationRequest.lstFiles.get(position).fileName.substring(viewModelIntimationRequest.lstFiles.get(position).fileName.lastIndexOf("."));

                                if (fileType.equalsIgnoreCase(".png") || fileType.equalsIgnoreCase(".jpeg") || fileType.equalsIgnoreCase(".jpg")) {

                                    Bitmap imageBitmap = BitmapFactory.decodeByteArray(S.decodedByteList.get(position), 0, S.decodedByteList.get(position).length);
                                    FragmentToFragmentCall(new ImagePopUpFragment(imageBitmap), fragment);
                                } else {
                                    File pdfFile = null;
                                    // Non-image files are written to the public Downloads
                                    // directory; resolveInDirectory throws if the name would
                                    // resolve outside it.
                                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                                    pdfFile = resolveInDirectory(path, "/" + viewModelIntimationRequest.lstFiles.get(position).fileName);
                                    // An existing file of that name is not overwritten, and the
                                    // same success toast is shown either way.
                                    if (!pdfFile.exists()) {

                                        FileOutputStream fos = new FileOutputStream(pdfFile);
                                        fos.write(S.decodedByteList.get(position));
                                        fos.flush();
                                        fos.close();
                                        Toast.makeText(getContext(), "File downloaded successfully in Downloads directory.", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getContext(), "File downloaded successfully in Downloads directory.", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            } catch (final Exception ex) {
                                // Any failure in this branch, including a write error or a name
                                // refused by resolveInDirectory, ends in this toast.
                                Toast.makeText(getActivity(), "No supported applications found to open the file.", Toast.LENGTH_SHORT).show();
                                Log.d(TAG, "onItemClick: " + ex);
                            }
                        }

                    }


                    @Override
                    public void onItemDelete(View view, int position, final int intimation) {


                        // Cached bytes from the deleted position on no longer line up with
                        // lstFiles, so they are dropped and fetched again when tapped.
                        if (position < S.decodedByteList.size()) {
                            S.decodedByteList.subList(position, S.decodedByteList.size()).clear();
                        }

                        // tempList keeps the old list for restoring on a failed delete, while
                        // lstFiles gets a fresh list without the deleted position.
                        tempList = viewModelIntimationRequest.lstFiles;
                        viewModelIntimationRequest.lstFiles = new ArrayList<>();

                        for (int i = 0; i < tempList.size(); i++) {
                            if (i != position) {

                                // Only isSent, fileName and intimationFileId are carried to the
                                // new FileModel objects.
                                FileModel model = new FileModel();
                                model.isSent = tempList.get(i).isSent;
                                model.fileName = tempList.get(i).fileName;
                                model.intimationFileId = tempList.get(i).intimationFileId;

                                viewModelIntimationRequest.lstFiles.add(model);
                            } else if (i == position) {
                                // The adapter's third callback argument is sent as the file id; on
                                // success CallApiForDeleteAttachment re-creates this fragment from
                                // the shortened list.
                                CallApiForDeleteAttachment(intimationId, "" + intimation);
                            }
                        }
                    }
                });
            } else {
                // Reached when this instance was built with entries or has no view model; both
                // taps and deletes work on S.jsonArrayImageId and never call the server.
                adapter = new ImageListRecyclerViewAdapter(getActivity(), S.jsonArrayImageId, new ImageListRecyclerViewAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View v, final int position, int fileId, String uri) {

                        try {

                            Uri imageUri = Uri.parse(S.jsonArrayImageId.getJSONObject(position).getString("Uri"));
                            // The type is read from the end of the stored "Uri" string, so a URI
                            // with no "." throws and shows the toast.
                            String fileType = imageUri.toString().substring(imageUri.toString().lastIndexOf("."));

                            if (fileType.equalsIgnoreCase(".png") || fileType.equalsIgnoreCase(".jpeg") || fileType.equalsIgnoreCase(".jpg")) {

                                Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Uri.parse(uri));

                                    S.sFragmentToFragmentCall(new ImagePopUpFragment(imageBitmap), fragment);

                            }
                        } catch (Exception ex) {
                            Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onItemDelete(View view, int position, int intimationId) {


                        try {
                            // The shared list is emptied first and refilled below from jsonArray
                            // without the deleted position.
                            S.jsonArrayImageId = new JSONArray();

                            // Deleting the only entry leaves S.jsonArrayImageId empty and goes
                            // back instead of redrawing an empty list.
                            if (jsonArray.length() == 1) {
                                getActivity().onBackPressed();
                            } else {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if (i != position) {
                                        JSONObject object = new JSONObject();
                                        object.put("imageId", jsonArray.getJSONObject(i).getString("imageId"));
                                        object.put("fileName", jsonArray.getJSONObject(i).getString("fileName"));
                                        object.put("fileRealName", jsonArray.getJSONObject(i).getString("fileRealName"));
                                        object.put("Uri", jsonArray.getJSONObject(i).getString("Uri"));
                                        S.jsonArrayImageId.put(object);
                                    }
                                }

                                // Pops this fragment and pushes a new one built on the rebuilt
                                // S.jsonArrayImageId, so the list redraws from it.
                                getFragmentManager().popBackStack();

                                S.sFragmentToFragmentCall(new ImageViewFragment(S.jsonArrayImageId, intimationTypeId), fragment);
                            }
                        } catch (Exception ex) {
                            Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });


            }

        } else {
            // Clears the creation date and sets the intimation id to "0", so names built in
            // onActivityResult use the current date and id 0 for a new intimation.
            S.sCreatedOn=null;
            S.sIntimationId="0";
            // The buttons always show for a new intimation and the "old attachments" label never
            // does.
            linearLayoutButtons.setVisibility(View.VISIBLE);
            tvOldAttachments.setVisibility(View.GONE);
            // Same counter reset as in the update branch when nothing has been added yet.
            if (S.jsonArrayImageId.length() == 0) {
                S.imageCount = 1;
            }

            adapter = new ImageListRecyclerViewAdapter(getActivity(), S.jsonArrayImageId, new ImageListRecyclerViewAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View v, final int position, int fileId, String uri) {

                    try {

                        // As in the other tap handlers, the extension comes after the last "." of
                        // the stored name and only image types open the pop-up.
                        String fileName = S.jsonArrayImageId.getJSONObject(position).getString("fileName");
                        String fileType = fileName.substring(fileName.lastIndexOf("."));

                        if (fileType.equalsIgnoreCase(".png") || fileType.equalsIgnoreCase(".jpeg") || fileType.equalsIgnoreCase(".jpg")) {

                            Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Uri.parse(uri));

                            S.sFragmentToFragmentCall(new ImagePopUpFragment(imageBitmap), fragment);

                        }
                    } catch (Exception ex) {
                        Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onItemDelete(View view, int position, int intimationId) {


                    try {
                        S.jsonArrayImageId = new JSONArray();

                        // A single entry means the list becomes empty, so the user is sent back
                        // rather than shown an empty list.
                        if (jsonArray.length() == 1) {
                            getActivity().onBackPressed();
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (i != position) {
                                    JSONObject object = new JSONObject();
                                    object.put("imageId", jsonArray.getJSONObject(i).getString("imageId"));
                                    object.put("fileName", jsonArray.getJSONObject(i).getString("fileName"));
                                    object.put("fileRealName", jsonArray.getJSONObject(i).getString("fileRealName"));
                                    object.put("Uri", jsonArray.getJSONObject(i).getString("Uri"));
                                    S.jsonArrayImageId.put(object);
                                }
                            }

                            getFragmentManager().popBackStack();

                            // Re-created with the new-intimation constructor, which takes
                            // S.jsonArrayImageId as its jsonArray, so the next delete works on the
                            // rebuilt list.
                            S.sFragmentToFragmentCall(new ImageViewFragment(true, intimationTypeId), fragment);
                        }
                    } catch (Exception ex) {
                        Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }

        // adapterNew is still null in the modes that do not create it, which leaves the second
        // list with no adapter.
        recyclerViewImageList.setAdapter(adapter);
        recyclerViewImageListNew.setAdapter(adapterNew);

        // Both lists get their own vertical LinearLayoutManager; a layout manager can belong to
        // only one RecyclerView.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity());
        horizontalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewImageList.setLayoutManager(horizontalLayoutManager);
        recyclerViewImageList.setHasFixedSize(false);



        LinearLayoutManager horizontalLayoutManagerNew = new LinearLayoutManager(getActivity());
        horizontalLayoutManagerNew.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewImageListNew.setLayoutManager(horizontalLayoutManagerNew);
        recyclerViewImageListNew.setHasFixedSize(false);
        return view;
    }


    /**
     * Fetches one server file by id, caches its bytes at the tapped position of S.decodedByteList
     * and then shows it as an image pop-up or saves it to Downloads.
     */
    public void CallApiForImageDownload(int fileId) {

        Log.i(TAG, "FileID: " + fileId);
        // The position is read and reset to -1 before the request, so a later call that does not
        // set it appends its bytes instead of reusing an old position.
        final int targetPosition = downloadPosition;
        downloadPosition = -1;
        // Cancelable by the user; both response listeners dismiss it.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);

        String requestURL = FlavourConstant.sRequestURL + "Intimation/DownloadIntimationFile";

        Map<String, Integer> params = new HashMap<String, Integer>();
        params.put("intimationFileId", fileId);

        // The body is a single key, e.g. {"intimationFileId": 42}.
        JSONObject parameters = new JSONObject(params);

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, requestURL, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                progressDialog.dismiss();

                Gson gson = new Gson();

                try {


                    String message = jsonObject.getString("message");
                    String statusCode = jsonObject.getString("statusCode");
                    // The "data" field holds a JSON text that is parsed again to read "fileString"
                    // and "fileName".
                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                    final String fileStato = data.getString("fileString");
                    // fileString is Base64 text; for non-image bytes BitmapFactory returns null,
                    // and that bitmap is used only on the image path.
                    final byte[] fileString = Base64.decode(fileStato, Base64.DEFAULT);
                    final Bitmap imageBitmap  = BitmapFactory.decodeByteArray(fileString, 0, fileString.length);

                    // The decoded bytes are stored at the tapped position of S.decodedByteList
                    // before the status code is checked.
                    if (targetPosition >= 0) {
                        // Pads with nulls up to the target index; e.g. a list of size 1 and target
                        // 3 grows to size 4 with nulls at 1, 2 and 3, then index 3 gets the bytes.
                        while (S.decodedByteList.size() <= targetPosition) {
                            S.decodedByteList.add(null);
                        }
                        S.decodedByteList.set(targetPosition, fileString);
                    } else {
                        S.decodedByteList.add(fileString);
                    }

                    // Only a status code equal to S.sSuccessStatusCode shows the file; any other
                    // shows the server's message.
                    if (statusCode.equals(S.sSuccessStatusCode)) {

                        try {


                            // The type comes after the last "." of the server's file name, and the
                            // same three image extensions as elsewhere open a pop-up.
                            String fileType = data.getString("fileName").substring(data.getString("fileName").lastIndexOf("."));

                            if (fileType.equalsIgnoreCase(".png") || fileType.equalsIgnoreCase(".jpeg") || fileType.equalsIgnoreCase(".jpg")) {
                                S.sFragmentToFragmentCall(new ImagePopUpFragment(imageBitmap), fragment);
                            } else {


                                File pdfFile = null;
                                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                                // The saved name is the part after the last "_", e.g.
                                // "17_report.pdf" is saved as "report.pdf"; a name with no "_" is
                                // kept whole.
                                pdfFile = resolveInDirectory(path, "/" + data.getString("fileName").substring(data.getString("fileName").lastIndexOf("_") + 1));
                                if (!pdfFile.exists()) {

                                    FileOutputStream fos = new FileOutputStream(pdfFile);
                                    fos.write(fileString);
                                    fos.flush();
                                    fos.close();
                                    Toast.makeText(getContext(), "File downloaded successfully in Downloads directory.", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), "File downloaded successfully in Downloads directory.", Toast.LENGTH_SHORT).show();
                                }

                            }
                        } catch (Exception ex) {
                            Log.e(TAG, "onResponse: ", ex);
                            Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures dismiss the dialog and show Volley's error text.
                Log.d("Error.ResponseModel", error.toString());
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Volley Error :" + error, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);

                return headers;
            }
        };

        // The timeout comes from S.sSocketTimeOutInMS, with Volley's default retry count and
        // backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // All calls share one request queue.
        RequestQueue queue = getRequestQueue();
        queue.add(jsonObjReq);
    }


    /**
     * Joins name to base and refuses any result whose canonical path is not inside base. A leading
     * "/" in name still resolves under base. With base "/x/Download", "/../a.pdf" resolves to
     * "/x/a.pdf" and throws; the added separator also refuses a sibling such as
     * "/x/Download2/a.pdf".
     */
    private static File resolveInDirectory(File base, String name) throws IOException {
        File target = new File(base, name);
        String basePath = base.getCanonicalPath();
        if (!target.getCanonicalPath().startsWith(basePath + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    /**
     * Reads the whole stream and closes it.
     */
    private static byte[] readStreamFully(InputStream in) throws IOException {
        // Copies the stream in chunks of up to 8192 bytes until read returns -1; an empty stream
        // gives an empty array, and the finally block closes the stream even when a read fails.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Lazily builds the shared queue on the first call from any instance; later calls reuse it.
     */
    private RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            // The application context keeps the static queue from holding an activity. HurlStack
            // gets no URL rewriter and uses the socket factory from S.sGetSocketFactory for HTTPS
            // connections.
            sRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext(), new HurlStack(null, S.sGetSocketFactory(getActivity())));
        }
        return sRequestQueue;
    }

    /**
     * Replaces the content of R.id.fragment_hook with fragment and adds the change to the back
     * stack, so Back returns to fragmentCurrent; here it opens image pop-ups from the lstFiles
     * list.
     */
    public static void FragmentToFragmentCall(Fragment fragment, Fragment fragmentCurrent) {
        FragmentManager fragmentManager = fragmentCurrent.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.fragment_hook, fragment);

        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {

        // Add opens the source picker and Done pops this fragment off the back stack.
        switch (view.getId()) {
            case R.id.btnAdd:

                // An empty S.lstAttachmentTypeId means no type may be attached, so the picker is
                // not shown.
                if (S.lstAttachmentTypeId.length() == 0) {
                    Toast.makeText(getContext(), "No documents can be attached.", Toast.LENGTH_SHORT).show();
                } else {
                    ShowAlertDialogImage();
                }

                break;

            case R.id.btnDone:


                getFragmentManager().popBackStack();
                break;
        }
    }


    /**
     * Builds and shows the attachment-source dialog, revealing only the options the allowed types
     * permit.
     */
    public void ShowAlertDialogImage() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.alert_dialog_image_selector, null);

        txtDocTypes = view.findViewById(R.id.txtDocTypes);

        view.animate();


        builderSingle.setView(view);

        LinearLayout layoutCard = view.findViewById(R.id.linearLayoutcard);
        LinearLayout layoutGallery = view.findViewById(R.id.layoutGallery);
        LinearLayout layoutCamera = view.findViewById(R.id.layoutCamera);
        LinearLayout layoutFile = view.findViewById(R.id.layoutFile);

        // The types are joined with ", " and shown in brackets, e.g. ".pdf" and ".image" give "(
        // .pdf, .image )".
        documentTypes = "";
        try {
            for (int i = 0; i < S.lstAttachmentTypeId.length(); i++) {
                if (i != S.lstAttachmentTypeId.length() - 1) {

                    documentTypes += S.lstAttachmentTypeId.getJSONObject(i).get("attachmentDocumentType").toString() + ", ";
                } else {
                    documentTypes += S.lstAttachmentTypeId.getJSONObject(i).get("attachmentDocumentType").toString();
                }

                // An ".image" type reveals camera and gallery; any other type reveals the file
                // picker, and the card appears in both cases.
                if (S.lstAttachmentTypeId.getJSONObject(i).get("attachmentDocumentType").toString().equalsIgnoreCase(".image")) {

                    layoutCard.setVisibility(View.VISIBLE);
                    layoutCamera.setVisibility(View.VISIBLE);
                    layoutGallery.setVisibility(View.VISIBLE);


                } else {
                    layoutCard.setVisibility(View.VISIBLE);
                    layoutFile.setVisibility(View.VISIBLE);
                }
            }

            // If reading any type throws, the empty catch below skips this line, so the label
            // keeps its layout text and only the options seen so far are shown.
            txtDocTypes.setText("( " + documentTypes + " )");

        } catch (Exception ex) {

        }


        layoutGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The gallery needs no permission prompt: it starts a multi-select image picker at
                // once.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, READ_REQUEST_CODE_GALLERY);

            }
        });

        layoutCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Camera and file options first go through requestPermission, which may finish in
                // onRequestPermissionsResult.
                requestPermission("cam");
            }
        });


        layoutFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermission("file");

            }
        });


        alertDialogImageSelector = builderSingle.create();
        alertDialogImageSelector.show();
    }


    /**
     * On API 23 and above it asks for storage write access and continues in
     * onRequestPermissionsResult; below that the permission is granted at install, so the camera
     * or file picker starts at once. A type other than "cam" or "file" does nothing.
     */
    private void requestPermission(String type) {
        if (type.equalsIgnoreCase("cam")) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
            } else {


                // Inserts an empty image row so the camera has a content URI to write into; the
                // URI is kept for onActivityResult.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "Image File name");
                mCapturedImageURI = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
                startActivityForResult(intent, READ_REQUEST_CODE_CAMERA);
            }
        } else if (type.equalsIgnoreCase("file")) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, READ_REQUEST_CODE_FILE);
            } else {

                // Opens a multi-select picker for any type; onActivityResult filters the result
                // against Utils.getTypeList.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, READ_REQUEST_CODE_FILE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request above asks for one permission, so only the first result is read; the code
        // says whether to start the camera or the file picker.
        if (requestCode == REQUEST_WRITE_PERMISSION && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Image File name");
            mCapturedImageURI = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
            startActivityForResult(intent, READ_REQUEST_CODE_CAMERA);
        } else if (requestCode == READ_REQUEST_CODE_FILE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, READ_REQUEST_CODE_FILE);
        } else {
            Toast.makeText(getActivity(), "Please allow storage permissions to continue!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles every picker and camera result. Gallery images are compressed to JPEG before upload,
     * camera shots likewise, and other files are sent as their raw bytes after a type check.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent resultData) {

        // A processing dialog is shown for every result, including cancels; each branch below
        // dismisses it.
        S.sDialogCancelable = S.sShowDialog(getActivity(), S.sPleaseWait, S.sProcessing, true, false, true);
        byte[] imageBuffer = null;
        if (alertDialogImageSelector.isShowing()) {
            alertDialogImageSelector.dismiss();
        }

        final List<Uri> uriList = new ArrayList<>();
        S.sDialogCancelable.show();

        // A gallery result with no data, e.g. a cancel, falls through to the final else, which
        // only dismisses the dialog.
        if (resultData != null && requestCode == READ_REQUEST_CODE_GALLERY) {

            if (resultCode == Activity.RESULT_OK) {
                String[] proj = {MediaStore.Images.Media.DATA};
                List<String> fileNameList = new ArrayList<>();
                Cursor cursor;

                // getData is set for a single pick and getClipData for several; the single case is
                // handled here, and the multi loop below then finds uriList empty.
                if (resultData.getData() != null) {
                    // if single image is selected
                    Uri selectedFileUri = resultData.getData();
                    String selectedName = getFileName(selectedFileUri);
                    String[] splitName = selectedName.split("\\.");
                    Log.i("FileNameSEG", "fileName " + selectedName);
                    // A name with no "." gets ".jpg", e.g. "IMG_1" becomes "IMG_1.jpg", while
                    // "photo.png" is kept.
                    String fileName = splitName.length == 1 ? selectedName + ".jpg" : selectedName;

                    fileType = getContext().getContentResolver().getType(selectedFileUri);
                    // Drops the leading "image/" of the MIME type, so "image/jpeg" gives "jpeg".
                    fileType = fileType.substring(6);

                    cursor = getContext().getContentResolver().query(selectedFileUri, proj, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        cursor.getColumnIndex(proj[0]);
                        cursor.close();
                    }

                    try {

                        InputStream image_stream;

                        image_stream = getActivity().getContentResolver().openInputStream(selectedFileUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(image_stream);
                        image_stream.close();

                        // onActivityResult already runs on the main thread, so posting only delays
                        // compression and upload until this callback has returned.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        Runnable myRunnable = () -> {

                            ByteArrayOutputStream stream = new ByteArrayOutputStream();

                            //Compressing the image at JPEG quality 50 to reduce the size
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                            final byte[] imageBuffer1 = stream.toByteArray();


                            // A stored creation date is parsed as "yyyy-MM-dd'T'HH:mm" and written
                            // again as day, short month and year; with no stored date the current
                            // date is used.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                            SimpleDateFormat simpleDateFormatWithTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                            String createdOn = null;
                            try {
                                if (S.sCreatedOn == null) {
                                    createdOn = simpleDateFormat.format(new Date());
                                } else {
                                    createdOn = simpleDateFormat.format(simpleDateFormatWithTime.parse(S.sCreatedOn));
                                }


                                // Null or empty claim amounts are written back to S as "0", so
                                // later uploads also send "0".
                                if (S.sClaimAmount == null) {
                                    S.sClaimAmount = "0";
                                } else if (S.sClaimAmount.isEmpty()) {
                                    S.sClaimAmount = "0";
                                }

                                // A null intimation id becomes "0" here; it is the second-to-last
                                // part of the name.
                                if (S.sIntimationId == null) {
                                    S.sIntimationId = "0";
                                }


                                String fileName1 = "";

                                // The server name joins fields with "-" in the order policy,
                                // client, member, patient, amount, date, intimation id and
                                // original name, leaving out a client or patient that is null.
                                if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {

                                    if (S.sPatientName != null) {
                                        // For doctor and CSR users a patient name with a null
                                        // member name matches no branch, and fileName1 stays
                                        // empty.
                                        if (S.sMemberName != null) {

                                            if (S.sClientName != null) {
                                                fileName1 = S.sPolicyNo + "-" + S.sClientName + "-" + S.sMemberName + "-" + S.sPatientName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                            } else {
                                                fileName1 = S.sPolicyNo + "-" + S.sMemberName + "-" + S.sPatientName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                            }
                                        }

                                    } else if (S.sMemberName != null) {

                                        if (S.sClientName != null) {
                                            fileName1 = S.sPolicyNo + "-" + S.sClientName + "-" + S.sMemberName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                        } else {
                                            fileName1 = S.sPolicyNo + "-" + S.sMemberName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                        }
                                    }
                                } else {


                                    if (S.sPatientName != null) {

                                        // For other users a null member name is replaced by the
                                        // authorisation letter number, and in that case the claim
                                        // amount is left out.
                                        if (S.sObjMember.memberName != null) {

                                            if (S.sMemberActivePolicy.clientName != null) {
                                                fileName1 = S.sObjMember.policyNo + "-" + S.sMemberActivePolicy.clientName + "-" + S.sObjMember.memberName + "-" + S.sPatientName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                            } else {
                                                fileName1 = S.sObjMember.policyNo + "-" + S.sObjMember.memberName + "-" + S.sPatientName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                            }
                                        } else {

                                            if (S.sMemberActivePolicy.clientName != null) {
                                                fileName1 = S.sObjMember.policyNo + "-" + S.sMemberActivePolicy.clientName + "-" + S.sObjMember.authLetterNo + "-" + S.sPatientName + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                            } else {
                                                fileName1 = S.sObjMember.policyNo + "-" + S.sObjMember.authLetterNo + "-" + S.sPatientName + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                            }
                                        }


                                    } else if (S.sObjMember.memberName != null) {

                                        if (S.sMemberActivePolicy.clientName != null) {
                                            fileName1 = S.sObjMember.policyNo + "-" + S.sMemberActivePolicy.clientName + "-" + S.sObjMember.memberName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                        } else {
                                            fileName1 = S.sObjMember.policyNo + "-" + S.sObjMember.memberName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                        }
                                    } else {

                                        if (S.sMemberActivePolicy.clientName != null) {
                                            fileName1 = S.sObjMember.policyNo + "-" + S.sMemberActivePolicy.clientName + "-" + S.sObjMember.authLetterNo + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                        } else {
                                            fileName1 = S.sObjMember.policyNo + "-" + S.sObjMember.authLetterNo + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                        }
                                    }
                                }
                                // Flags -1 and 0 and both update flags upload the image; any other
                                // flag value does nothing with it.
                                if (viewModeFlag == -1 || viewModeFlag == 0 ) {
                                    CallApiForImageUpload(fileName1, fileName, fileType, imageBuffer1, selectedFileUri);
                                } else if (viewModeFlag == S.CAN_UPDATE || viewModeFlag == S.CAN_UPDATE_OWN_PART) {
                                    CallApiForImageUpload(fileName1, fileName, fileType, imageBuffer1, selectedFileUri);
                                }


                            } catch (Exception ex) {
                                progressDialog.dismiss();
                                Log.e(TAG, "run: ", ex);
                            }


                        };
                        mainHandler.post(myRunnable);
                    } catch (Exception e) {
                        Log.e(TAG, "onActivityResult: " + e.toString());
                    }
                } else if (resultData.getClipData() != null) {
                    ClipData mClipData = resultData.getClipData();


                    // Each selected item's URI is collected; the DATA column query alongside it
                    // runs only when the provider returns a cursor that has that column.
                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        ClipData.Item item = mClipData.getItemAt(i);
                        Uri uri = item.getUri();


                        uriList.add(uri);

                        cursor = getContext().getContentResolver().query(uri, proj, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst() && cursor.getColumnIndex(proj[0]) != -1) {
                                fileNameList.add(cursor.getString(cursor.getColumnIndex(proj[0])));
                            }
                            cursor.close();
                        }
                    }


                    Log.v("LOG_TAG", "Selected Images" + uriList.size());

                }
                try {

                    // Each collected URI is decoded, compressed, named and uploaded in turn; the
                    // first failure leaves the loop and skips the rest.
                    currentIndex = 0;

                    while (currentIndex < uriList.size()) {

                        InputStream image_stream;

                        image_stream = getActivity().getContentResolver().openInputStream(uriList.get(currentIndex));
                        Bitmap bitmap = BitmapFactory.decodeStream(image_stream);
                        image_stream.close();

                        fileType = getContext().getContentResolver().getType(uriList.get(currentIndex));
                        // Same "image/" removal as the single pick, from each file's own MIME
                        // type.
                        fileType = fileType.substring(6);


                        String fileName = getFileName(uriList.get(currentIndex));

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // Multi-picked images use JPEG quality 30, where the single pick uses 50.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
                        imageBuffer = stream.toByteArray();


                        String fileName1 = "";


                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                        SimpleDateFormat simpleDateFormatWithTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                        String createdOn = "";
                        // The name parts below follow the same rules as the single-pick case.
                        if (S.sCreatedOn == null) {
                            createdOn = simpleDateFormat.format(new Date());
                        } else {
                            createdOn = simpleDateFormat.format(simpleDateFormatWithTime.parse(S.sCreatedOn));
                        }


                        if (S.sClaimAmount == null) {
                            S.sClaimAmount = "0";
                        } else if (S.sClaimAmount.isEmpty()) {
                            S.sClaimAmount = "0";
                        }

                        if (S.sIntimationId == null) {
                            S.sIntimationId = "0";
                        }


                        if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {

                            if (S.sPatientName != null) {
                                if (S.sMemberName != null) {

                                    if (S.sClientName != null) {
                                        fileName1 = S.sPolicyNo + "-" + S.sClientName + "-" + S.sMemberName + "-" + S.sPatientName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                    } else {
                                        fileName1 = S.sPolicyNo + "-" + S.sMemberName + "-" + S.sPatientName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                    }
                                }

                            } else if (S.sMemberName != null) {

                                if (S.sClientName != null) {
                                    fileName1 = S.sPolicyNo + "-" + S.sClientName + "-" + S.sMemberName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                } else {
                                    fileName1 = S.sPolicyNo + "-" + S.sMemberName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                }
                            }
                        } else {


                            if (S.sPatientName != null) {

                                if (S.sObjMember.memberName != null) {

                                    if (S.sMemberActivePolicy.clientName != null) {
                                        fileName1 = S.sObjMember.policyNo + "-" + S.sMemberActivePolicy.clientName + "-" + S.sObjMember.memberName + "-" + S.sPatientName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                    } else {
                                        fileName1 = S.sObjMember.policyNo + "-" + S.sObjMember.memberName + "-" + S.sPatientName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                    }
                                } else {

                                    if (S.sMemberActivePolicy.clientName != null) {
                                        fileName1 = S.sObjMember.policyNo + "-" + S.sMemberActivePolicy.clientName + "-" + S.sObjMember.authLetterNo + "-" + S.sPatientName + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                    } else {
                                        fileName1 = S.sObjMember.policyNo + "-" + S.sObjMember.authLetterNo + "-" + S.sPatientName + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                    }
                                }


                            } else if (S.sObjMember.memberName != null) {

                                if (S.sMemberActivePolicy.clientName != null) {
                                    fileName1 = S.sObjMember.policyNo + "-" + S.sMemberActivePolicy.clientName + "-" + S.sObjMember.memberName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                } else {
                                    fileName1 = S.sObjMember.policyNo + "-" + S.sObjMember.memberName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                }
                            } else {

                                if (S.sMemberActivePolicy.clientName != null) {
                                    fileName1 = S.sObjMember.policyNo + "-" + S.sMemberActivePolicy.clientName + "-" + S.sObjMember.authLetterNo + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                } else {
                                    fileName1 = S.sObjMember.policyNo + "-" + S.sObjMember.authLetterNo + "-" + createdOn + "-" + S.sIntimationId + "-" + fileName;
                                }
                            }
                        }
                        if (viewModeFlag == -1 || viewModeFlag == 0) {
                            CallApiForImageUpload(fileName1, fileName, fileType, imageBuffer, uriList.get(currentIndex));
                            // On API 23 and above CallApiForImageUpload has just stored its own
                            // dialog in progressDialog, so this dismisses that upload's dialog
                            // right after its request is queued.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } else if (viewModeFlag == S.CAN_UPDATE || viewModeFlag == S.CAN_UPDATE_OWN_PART) {
                            // Only the update modes count each uploaded image in attachmentCount.
                            attachmentCount = attachmentCount + 1;
                            S.jsonArrayImageId.length();
                            CallApiForImageUpload(fileName1, fileName, fileType, imageBuffer, uriList.get(currentIndex));
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        currentIndex++;

                    }


                    // Dismissed once the loop has queued all uploads, before any server replies.
                    S.sDialogCancelable.dismiss();
                } catch (Exception ex) {

                    S.sDialogCancelable.dismiss();
                    ex.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
                }
            }


        }
        //========================================   Below are  for Camera Start
        else if (requestCode == READ_REQUEST_CODE_CAMERA) {

            // The MediaStore row created before the camera launch is mapped to a file path,
            // falling back to the URI's own path.
            String picturePath = getRealPathFromURI(mCapturedImageURI);
            try {
                Uri capturedFileUri = Uri.fromFile(new File(picturePath));
                String fileName = getFileName(capturedFileUri);
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), capturedFileUri);


                // The type is the path's extension without the dot, e.g. ".../IMG.jpg" gives
                // "jpg".
                fileType = picturePath.substring(picturePath.lastIndexOf(".") + 1);


                // Makes sure the shared list exists before the upload reply appends to it.
                if (S.jsonArrayImageId == null) {
                    S.jsonArrayImageId = new JSONArray();
                }


                Handler mainHandler = new Handler(Looper.getMainLooper());
                // A copy of fileName for the lambda below.
                String finalFileName = fileName;
                Runnable myRunnable = () -> {

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();


                    //Compressing the image at JPEG quality 30 to reduce the size
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
                    final byte[] imageBuffer1 = stream.toByteArray();


                    String fileName1 = "";

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                    SimpleDateFormat simpleDateFormatWithTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                    String createdOn = null;
                    try {
                        if (S.sCreatedOn == null) {
                            createdOn = simpleDateFormat.format(new Date());
                        } else {
                            createdOn = simpleDateFormat.format(simpleDateFormatWithTime.parse(S.sCreatedOn));
                        }

                        if (S.sClaimAmount == null) {
                            S.sClaimAmount = "0";
                        } else if (S.sClaimAmount.isEmpty()) {
                            S.sClaimAmount = "0";
                        }

                        if (S.sIntimationId == null) {
                            S.sIntimationId = "0";
                        }

                        if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {

                            if (S.sPatientName != null) {
                                if (S.sMemberName != null) {

                                    if (S.sClientName != null) {
                                        fileName1 = S.sPolicyNo + "-" + S.sClientName + "-" + S.sMemberName + "-" + S.sPatientName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + finalFileName;
                                    } else {
                                        fileName1 = S.sPolicyNo + "-" + S.sMemberName + "-" + S.sPatientName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + finalFileName;
                                    }
                                }

                            } else if (S.sMemberName != null) {

                                if (S.sClientName != null) {
                                    fileName1 = S.sPolicyNo + "-" + S.sClientName + "-" + S.sMemberName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + finalFileName;
                                } else {
                                    fileName1 = S.sPolicyNo + "-" + S.sMemberName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + finalFileName;
                                }
                            }
                        } else {


                            if (S.sPatientName != null) {

                                if (S.sObjMember.memberName != null) {

                                    if (S.sMemberActivePolicy.clientName != null) {
                                        fileName1 = S.sObjMember.policyNo + "-" + S.sMemberActivePolicy.clientName + "-" + S.sObjMember.memberName + "-" + S.sPatientName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + finalFileName;
                                    } else {
                                        fileName1 = S.sObjMember.policyNo + "-" + S.sObjMember.memberName + "-" + S.sPatientName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + finalFileName;
                                    }
                                } else {

                                    if (S.sMemberActivePolicy.clientName != null) {
                                        fileName1 = S.sObjMember.policyNo + "-" + S.sMemberActivePolicy.clientName + "-" + S.sObjMember.authLetterNo + "-" + S.sPatientName + "-" + createdOn + "-" + S.sIntimationId + "-" + finalFileName;
                                    } else {
                                        fileName1 = S.sObjMember.policyNo + "-" + S.sObjMember.authLetterNo + "-" + S.sPatientName + "-" + createdOn + "-" + S.sIntimationId + "-" + finalFileName;
                                    }
                                }


                            } else if (S.sObjMember.memberName != null) {

                                if (S.sMemberActivePolicy.clientName != null) {
                                    fileName1 = S.sObjMember.policyNo + "-" + S.sMemberActivePolicy.clientName + "-" + S.sObjMember.memberName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + finalFileName;
                                } else {
                                    fileName1 = S.sObjMember.policyNo + "-" + S.sObjMember.memberName + "-" + S.sClaimAmount + "-" + createdOn + "-" + S.sIntimationId + "-" + finalFileName;
                                }
                            } else {

                                if (S.sMemberActivePolicy.clientName != null) {
                                    fileName1 = S.sObjMember.policyNo + "-" + S.sMemberActivePolicy.clientName + "-" + S.sObjMember.authLetterNo + "-" + createdOn + "-" + S.sIntimationId + "-" + finalFileName;
                                } else {
                                    fileName1 = S.sObjMember.policyNo + "-" + S.sObjMember.authLetterNo + "-" + createdOn + "-" + S.sIntimationId + "-" + finalFileName;
                                }
                            }
                        }


                        // Same flag rule as the gallery: only these four flag values upload; the
                        // file URI is stored as the entry's "Uri".
                        if (viewModeFlag == -1 || viewModeFlag == 0) {
                            CallApiForImageUpload(fileName1, finalFileName, fileType, imageBuffer1, Uri.fromFile(new File(picturePath)));
                        } else if (viewModeFlag == S.CAN_UPDATE || viewModeFlag == S.CAN_UPDATE_OWN_PART) {
                            CallApiForImageUpload(fileName1, finalFileName, fileType, imageBuffer1, Uri.fromFile(new File(picturePath)));
                        }


                    } catch (Exception ex) {
                        Log.e(TAG, "run: ", ex);
                        Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
                    }

                };
                mainHandler.post(myRunnable);

                // The processing dialog closes right after the runnable is posted, before
                // compression and upload run.
                S.sDialogCancelable.dismiss();
            } catch (Exception ie) {
                // A missing or unreadable photo only closes the dialog, with no message.
                S.sDialogCancelable.dismiss();// handle invalid File.
            }
        }
        //========================================   Above are  for Camera END
        else if (requestCode == READ_REQUEST_CODE_FILE) {
            try {
                // The file path dismisses the processing dialog at once; each upload shows its own
                // dialog on API 23 and above.
                S.sDialogCancelable.dismiss();
                // Allowed extensions, compared with a leading "." in lower case, e.g. "Report.PDF"
                // is checked as ".pdf".
                List<String> typeList = Utils.getTypeList();

                if (resultData != null && resultData.getClipData() != null) {
                    ClipData mClipData = resultData.getClipData();

                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        ClipData.Item item = mClipData.getItemAt(i);
                        Uri uri = item.getUri();


                        String fileName = getFileName(uri);
                        Log.i("File_Name", fileName);

                        // The allowed-type check uses the part after the last ".", so "a.b.pdf"
                        // is tested as ".pdf". Names without any "." are skipped with no message.
                        String[] splitFileName = fileName.split("\\.");

                        if (splitFileName.length > 1) {
                            if (splitFileName[1] != null) {

                                if (typeList.contains("." + splitFileName[splitFileName.length - 1].trim().toLowerCase())) {

                                    // The server name comes from Utils.getFileNameForServer, not
                                    // the naming rules used for images.
                                    String newName = Utils.getFileNameForServer(getActivity(), uri, fileName);
                                    // The extension sent to the server is the part after the last
                                    // ".", as in the type check above.
                                    String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
                                    InputStream iStream = getActivity().getContentResolver().openInputStream(uri);
                                    byte[] imageBytes = null;
                                    // Files are sent as their raw bytes, with no compression.
                                    imageBytes = readStreamFully(iStream);
                                    CallApiForImageUpload(newName, fileName, ext, imageBytes, uri);
                                } else {
                                    // A refused type shows the allowed list; with several files
                                    // this dialog may appear once for each refused file.
                                    showConfirmationDialog();
                                }
                            }
                        }

                    }
                } else if (resultData != null && resultData.getData() != null) {

                    // Single-file result, checked and uploaded by the same rules as each item of a
                    // multi pick.
                    Uri uri = resultData.getData();
                    String fileName = getFileName(uri);
                    Log.i("File_Name", fileName);

                    String[] splitFileName = fileName.split("\\.");

                    if (splitFileName.length > 1) {
                        if (splitFileName[1] != null) {

                            if (typeList.contains("." + splitFileName[splitFileName.length - 1].trim().toLowerCase())) {
                                String newName = Utils.getFileNameForServer(getActivity(), uri, fileName);

                                String ext = fileName.substring(fileName.lastIndexOf(".") + 1);

                                InputStream iStream = getActivity().getContentResolver().openInputStream(uri);
                                byte[] imageBytes = null;
                                imageBytes = readStreamFully(iStream);
                                CallApiForImageUpload(newName, fileName, ext, imageBytes, uri);
                            } else {
                                showConfirmationDialog();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Any read or upload failure only dismisses the dialog.
                S.sDialogCancelable.dismiss();
            }

        } else {

            // Reached for other request codes and for a gallery result with no data.
            if (S.sDialogCancelable.isShowing()) {
                S.sDialogCancelable.dismiss();

            }

        }


    }

    /**
     * Tells the user a picked file's type is refused and lists the allowed types from the last
     * ShowAlertDialogImage call.
     */
    public void showConfirmationDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());


        alert.setTitle("This file type is not allowed. Please upload a file from following formats.");

        alert.setMessage("( " + documentTypes + " )");

        String positiveText = "Ok";

        alert.setCancelable(true);

        alert.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Show the dialog box
        AlertDialog dialog = alert.create();
        dialog.show();
    }


    /**
     * For content URIs it reads the provider's display name; otherwise, or when no name comes
     * back, it takes the text after the last "/" of the path.
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        // E.g. a file URI with path "/a/b/c.jpg" gives "c.jpg"; a path with no "/" is returned
        // whole.
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Looks up the DATA column for contentUri; any exception from the query or the column lookup
     * falls back to the URI's own path.
     */
    public String getRealPathFromURI(Uri contentUri) {
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContext().getContentResolver().query(contentUri, proj, null, null, null);
            assert cursor != null;
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            return contentUri.getPath();
        }
    }

    /**
     * Sends one attachment as JSON with its bytes and the claim's details. On success it appends
     * an entry with the new server id to S.jsonArrayImageId and refreshes whichever list the view
     * mode uses.
     */
    public void CallApiForImageUpload(final String fileName, final String fileNameNew, String ext, byte[] imageByteArray, final Uri uri) {

        final ProgressDialog uploadDialog;
        // The dialog exists only on API 23 and above; the callbacks check for that before
        // dismissing it.
        if (Build.VERSION.SDK_INT >= 23) {
            uploadDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);
            progressDialog = uploadDialog;
        } else {
            uploadDialog = null;
        }


        String requestURL = FlavourConstant.sRequestURL + "Intimation/UploadIntimationFile";


        Map<String, Object> params = new HashMap<String, Object>();

        Log.i("ImageUri", "fileName is: " + fileName);
        // realName is the text between the last "-" and the last ".", e.g. "P1-M-0-9-my-scan.jpg"
        // gives "scan"; a name with no "." throws before any request is made.
        int splitIndex = fileName.lastIndexOf("-");
        String realName = fileName.substring(splitIndex + 1, fileName.lastIndexOf("."));

        params.put("fileExt", ext);
        // The original name without its extension, e.g. "scan.jpg" is sent as "scan".
        params.put("fileName", fileNameNew.substring(0, fileNameNew.lastIndexOf(".")));
        // The raw bytes go in as a byte array alongside an empty "fileString" and "isByteArray"
        // true; Android's org.json turns the array into a JSON list of numbers.
        params.put("fileBytes", imageByteArray);
        params.put("fileString", "");
        Log.i(TAG, "intimationTypeId: " + intimationTypeId);
        params.put("intimationTypeId", intimationTypeId);
        // Doctor and CSR users send the separately stored policy, client and member fields; other
        // users send those from S.sObjMember and S.sMemberActivePolicy.
        if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {
            params.put("policyNo", S.sPolicyNo);

            if (S.sClientName != null) {
                params.put("clientName", S.sClientName);
            } else {
                params.put("clientName", "");
            }


            params.put("employeeName", S.sMemberName);

            // The patient key is left out when there is no patient name, while a null client name
            // is sent as "".
            if (S.sPatientName != null) {
                params.put("patientName", S.sPatientName);
            }

            // A null amount is sent as the number 0; otherwise the stored text goes in both amount
            // keys.
            if (S.sClaimAmount != null) {
                params.put("claimedAmount", S.sClaimAmount);
                params.put("totalRequiredAmount", S.sClaimAmount);

            } else {
                params.put("claimedAmount", 0);
                params.put("totalRequiredAmount", 0);
            }

            // Without a stored creation date the current time is sent as "yyyy-MM-dd'T'HH:mm:ss".
            if (S.sCreatedOn != null) {
                params.put("createdOn", S.sCreatedOn);
            } else {
                Date date = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                String strDate = dateFormat.format(date);
                params.put("createdOn", strDate);
            }
        } else {
            params.put("policyNo", S.sObjMember.policyNo);
            if (S.sMemberActivePolicy.clientName != null) {
                params.put("clientName", S.sMemberActivePolicy.clientName);
            } else {
                params.put("clientName", "");
            }

            params.put("employeeName", S.sObjMember.memberName);

            if (S.sPatientName != null) {
                params.put("patientName", S.sPatientName);
            }

            if (S.sClaimAmount != null) {
                params.put("claimedAmount", S.sClaimAmount);
                params.put("totalRequiredAmount", S.sClaimAmount);

            } else {
                params.put("claimedAmount", 0);
                params.put("totalRequiredAmount", 0);
            }

            if (S.sCreatedOn != null) {
                params.put("createdOn", S.sCreatedOn);
            } else {
                Date date = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                String strDate = dateFormat.format(date);
                params.put("createdOn", strDate);
            }

        }

        // Existing intimations send their id and new ones send 0; any other flag value sends no
        // intimationId key.
        if (viewModeFlag == S.CAN_UPDATE || viewModeFlag == S.CAN_UPDATE_OWN_PART || viewModeFlag == 0) {
            params.put("intimationId", intimationId);
        } else if (viewModeFlag == -1) {
            params.put("intimationId", 0);
        }
        params.put("isByteArray", true);

        jsonObjectApiUpload = new JSONObject();

        JSONObject parameters = new JSONObject(params);
        Log.i(TAG, "image upload params: " + parameters.toString());
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, requestURL, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                }

                Gson gson = new Gson();
                String message = null;
                try {
                    message = jsonObject.getString("message");
                    String statusCode = jsonObject.getString("statusCode");

                    // getInt runs before the status check, so a reply whose data is not a number
                    // goes to the catch, which shows the server message.
                    int imgId = jsonObject.getInt("data");

                    if (S.jsonArrayImageId == null) {
                        S.jsonArrayImageId = new JSONArray();
                    }

                    // Each entry holds the new id, the full server name, realName and the source
                    // URI, which getString later reads back as text.
                    if (statusCode.equals(S.sSuccessStatusCode)) {
                        // Flag -1 lists new entries through adapter; flag 0 and the update flags
                        // list them through adapterNew.
                        if (viewModeFlag == -1) {
                            JSONObject imageJsonObject = new JSONObject();
                            imageJsonObject.put("imageId", imgId);
                            imageJsonObject.put("fileName", fileName);
                            imageJsonObject.put("fileRealName", realName);
                            imageJsonObject.put("Uri", uri);
                            S.jsonArrayImageId.put(imageJsonObject);
                            adapter.notifyDataSetChanged();
                        } else if (viewModeFlag == 0) {
                            JSONObject imageJsonObject = new JSONObject();
                            imageJsonObject.put("imageId", imgId);
                            imageJsonObject.put("fileName", fileName);
                            imageJsonObject.put("fileRealName", realName);
                            imageJsonObject.put("Uri", uri);
                            S.jsonArrayImageId.put(imageJsonObject);
                            adapterNew.notifyDataSetChanged();
                        } else if (viewModeFlag == S.CAN_UPDATE || viewModeFlag == S.CAN_UPDATE_OWN_PART) {
                            JSONObject imageJsonObject = new JSONObject();
                            imageJsonObject.put("imageId", imgId);
                            imageJsonObject.put("fileName", fileName);
                            imageJsonObject.put("fileRealName", realName);
                            imageJsonObject.put("Uri", uri);
                            S.jsonArrayImageId.put(imageJsonObject);
                            adapterNew.notifyDataSetChanged();
                        }


                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.ResponseModel", error.toString());
                // Failures only close the dialog and log the error, with no message to the user.
                if (Build.VERSION.SDK_INT >= 23) {
                    uploadDialog.dismiss();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);

                return headers;
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = getRequestQueue();
        queue.add(jsonObjReq);
    }

    /**
     * Asks the server to delete one attachment file of the intimation. Success re-creates this
     * fragment from the view model; failure restores lstFiles from tempList.
     */
    public void CallApiForDeleteAttachment(final int intimationId, String fileId) {

        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above the dialog is kept in progressDialog, which both listeners
            // dismiss.
            progressDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);
        }

        String requestURL = FlavourConstant.sRequestURL + "Intimation/DeleteIntimationFile";


        Map<String, Object> params = new HashMap<String, Object>();
        params.put("intimationId", intimationId);
        // fileId is the entry's imageId from the new-entries list or the adapter's file id from
        // lstFiles.
        params.put("intimationFileId", fileId);

        JSONObject parameters = new JSONObject(params);

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, requestURL, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                progressDialog.dismiss();

                Gson gson = new Gson();
                String message = null;
                try {
                    message = jsonObject.getString("message");
                    String statusCode = jsonObject.getString("statusCode");

                    if (statusCode.equals(S.sSuccessStatusCode)) {

                        // The caller has already removed the entry locally, so popping and pushing
                        // a fresh fragment redraws both lists from the updated data and the
                        // existing byte cache.
                        getFragmentManager().popBackStack();

                        S.sFragmentToFragmentCall(new ImageViewFragment(viewModelIntimationRequest, viewModeFlag, S.decodedByteList,intimationTypeId), fragment);
                    } else {

                        // lstFiles ends up as the list saved before the delete, so the deleted
                        // entry shows again after a redraw.
                        viewModelIntimationRequest.lstFiles = new ArrayList<>();
                        viewModelIntimationRequest.lstFiles = tempList;

                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.ResponseModel", error.toString());
                if (Build.VERSION.SDK_INT >= 23) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getActivity(), "Volley Error :" + error, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);

                return headers;
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = getRequestQueue();
        queue.add(jsonObjReq);

    }
}
