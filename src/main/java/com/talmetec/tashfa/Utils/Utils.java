/*
 * Helpers for attachments: list the allowed document types from configuration held in S, build
 * chooser intents for picking files or images, and compose a claim document's upload file name
 * from session state in S. The name depends on the user type, on which names are present and on
 * the creation date, and building it also writes defaults back into S.
 */
package com.talmetec.tashfa.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.talmetec.tashfa.Constraints.S;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class Utils {
    /**
     * Reads attachmentDocumentType from each object of S.lstAttachmentTypeId in order and
     * lower-cases it; an empty array gives an empty list, and an entry without that key throws
     * JSONException.
     */
    public static List<String> getTypeList() throws JSONException {
        List<String> typeList = new ArrayList<>();

        for (int i = 0; i < S.lstAttachmentTypeId.length(); i++) {
            Log.i("FILE_TYPE", "" + S.lstAttachmentTypeId.getJSONObject(i).get("attachmentDocumentType").toString());

            typeList.add(S.lstAttachmentTypeId.getJSONObject(i).get("attachmentDocumentType").toString().toLowerCase());
        }

        return typeList;
    }

    /**
     * Builds an ACTION_GET_CONTENT request for any MIME type with multiple selection allowed,
     * wrapped in a chooser so the picker app is offered each time.
     */
    public static Intent getFileIntent(Context ctx) {
        Intent photoPickerIntent = new Intent();
        // Show files of any kind
        photoPickerIntent.setType("*/*");

        // Allow multiple files
        photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        // Always show the chooser (if there are multiple options available)
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);

        return Intent.createChooser(photoPickerIntent, "Choose a files");
    }

    /**
     * Same request as getFileIntent, but limited to image MIME types.
     */
    public static Intent getGalleryIntent(Context ctx) {
        Intent photoPickerIntent = new Intent();
        // Show only images, no videos or anything else
        photoPickerIntent.setType("image/*");

        // Allow multiple images
        photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        // Always show the chooser (if there are multiple options available)
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);

        return Intent.createChooser(photoPickerIntent, "Choose a images");
    }

    /*
        Prepare filename with their desired name and suffix
    */
    public static String getFileNameForServer(Context ctx, Uri uri, String key) throws IOException, ParseException {
        // Stays empty when no branch below assigns it, which happens in the doctor or CSR path
        // when S.sMemberName is null.
        String claimDocName = "";
        // The date segment itself contains hyphens, so the finished name cannot be split into its
        // fields on hyphens alone.
        DateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        // Layout expected in S.sCreatedOn; a value that does not start with it makes parse throw
        // ParseException, which reaches the caller.
        DateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        String createdDate;
        String patientName;

        // Without a stored creation time, today's date is used.
        if (S.sCreatedOn == null) {
            createdDate = simpleDateFormat.format(new Date());
        } else {
            createdDate = simpleDateFormat.format(simpleDateFormat2.parse(S.sCreatedOn));
        }

        // A null or empty amount is replaced by "0" in S itself, so later readers of
        // S.sClaimAmount also see "0".
        if (S.sClaimAmount == null) {
            S.sClaimAmount = "0";
        } else if (S.sClaimAmount.isEmpty()) {
            S.sClaimAmount = "0";
        }


        // The intimation id gets the same default, written back into S.
        if (S.sIntimationId == null) {
            S.sIntimationId = "0";
        }

        // Doctor and CSR users build the name from the flat fields of S; every other user type
        // reads the member object and the active policy.
        if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID ||
                S.sUserTypeId == S.CSR_USERTYPE_ID) {
            if (S.sPatientName != null) {
                patientName = S.sPatientName;
                if (S.sMemberName != null) {
                    if (S.sClientName != null) {
                        // Pattern pol-cli-name-patient-amount-create-date-intimationid-key, in the
                        // notation of the comments below.
                        claimDocName = S.sPolicyNo + "-" + S.sClientName + "-" + S.sMemberName + "-" + patientName + "-" + S.sClaimAmount + "-" + createdDate + "-" + S.sIntimationId + "-" + key;
                    } else {
                        // pol-name-patient-amount-create-date-intimationid-key
                        claimDocName = S.sPolicyNo + "-" + S.sMemberName + "-" + patientName + "-" + S.sClaimAmount + "-" + createdDate + "-" + S.sIntimationId + "-" + key;
                    }
                }
            } else {
                // Example: policy P, member M, no client, and amount and intimation id both unset
                // give P-M-0-<date>-0-K for key K, because both "0" defaults were written above.
                if (S.sMemberName != null) {
                    if (S.sClientName != null) {
                        // pol-cli-name-amount-create-date-intimationid-key
                        claimDocName = S.sPolicyNo + "-" + S.sClientName + "-" + S.sMemberName + "-" + S.sClaimAmount + "-" + createdDate + "-" + S.sIntimationId + "-" + key;
                    } else {
                        // pol-name-amount-create-date-intimationid-key
                        claimDocName = S.sPolicyNo + "-" + S.sMemberName + "-" + S.sClaimAmount + "-" + createdDate + "-" + S.sIntimationId + "-" + key;
                    }
                }
            }
        } else {
            if (S.sPatientName != null) {
                patientName = S.sPatientName;
                if (S.sObjMember.memberName != null) {
                    if (S.sMemberActivePolicy.clientName != null) {
                        claimDocName = S.sObjMember.policyNo + "-" + S.sMemberActivePolicy.clientName + "-" + S.sObjMember.memberName + "-" + patientName + "-" + S.sClaimAmount + "-" + createdDate + "-" + S.sIntimationId + "-" + key;
                    } else {
                        // pol-name-patient-amount-create-date-intimationid-key
                        claimDocName = S.sObjMember.policyNo + "-" + S.sObjMember.memberName + "-" + patientName + "-" + S.sClaimAmount + "-" + createdDate + "-" + S.sIntimationId + "-" + key;
                    }
                } else {
                    // Without a member name, the authorization letter number takes its place and
                    // the claim amount is left out.
                    if (S.sMemberActivePolicy.clientName != null) {
                        claimDocName = S.sObjMember.policyNo + "-" + S.sMemberActivePolicy.clientName + "-" + S.sObjMember.authLetterNo + "-" + patientName + "-" + createdDate + "-" + S.sIntimationId + "-" + key;
                    } else {
                        // pol-authletter-patient-create-date-intimationid-key
                        claimDocName = S.sObjMember.policyNo + "-" + S.sObjMember.authLetterNo + "-" + patientName + "-" + createdDate + "-" + S.sIntimationId + "-" + key;
                    }
                }
            } else {
                if (S.sObjMember.memberName != null) {
                    if (S.sMemberActivePolicy.clientName != null) {
                        // pol-cli-name-amount-create-date-intimationid-key
                        claimDocName = S.sObjMember.policyNo + "-" + S.sMemberActivePolicy.clientName + "-" + S.sObjMember.memberName + "-" + S.sClaimAmount + "-" + createdDate + "-" + S.sIntimationId + "-" + key;
                    } else {
                        // pol-name-amount-create-date-intimationid-key
                        claimDocName = S.sObjMember.policyNo + "-" + S.sObjMember.memberName + "-" + S.sClaimAmount + "-" + createdDate + "-" + S.sIntimationId + "-" + key;
                    }
                } else {
                    if (S.sMemberActivePolicy.clientName != null) {
                        claimDocName = S.sObjMember.policyNo + "-" + S.sMemberActivePolicy.clientName + "-" + S.sObjMember.authLetterNo + "-" + createdDate + "-" + S.sIntimationId + "-" + key;
                    } else {
                        // pol-authletter-create-date-intimationid-key
                        claimDocName = S.sObjMember.policyNo + "-" + S.sObjMember.authLetterNo + "-" + createdDate + "-" + S.sIntimationId + "-" + key;
                    }
                }
            }
        }

        return claimDocName;
    }
}
