// Part of the stand-in backend (see Backend.java): claim intimations, and what every intimation shares: sending, discarding, files, comments and activity.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

class ClaimIntimations {

    static final int SAVE_AND_SEND = 2, UPDATE_AND_SEND = 5;
    static final int UPLOAD = 1, DELETE = 2, UPDATE = 3;
    static final int COMMENTS_PAGE = 5;
    /** The stored keys a new claim takes from the member's policy. */
    static final String[] POLICY = {"policyId", "policyNo", "clientId", "clientName", "memberCode", "wellnessCardNo", "employeeId", "employeeName", "cnic"};
    /** The stored keys the claim form sets; the changes of those from claimTypeId on are recorded in the activity history. */
    static final String[] FIELDS = {"relation", "itemNo", "dateOfBirth", "dateOfBirthString", "claimTypeId", "patientName", "claimedAmount", "contactNumber", "illnessDateString",
            "illnessNature", "hasIllnessHistory", "illnessHistoryDetail", "hospitalName", "doctorName", "admissionDate", "dischargeDate", "email", "treatmentTypeId", "hospitalAddress", "procedureAdvised"};

    static void register(Backend backend) {
        backend.route("Intimation/GetAttachmentDocumentTypes", (body, user) -> Intimations.meta(backend).get("lstAttachmentTypes"));
        backend.route("Intimation/SaveClaimIntimation", (body, user) -> {
            JsonObject form = body.getAsJsonObject("objIntimation");
            JsonObject intimation;
            if (Intimations.num(form, "intimationId") == 0) {
                intimation = new JsonObject();
                intimation.addProperty("intimationId", Intimations.nextId(backend));
                intimation.add("ownerUserId", user.get("userId"));
                intimation.addProperty("isSent", false);
                intimation.addProperty("assigneeUserTypeId", Intimations.MEMBER);
                intimation.addProperty("intimationStatusId", Intimations.SAVED);
                intimation.addProperty("intimationDate", Intimations.now());
                for (String key : new String[]{"visitStatusId", "doctorId", "csrId"}) {
                    intimation.addProperty(key, 0);
                }
                for (String key : POLICY) {
                    intimation.add(key, stored(form, key));
                }
                Intimations.all(backend).add(intimation);
            } else {
                // An update, or an admission intimation turned into a claim.
                intimation = editable(backend, user, Intimations.num(form, "intimationId"));
                JsonObject oldData = new JsonObject(), newData = new JsonObject();
                for (int k = 4; k < FIELDS.length && Intimations.num(intimation, "intimationTypeId") == Intimations.CLAIM; k++) {
                    String before = Backend.text(intimation, FIELDS[k]), after = stored(form, FIELDS[k]).getAsString();
                    if (!before.equals(after)) {
                        String key = FIELDS[k].equals("illnessDateString") ? "illnessDate" : FIELDS[k];
                        oldData.addProperty(key, FIELDS[k].endsWith("Date") && before.length() > 10 ? before.substring(0, 10) : before);
                        newData.addProperty(key, FIELDS[k].endsWith("Date") ? after.substring(0, 10) : after);
                    }
                }
                if (oldData.size() > 0) {
                    JsonObject activity = activity(user, UPDATE, "Claim intimation updated");
                    activity.add("oldData", oldData);
                    activity.add("newData", newData);
                    Backend.array(intimation, "lstActivities").add(activity);
                }
            }
            intimation.addProperty("intimationTypeId", Intimations.CLAIM);
            for (String key : FIELDS) {
                intimation.add(key, stored(form, key));
            }
            for (JsonElement file : Backend.array(body, "lstFiles")) {
                attach(backend, user, intimation, Intimations.num(file.getAsJsonObject(), "intimationFileId"));
            }
            int status = Intimations.num(form, "intimationStatusTypeId");
            if (status == SAVE_AND_SEND || status == UPDATE_AND_SEND) {
                send(intimation);
                backend.message = "Claim intimation sent successfully";
            } else {
                backend.message = "Claim intimation saved successfully";
            }
            return submissions(backend, intimation);
        });
        backend.route("Intimation/SendIntimation", (body, user) -> {
            JsonObject intimation = editable(backend, user, Intimations.num(body, "intimationId"));
            send(intimation);
            backend.message = "Intimation sent successfully";
            JsonObject data = new JsonObject();
            data.add("intimationId", intimation.get("intimationId"));
            return data;
        });
        backend.route("Intimation/DeleteIntimation", (body, user) -> {
            JsonObject intimation = editable(backend, user, Intimations.num(body, "intimationId"));
            // The panel form offers discard until a doctor has taken the intimation.
            if (intimation.get("isSent").getAsBoolean() && (Intimations.num(intimation, "intimationTypeId") != Intimations.PANEL
                    || Intimations.num(intimation, "doctorId") > 0)) {
                throw new Backend.Fail("400", "A sent intimation cannot be discarded");
            }
            Intimations.all(backend).remove(intimation);
            backend.message = "Intimation discarded successfully";
            return submissions(backend, intimation);
        });
        backend.route("Intimation/UploadIntimationFile", (body, user) -> {
            JsonObject intimation = Intimations.num(body, "intimationId") == 0 ? null : editable(backend, user, Intimations.num(body, "intimationId"));
            int id = 0;
            for (JsonObject file : files(backend)) {
                id = Math.max(id, Intimations.num(file, "intimationFileId"));
            }
            JsonObject file = new JsonObject();
            file.addProperty("intimationFileId", ++id);
            file.addProperty("fileName", Backend.text(body, "fileName") + "." + Backend.text(body, "fileExt"));
            byte[] bytes = new byte[body.getAsJsonArray("fileBytes").size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = body.getAsJsonArray("fileBytes").get(i).getAsByte();
            }
            file.addProperty("fileString", Base64.getEncoder().encodeToString(bytes));
            file.add("userId", user.get("userId"));
            Backend.array(backend.data, "intimationUploads").add(file);
            if (intimation != null) {
                attach(backend, user, intimation, id);
            }
            backend.message = "File uploaded successfully";
            return new JsonPrimitive(id);
        });
        backend.route("Intimation/DownloadIntimationFile", (body, user) -> {
            for (JsonElement i : Intimations.all(backend)) {
                for (JsonElement file : Backend.array(i.getAsJsonObject(), "lstFiles")) {
                    if (Intimations.num(file.getAsJsonObject(), "intimationFileId") == Intimations.num(body, "intimationFileId")
                            && Intimations.maySee(i.getAsJsonObject(), user)) {
                        return download(file.getAsJsonObject());
                    }
                }
            }
            return download(upload(backend, user, Intimations.num(body, "intimationFileId")));
        });
        backend.route("Intimation/DeleteIntimationFile", (body, user) -> {
            JsonObject intimation = editable(backend, user, Intimations.num(body, "intimationId"));
            int fileId = Intimations.num(body, "intimationFileId");
            JsonArray files = Backend.array(intimation, "lstFiles");
            for (JsonElement entry : files) {
                if (Intimations.num(entry.getAsJsonObject(), "intimationFileId") == fileId) {
                    if (entry.getAsJsonObject().get("isSent").getAsBoolean()) {
                        throw new Backend.Fail("400", "A sent file cannot be deleted");
                    }
                    files.remove(entry);
                    JsonObject activity = activity(user, DELETE, "File deleted");
                    activity.add("fileRealName", entry.getAsJsonObject().get("fileName"));
                    Backend.array(intimation, "lstActivities").add(activity);
                    backend.message = "File deleted successfully";
                    return null;
                }
            }
            throw new Backend.Fail("404", "No such file on this intimation");
        });
        backend.route("Intimation/GetIntimaitonComments", (body, user) -> {
            JsonArray comments = Backend.array(Intimations.visible(backend, user, Intimations.num(body, "intimationId")), "lstComments");
            JsonArray page = new JsonArray();
            int offset = Intimations.num(body, "offset");
            for (int i = comments.size() - 1 - (offset - 1) * COMMENTS_PAGE; i >= 0 && page.size() < COMMENTS_PAGE; i--) {
                page.add(comments.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("commentsCount", comments.size());
            data.add("lstComments", page);
            return data;
        });
        backend.route("Intimation/SaveIntimationComment", (body, user) -> {
            JsonObject intimation = Intimations.visible(backend, user, Intimations.num(body, "intimationId"));
            boolean send = Intimations.num(body, "commentStatusTypeId") == SAVE_AND_SEND;
            if (send && Intimations.type(user) == Intimations.CSR) {
                throw new Backend.Fail("403", "Customer service cannot send intimations");
            }
            JsonArray comments = Backend.array(intimation, "lstComments");
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", comments.size() + 1);
            comment.add("intimationId", intimation.get("intimationId"));
            comment.addProperty("comment", Backend.text(body, "comment"));
            comment.add("commentStatusTypeId", body.get("commentStatusTypeId"));
            comment.add("userId", user.get("userId"));
            comment.addProperty("userName", name(user));
            comment.addProperty("isSent", send);
            comment.addProperty("isDeleted", false);
            comment.addProperty("createdOn", Intimations.now());
            comments.add(comment);
            if (send) {
                send(intimation);
            }
            backend.message = send ? "Comment saved and intimation sent" : "Comment saved successfully";
            return null;
        });
        backend.route("Intimation/GetIntimationActivities", (body, user) ->
                Backend.array(Intimations.visible(backend, user, Intimations.num(body, "intimationId")), "lstActivities"));
    }

    /** Moves one of the user's uploads onto the intimation, unless it is there already, and records it. */
    static void attach(Backend backend, JsonObject user, JsonObject intimation, int fileId) throws Backend.Fail {
        for (JsonElement file : Backend.array(intimation, "lstFiles")) {
            if (Intimations.num(file.getAsJsonObject(), "intimationFileId") == fileId) {
                return;
            }
        }
        JsonObject file = upload(backend, user, fileId);
        Backend.array(backend.data, "intimationUploads").remove(file);
        file.remove("userId");
        file.addProperty("isSent", false);
        Backend.array(intimation, "lstFiles").add(file);
        JsonObject activity = activity(user, UPLOAD, "File uploaded");
        activity.add("fileRealName", file.get("fileName"));
        Backend.array(intimation, "lstActivities").add(activity);
    }

    /** One of the user's uploads not yet on an intimation. */
    private static JsonObject upload(Backend backend, JsonObject user, int fileId) throws Backend.Fail {
        for (JsonElement file : Backend.array(backend.data, "intimationUploads")) {
            if (Intimations.num(file.getAsJsonObject(), "intimationFileId") == fileId
                    && Intimations.num(file.getAsJsonObject(), "userId") == Intimations.num(user, "userId")) {
                return file.getAsJsonObject();
            }
        }
        throw new Backend.Fail("404", "No such file");
    }

    /** Every stored file: those on intimations and the uploads waiting for one. */
    private static List<JsonObject> files(Backend backend) {
        List<JsonObject> files = new ArrayList<>();
        for (JsonElement i : Intimations.all(backend)) {
            for (JsonElement file : Backend.array(i.getAsJsonObject(), "lstFiles")) {
                files.add(file.getAsJsonObject());
            }
        }
        for (JsonElement file : Backend.array(backend.data, "intimationUploads")) {
            files.add(file.getAsJsonObject());
        }
        return files;
    }

    private static JsonObject download(JsonObject file) {
        JsonObject data = new JsonObject();
        data.add("fileName", file.get("fileName"));
        data.add("fileString", file.get("fileString"));
        return data;
    }

    /** The intimation if this user may change it now: a member his own, a doctor or CSR one assigned to him. */
    private static JsonObject editable(Backend backend, JsonObject user, int id) throws Backend.Fail {
        JsonObject intimation = Intimations.visible(backend, user, id);
        int may = Intimations.updateTypeId(intimation, user);
        if (may == Intimations.CAN_VIEW_ONLY || may == Intimations.DOCTOR_ASSIGN_TO_ME
                || Intimations.type(user) == Intimations.MEMBER && Intimations.num(intimation, "ownerUserId") != Intimations.num(user, "userId")) {
            throw new Backend.Fail("403", "This intimation cannot be changed");
        }
        return intimation;
    }

    /** Sends a member's draft on (to the panel doctor, or to the CSRs) with its files. */
    static void send(JsonObject intimation) {
        if (!intimation.get("isSent").getAsBoolean()) {
            intimation.addProperty("isSent", true);
            intimation.addProperty("intimationStatusId", Intimations.NEW);
            intimation.addProperty("assigneeUserTypeId", Intimations.num(intimation, "intimationTypeId") == Intimations.PANEL ? Intimations.DOCTOR : Intimations.CSR);
            if (Intimations.num(intimation, "intimationTypeId") == Intimations.PANEL) {
                // A panel draft's amount and days join its totals once it is sent.
                intimation.addProperty("totalRequiredAmount", Intimations.num(intimation, "claimedAmount"));
                intimation.addProperty("totalNoOfDays", Intimations.num(intimation, "noOfDays"));
            }
        }
        for (JsonElement file : Backend.array(intimation, "lstFiles")) {
            file.getAsJsonObject().addProperty("isSent", true);
        }
    }

    static JsonObject submissions(Backend backend, JsonObject intimation) {
        JsonObject data = new JsonObject();
        int count = 0;
        for (JsonElement i : Intimations.all(backend)) {
            count += Intimations.num(i.getAsJsonObject(), "ownerUserId") == Intimations.num(intimation, "ownerUserId") ? 1 : 0;
        }
        data.addProperty("appSubmissionCount", "" + count);
        return data;
    }

    private static JsonObject activity(JsonObject user, int type, String text) {
        JsonObject activity = new JsonObject();
        activity.addProperty("activityTypeId", type);
        activity.addProperty("activityType", text);
        activity.addProperty("activityUserName", name(user));
        activity.addProperty("createdOn", Intimations.now());
        return activity;
    }

    /** A value of the claim form as the store keeps it: ids and amounts as numbers, dates with their time. */
    private static JsonElement stored(JsonObject form, String key) {
        String value = Backend.text(form, key).trim();
        if (key.matches("policyId|clientId|claimTypeId|treatmentTypeId|claimedAmount")) {
            return new JsonPrimitive(Intimations.num(form, key));
        } else if (key.equals("hasIllnessHistory")) {
            return new JsonPrimitive(Boolean.parseBoolean(value));
        }
        return new JsonPrimitive(key.endsWith("Date") || key.equals("dateOfBirth") ? value.substring(0, 10) + "T00:00:00" : value);
    }

    private static String name(JsonObject user) {
        return user.get("firstName").getAsString() + " " + user.get("lastName").getAsString();
    }
}
