// Part of the stand-in backend (see Backend.java): saving admission and panel intimations (with the panel
// intimation's history of changes), the panel form's lookups, and a doctor taking a panel intimation.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Intimations.ACCEPTED;
import static backend.Intimations.ADMISSION;
import static backend.Intimations.CAN_UPDATE;
import static backend.Intimations.CAN_UPDATE_OWN_PART;
import static backend.Intimations.CSR;
import static backend.Intimations.DOCTOR;
import static backend.Intimations.MEMBER;
import static backend.Intimations.PANEL;
import static backend.Intimations.REJECTED;
import static backend.Intimations.SAVED;
import static backend.Intimations.num;
import static backend.Intimations.type;

class PanelIntimations {

    /** intimationStatusTypeId as the app sends it (S.INTIMATION_STATUS_*). */
    static final int SAVE = 1, SAVE_AND_SEND = 2, UPDATE = 4, UPDATE_AND_SEND = 5;
    static final int EXPECTED = 41;

    static void register(Backend backend) {
        backend.route("Intimation/LoadPanelIntimationScreenMetaData", (body, user) -> {
            JsonObject meta = Intimations.meta(backend);
            JsonObject data = new JsonObject();
            data.add("lstDoctorTypes", meta.get("lstDoctorTypes"));
            data.add("lstProcedures", meta.get("lstProcedures"));
            data.add("lstHospitals", meta.get("lstPanelHospitals"));
            data.add("lstCSRs", Intimations.csrs(backend));
            return data;
        });
        backend.route("Intimation/SaveAdmissionIntimation", (body, user) -> {
            JsonObject o = body.getAsJsonObject("objIntimation");
            JsonObject i = open(backend, user, o, ADMISSION);
            if (num(o, "intimationId") != 0 && Intimations.updateTypeId(i, user) != CAN_UPDATE) {
                throw new Backend.Fail("400", "This intimation can no longer be changed");
            }
            copy(o, i, "contactNumber", "email", "hospitalName", "hospitalAddress", "procedureAdvised", "patientName", "relation", "itemNo");
            i.addProperty("admissionDate", dateTime(Backend.text(o, "admissionDate")));
            patient(o, i);
            return saved(backend, user, i, body, num(o, "intimationStatusTypeId"), 3);
        });
        backend.route("Intimation/SavePanelIntimation", (body, user) -> {
            JsonObject o = body.getAsJsonObject("objIntimation");
            JsonObject i = open(backend, user, o, PANEL);
            int mode = num(o, "intimationId") == 0 ? CAN_UPDATE : Intimations.updateTypeId(i, user);
            if (mode != CAN_UPDATE && mode != CAN_UPDATE_OWN_PART) {
                throw new Backend.Fail("400", "This intimation can no longer be changed");
            }
            int status = num(o, "intimationStatusTypeId");
            JsonObject change = new JsonObject();
            change.addProperty("date", Intimations.now());
            if (type(user) == MEMBER) {
                // A draft's totals hold only what was sent: its amount and days join them when it is sent, and after
                // that the amount and days typed are additions to the stored totals.
                boolean sent = i.get("isSent").getAsBoolean() || status == SAVE_AND_SEND || status == UPDATE_AND_SEND;
                int amount = num(o, "claimedAmount"), days = num(o, "noOfDays");
                i.addProperty("totalRequiredAmount", num(i, "totalRequiredAmount") + (sent ? amount : 0));
                i.addProperty("totalNoOfDays", num(i, "totalNoOfDays") + (sent ? days : 0));
                i.addProperty("claimedAmount", amount);
                i.addProperty("noOfDays", days);
                copy(o, i, "hospitalName", "contactNumber", "procedureAdvised", "doctorName", "diagnosis", "reason", "patientName", "relation", "itemNo");
                for (String key : new String[]{"procedureId", "panelHospitalId", "doctorTypeId"}) {
                    i.addProperty(key, num(o, key));
                }
                i.addProperty("admissionDate", dateTime(Backend.text(o, "admissionDate")));
                patient(o, i);
                change.addProperty("historyType", "user");
                change.add("procedureId", i.get("procedureId"));
                change.add("procedure", i.get("procedureAdvised"));
                change.add("requiredAmount", i.get("claimedAmount"));
                for (String key : new String[]{"totalRequiredAmount", "totalNoOfDays", "doctorName", "doctorTypeId", "diagnosis", "reason"}) {
                    change.add(key, i.get(key));
                }
            } else {
                i.addProperty("visitStatusId", num(o, "visitStatusId"));
                if (type(user) == DOCTOR) {
                    // An amount approved while the doctor keeps the intimation is added to the total when he sends it.
                    int amount = (int) Double.parseDouble(Backend.text(o, "approvedAmount"));
                    i.addProperty("approvedAmount", amount);
                    if (status == UPDATE_AND_SEND) {
                        i.addProperty("totalApprovedAmount", num(i, "totalApprovedAmount") + amount);
                    }
                    i.addProperty("intimationStatusId", num(o, "intimationStatusId"));
                    i.addProperty("csrId", num(o, "csrId"));
                    i.addProperty("approvedProcedureId", num(o, "approvedProcedureId"));
                    i.addProperty("approvedProcedure", Backend.text(o, "approvedProcedure"));
                    i.addProperty("assigneeDraft", status == UPDATE);
                }
                change.addProperty("historyType", type(user) == DOCTOR ? "doctor" : "csr");
                change.add("procedureId", i.get("approvedProcedureId"));
                change.add("procedure", i.get("approvedProcedure"));
                for (String key : new String[]{"approvedAmount", "totalApprovedAmount", "intimationStatusId", "visitStatusId", "csrId"}) {
                    change.add(key, i.get(key));
                }
            }
            Backend.array(i, "lstIntimationHistory").add(change);
            int next = type(user) == MEMBER ? DOCTOR : num(i, "csrId") != 0 && type(user) == DOCTOR ? CSR : MEMBER;
            return saved(backend, user, i, body, status, next);
        });
        backend.route("Intimation/AssignToUser", (body, user) -> {
            JsonObject i = Intimations.visible(backend, user, num(body, "intimationId"));
            int status = num(i, "intimationStatusId");
            if (type(user) != DOCTOR || num(i, "intimationTypeId") != PANEL || status == ACCEPTED || status == REJECTED) {
                throw new Backend.Fail("400", "This intimation cannot be assigned to you");
            }
            i.addProperty("doctorId", num(user, "userId"));
            i.addProperty("assigneeUserTypeId", DOCTOR);
            i.remove("assigneeDraft");
            backend.message = "Intimation assigned to you";
            return null;
        });
    }

