// Part of the stand-in backend (see Backend.java): the intimation store (claim, admission and panel intimations in
// data.json's "intimations", lookups in "intimationMetaData"), the intimation list, the visit history and the detail.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Intimations {

    static final int MEMBER = 1, DOCTOR = 2, CSR = 3;
    static final int ADMISSION = 1, CLAIM = 2, PANEL = 3;
    static final int SAVED = 46, ACCEPTED = 47, REJECTED = 48, IN_PROGRESS = 49, NEW = 50;
    static final int CAN_UPDATE = 1, CAN_UPDATE_OWN_PART = 2, CAN_VIEW_ONLY = 3, DOCTOR_ASSIGN_TO_ME = 4;
    static final int PAGE_SIZE = 10;

    static void register(Backend backend) {
        backend.route("Intimation/LoadManageIntimationScreenMetaData", (body, user) -> {
            JsonObject meta = meta(backend);
            JsonObject data = new JsonObject();
            int defaultType = type(user) == MEMBER ? CLAIM : PANEL;
            data.addProperty("intimationCount", list(backend, user, i -> num(i, "intimationTypeId") == defaultType).size());
            data.add("lstClients", clients(backend, user));
            for (String key : new String[]{"lstPanelHospitals", "lstVisitStatus", "lstStatus", "lstIntimationTypes"}) {
                data.add(key, meta.get(key));
            }
            return data;
        });
        backend.route("Intimation/GetIntimaitonsByFilter", (body, user) -> {
            if (type(user) != MEMBER && num(body, "filter1") == 0) {
                throw new Backend.Fail("400", "Please select client!");
            }
            return page(backend, body, list(backend, user, i -> matches(i, body, "clientId", "filter1")
                    && matches(i, body, "intimationStatusId", "filter2") && matches(i, body, "panelHospitalId", "filter11")
                    && matches(i, body, "visitStatusId", "filter12") && matches(i, body, "intimationTypeId", "filter13")));
        });
        backend.route("Intimation/GetIntimationDetailByIntimationId", (body, user) ->
                detail(backend, visible(backend, user, num(body, "intimationId")), user));
        backend.route("Intimation/LoadVisitHistoryScreenMetaData", (body, user) -> {
            JsonObject data = page(backend, new JsonObject(), visits(backend, user, i -> true));
            JsonObject meta = meta(backend);
            for (String key : new String[]{"lstPanelHospitals", "lstVisitStatus", "lstStatus", "lstProcedures"}) {
                data.add(key, meta.get(key));
            }
            return data;
        });
        backend.route("Intimation/GetVisitHistoryDataByFilter", (body, user) ->
                page(backend, body, visits(backend, user, i -> matches(i, body, "panelHospitalId", "filter1")
                        && matches(i, body, "procedureId", "filter2") && matches(i, body, "visitStatusId", "filter3")
                        && matches(i, body, "intimationStatusId", "filter4")
                        && Backend.text(i, "admissionDate").startsWith(Backend.text(body, "filter5")))));
    }

    //-------- The store -------------------------------------------------------------------------
    static JsonArray all(Backend backend) {
        return Backend.array(backend.data, "intimations");
    }

    /** The lookup lists (statuses, visit statuses, types, panel hospitals, procedures, doctor types, attachment types). */
    static JsonObject meta(Backend backend) {
        return backend.data.getAsJsonObject("intimationMetaData");
    }

    static JsonObject find(Backend backend, int intimationId) throws Backend.Fail {
        for (JsonElement i : all(backend)) {
            if (num(i.getAsJsonObject(), "intimationId") == intimationId) {
                return i.getAsJsonObject();
            }
        }
        throw new Backend.Fail("404", "Intimation not found");
    }

    /** The intimation if this user may see it: a member his own, a doctor or CSR every sent one. */
    static JsonObject visible(Backend backend, JsonObject user, int intimationId) throws Backend.Fail {
        JsonObject i = find(backend, intimationId);
        if (!maySee(i, user)) {
            throw new Backend.Fail("404", "Intimation not found");
        }
        return i;
    }

    static boolean maySee(JsonObject i, JsonObject user) {
        return type(user) == MEMBER ? num(i, "ownerUserId") == num(user, "userId") : i.get("isSent").getAsBoolean();
    }

    /** What this user may do with the intimation now (S.CAN_UPDATE … S.DOCTOR_ASSIGN_TO_ME). */
    static int updateTypeId(JsonObject i, JsonObject user) {
        int status = num(i, "intimationStatusId");
        if (type(user) == MEMBER) {
            if (!i.get("isSent").getAsBoolean()) {
                return CAN_UPDATE;
            }
            if (status == ACCEPTED || status == REJECTED) {
                return CAN_VIEW_ONLY;
            }
            return num(i, "intimationTypeId") == PANEL || status == NEW ? CAN_UPDATE_OWN_PART : CAN_VIEW_ONLY;
        }
        // A status the doctor chose and kept unsent stays his to update and send.
        boolean kept = type(user) == DOCTOR && num(i, "doctorId") == num(user, "userId")
                && i.has("assigneeDraft") && i.get("assigneeDraft").getAsBoolean();
        if (num(i, "intimationTypeId") != PANEL || (status == ACCEPTED || status == REJECTED) && !kept) {
            return CAN_VIEW_ONLY;
        }
        if (type(user) == DOCTOR && num(i, "doctorId") != num(user, "userId")) {
            return DOCTOR_ASSIGN_TO_ME;
        }
        if (num(i, type(user) == DOCTOR ? "doctorId" : "csrId") != num(user, "userId") || num(i, "assigneeUserTypeId") != type(user)) {
            return CAN_VIEW_ONLY;
        }
        return i.has("assigneeDraft") && i.get("assigneeDraft").getAsBoolean() ? CAN_UPDATE : CAN_UPDATE_OWN_PART;
    }

    static int nextId(Backend backend) {
        int max = 0;
        for (JsonElement i : all(backend)) {
            max = Math.max(max, num(i.getAsJsonObject(), "intimationId"));
        }
        return max + 1;
    }

    /** The name of the entry of a lookup list with that id, as name(backend, "lstProcedures", "procedureId", "procedureName", 301); or "". */
    static String name(Backend backend, String list, String idKey, String nameKey, int id) {
        for (JsonElement e : meta(backend).getAsJsonArray(list)) {
            if (num(e.getAsJsonObject(), idKey) == id) {
                return Backend.text(e.getAsJsonObject(), nameKey);
            }
        }
        return "";
    }

    static String status(Backend backend, String list, int id) {
        return name(backend, list, "intimationStatusId", "intimationStatus", id);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    static int type(JsonObject user) {
        return num(user, "userTypeId");
    }

    /** An int sent as a number or text; "" and absent are 0. */
    static int num(JsonObject object, String key) {
        String text = Backend.text(object, key);
        return text.isEmpty() ? 0 : (int) Double.parseDouble(text);
    }

    //-------- Answers ---------------------------------------------------------------------------
    /** The user's visible intimations that pass the test, newest first. */
    static List<JsonObject> list(Backend backend, JsonObject user, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : all(backend)) {
            if (maySee(e.getAsJsonObject(), user) && test.test(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> b.get("intimationDate").getAsString().compareTo(a.get("intimationDate").getAsString()) != 0
                ? b.get("intimationDate").getAsString().compareTo(a.get("intimationDate").getAsString())
                : num(b, "intimationId") - num(a, "intimationId"));
        return list;
    }

    /** The visit history: sent panel intimations. */
    private static List<JsonObject> visits(Backend backend, JsonObject user, Predicate<JsonObject> test) {
        return list(backend, user, i -> num(i, "intimationTypeId") == PANEL && i.get("isSent").getAsBoolean() && test.test(i));
    }

    private static boolean matches(JsonObject i, JsonObject body, String key, String filter) {
        return num(body, filter) == 0 || num(i, key) == num(body, filter);
    }

    /** Page pageNumber (from 1) of the list as rows, with the whole list's count. */
    private static JsonObject page(Backend backend, JsonObject body, List<JsonObject> list) {
        int from = Math.max(0, (Math.max(1, num(body, "pageNumber")) - 1) * PAGE_SIZE);
        JsonArray rows = new JsonArray();
        for (JsonObject i : list.subList(Math.min(from, list.size()), Math.min(from + PAGE_SIZE, list.size()))) {
            rows.add(row(backend, i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("intimationCount", list.size());
        data.add("lstIntimations", rows);
        return data;
    }

    /** A list row (the app's IntimationModel). */
    static JsonObject row(Backend backend, JsonObject i) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"intimationId", "intimationDate", "patientName", "hospitalName", "admissionDate", "procedureAdvised", "intimationStatusId"}) {
            row.add(key, i.get(key));
        }
        row.addProperty("intimationStatus", status(backend, "lstStatus", num(i, "intimationStatusId")));
        row.addProperty("claimType", name(backend, "lstIntimationTypes", "intimationTypeId", "intimationType", num(i, "intimationTypeId")));
        row.addProperty("amount", Backend.text(i, num(i, "totalApprovedAmount") > 0 ? "totalApprovedAmount" : "totalRequiredAmount"));
        return row;
    }

    /** GetIntimationDetailByIntimationId's answer: the stored fields, its lists, the lookups and updateTypeId. */
    static JsonObject detail(Backend backend, JsonObject i, JsonObject user) {
        JsonObject detail = new JsonObject();
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> e : i.entrySet()) {
            if (!e.getKey().startsWith("lst")) {
                detail.add(e.getKey(), e.getValue());
            }
        }
        detail.addProperty("intimationStatus", status(backend, "lstStatus", num(i, "intimationStatusId")));
        detail.addProperty("visitStatus", status(backend, "lstVisitStatus", num(i, "visitStatusId")));
        detail.addProperty("intimationType", name(backend, "lstIntimationTypes", "intimationTypeId", "intimationType", num(i, "intimationTypeId")));
        data.add("objIntimationDetail", detail);
        JsonArray files = new JsonArray();
        for (JsonElement f : Backend.array(i, "lstFiles")) {
            JsonObject file = new JsonObject();
            for (String key : new String[]{"intimationFileId", "fileName", "isSent"}) {
                file.add(key, f.getAsJsonObject().get(key));
            }
            files.add(file);
        }
        data.add("lstFiles", files);
        data.add("lstIntimationHistory", Backend.array(i, "lstIntimationHistory"));
        data.add("lstDoctorHistory", Backend.array(i, "lstDoctorHistory"));
        JsonObject meta = meta(backend);
        for (String key : new String[]{"lstProcedures", "lstDoctorTypes", "lstPanelHospitals", "lstAttachmentTypes"}) {
            data.add(key, meta.get(key));
        }
        data.add("lstHospitals", meta.get("lstPanelHospitals"));
        data.add("lstCSRs", csrs(backend));
        data.addProperty("updateTypeId", updateTypeId(i, user));
        return data;
    }

    /** The clients a user may pick: a member those of his policies, a doctor or CSR every client. */
    static JsonArray clients(Backend backend, JsonObject user) {
        JsonArray clients = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        for (JsonElement p : type(user) == MEMBER ? Backend.array(user, "policies") : Backend.array(backend.data, "clients")) {
            int clientId = num(p.getAsJsonObject(), "clientId");
            if (!seen.contains(clientId)) {
                seen.add(clientId);
                JsonObject client = new JsonObject();
                client.addProperty("clientId", clientId);
                client.add("clientName", p.getAsJsonObject().get("clientName"));
                clients.add(client);
            }
        }
        return clients;
    }

    /** The CSR users, as {userId, userName} with the full name. */
    static JsonArray csrs(Backend backend) {
        JsonArray csrs = new JsonArray();
        for (JsonElement u : backend.data.getAsJsonArray("users")) {
            if (type(u.getAsJsonObject()) == CSR) {
                JsonObject csr = new JsonObject();
                csr.add("userId", u.getAsJsonObject().get("userId"));
                csr.addProperty("userName", Backend.text(u.getAsJsonObject(), "firstName") + " " + Backend.text(u.getAsJsonObject(), "lastName"));
                csrs.add(csr);
            }
        }
        return csrs;
    }
}