    /** The intimation the body names (this user's to change), or a new draft of the member's with the given type, stored once saved. */
    private static JsonObject open(Backend backend, JsonObject user, JsonObject o, int intimationType) throws Backend.Fail {
        if (num(o, "intimationId") != 0) {
            JsonObject i = Intimations.visible(backend, user, num(o, "intimationId"));
            if (num(i, "intimationTypeId") != intimationType) {
                throw new Backend.Fail("400", "Not an intimation of this kind");
            }
            return i;
        }
        if (type(user) != MEMBER) {
            throw new Backend.Fail("403", "Only members intimate");
        }
        JsonObject i = new JsonObject();
        i.addProperty("intimationId", Intimations.nextId(backend));
        i.addProperty("intimationTypeId", intimationType);
        i.addProperty("intimationStatusId", SAVED);
        i.addProperty("visitStatusId", intimationType == PANEL ? EXPECTED : 0);
        i.addProperty("isSent", false);
        i.addProperty("assigneeUserTypeId", MEMBER);
        i.addProperty("doctorId", 0);
        i.addProperty("csrId", 0);
        i.addProperty("intimationDate", Intimations.now());
        i.add("ownerUserId", user.get("userId"));
        i.addProperty("policyId", num(o, "policyId"));
        i.addProperty("clientId", num(o, "clientId"));
        copy(o, i, "policyNo", "clientName", "memberCode", "wellnessCardNo", "employeeName", "cnic", "email");
        i.add("employeeId", Accounts.member(backend, Backend.text(o, "policyNo"), Backend.text(o, "memberCode")).get("employeeId"));
        if (intimationType == PANEL) {
            for (String key : new String[]{"approvedAmount", "totalApprovedAmount", "approvedProcedureId"}) {
                i.addProperty(key, 0);
            }
            i.addProperty("approvedProcedure", "");
        }
        return i;
    }

    /** Stores the attached files and the status the save asks for; next holds it once sent. Answers the member's submission count. */
    private static JsonObject saved(Backend backend, JsonObject user, JsonObject i, JsonObject body, int status, int next) throws Backend.Fail {
        if (!Intimations.all(backend).contains(i)) {
            Intimations.all(backend).add(i);
        }
        for (JsonElement f : Backend.array(body, "lstFiles")) {
            ClaimIntimations.attach(backend, user, i, num(f.getAsJsonObject(), "intimationFileId"));
        }
        boolean send = status == SAVE_AND_SEND || status == UPDATE_AND_SEND;
        if (send) {
            ClaimIntimations.send(i);
            i.addProperty("assigneeUserTypeId", next);
        }
        backend.message = "Intimation " + (status == SAVE || status == SAVE_AND_SEND ? "saved" : "updated")
                + (send ? " and sent" : "") + " successfully";
        return ClaimIntimations.submissions(backend, i);
    }

    /** The patient's date of birth, sent as yyyy-MM-dd. */
    private static void patient(JsonObject o, JsonObject i) {
        String dob = Backend.text(o, "dateOfBirth");
        i.addProperty("dateOfBirth", dob + "T00:00:00");
        i.addProperty("dateOfBirthString", dob);
    }

    /** "yyyy-MM-dd", "yyyy-MM-dd H:mm" or "yyyy-MM-dd HH:mm:ss" as the stored "yyyy-MM-ddTHH:mm:ss". */
    static String dateTime(String text) {
        String[] parts = text.trim().split("[ T]");
        String[] time = (parts.length > 1 ? parts[1] + ":00:00" : "0:00:00").split(":");
        return String.format("%sT%02d:%02d:%02d", parts[0], Integer.parseInt(time[0]), Integer.parseInt(time[1]), Integer.parseInt(time[2]));
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from.has(key)) {
                to.add(key, from.get(key));
            }
        }
    }
}
