// Part of the stand-in backend (see Backend.java): the member's requests to add, update or delete a family member.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

class Requests {

    static final int STATUS_NEW = 1;
    static final String NO_DATE = "0001-01-01T00:00:00";

    static void register(Backend backend) {
        backend.route("MemberRequest/AddNewMemberRequest", (body, user) -> {
            if (!body.has("objNewRequest") || !body.get("objNewRequest").isJsonObject()) {
                throw new Backend.Fail("400", "No request sent");
            }
            JsonObject request = body.getAsJsonObject("objNewRequest").deepCopy();
            int type = request.has("requestTypeId") ? request.get("requestTypeId").getAsInt() : 0;
            if (type < 1 || type > 3) {
                throw new Backend.Fail("400", "Unknown request type");
            }
            policy(user, Backend.text(request, "policyId"));
            int id = 0;
            for (JsonElement r : Backend.array(backend.data, "memberRequests")) {
                id = Math.max(id, r.getAsJsonObject().get("memberRequestsId").getAsInt());
            }
            request.addProperty("memberRequestsId", ++id);
            request.addProperty("userId", user.get("userId").getAsInt());
            request.addProperty("requestStatusId", STATUS_NEW);
            if (body.has("objOldRequest")) {
                request.add("objOldRequest", body.get("objOldRequest"));
            }
            if (body.has("lstQuestions")) {
                request.add("lstQuestions", body.get("lstQuestions"));
            }
            Backend.array(backend.data, "memberRequests").add(request);
            backend.message = "Your request has been submitted successfully";
            JsonObject data = new JsonObject();
            data.addProperty("newRequestId", String.valueOf(id));
            return data;
        });
        backend.route("MemberRequest/GetAllRequests", (body, user) -> {
            JsonObject lookups = backend.data.getAsJsonObject("requestLookups");
            JsonArray list = new JsonArray();
            for (JsonElement r : Backend.array(backend.data, "memberRequests")) {
                JsonObject request = r.getAsJsonObject();
                if (request.get("userId").getAsInt() != user.get("userId").getAsInt()) {
                    continue;
                }
                JsonObject policy = policy(user, Backend.text(request, "policyId"));
                JsonObject row = new JsonObject();
                row.add("memberRequestsId", request.get("memberRequestsId"));
                row.add("clientName", policy.get("clientName"));
                row.add("clientCode", policy.get("clientCode"));
                row.add("policyNo", policy.get("policyNo"));
                row.add("name", request.get("name"));
                row.addProperty("requestType", name(lookups, "requestTypes", request.get("requestTypeId").getAsInt()));
                int relationId = request.get("relationId").getAsInt();
                row.addProperty("relation", relationId == 0 ? dependentRelation(backend, policy, request) : name(lookups, "lstRelations", relationId));
                row.addProperty("relationId", relationId);
                row.addProperty("status", name(lookups, "lstRequestStatus", request.get("requestStatusId").getAsInt()));
                row.add("statusId", request.get("requestStatusId"));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("lstMemberRequests", list);
            data.add("lstRequestStatus", lookups.get("lstRequestStatus"));
            data.addProperty("requestCount", list.size());
            return data;
        });
        backend.route("MemberRequest/GetRequestDetailByRequestId", (body, user) -> {
            for (JsonElement r : Backend.array(backend.data, "memberRequests")) {
                JsonObject request = r.getAsJsonObject();
                if (request.get("memberRequestsId").getAsInt() == body.get("memberRequestId").getAsInt()
                        && request.get("userId").getAsInt() == user.get("userId").getAsInt()) {
                    JsonObject detail = new JsonObject();
                    for (String key : new String[]{"name", "cnic", "designation", "location", "empRemarks", "region", "attachment"}) {
                        detail.addProperty(key, Backend.text(request, key));
                    }
                    detail.addProperty("marriageDate", date(Backend.text(request, "marriageDateString")));
                    detail.addProperty("effectiveDate", date(Backend.text(request, "effectiveDateString")));
                    detail.addProperty("dateOfBirth", date(Backend.text(request, "dateOfBirthString")));
                    detail.addProperty("genderId", request.get("genderId").getAsInt());
                    detail.addProperty("relationId", request.get("relationId").getAsInt());
                    detail.add("requestTypeId", request.get("requestTypeId"));
                    detail.add("requestStatusId", request.get("requestStatusId"));
                    JsonObject data = new JsonObject();
                    data.add("objMemberRequest", detail);
                    return data;
                }
            }
            throw new Backend.Fail("404", "Request not found");
        });
        backend.route("MemberRequest/LoadRequestScreenMetaData", (body, user) -> {
            String policyId = Backend.text(body, "policyId");
            policy(user, policyId);
            JsonObject lookups = backend.data.getAsJsonObject("requestLookups");
            JsonObject data = new JsonObject();
            data.add("lstRelations", lookups.get("lstRelations"));
            data.add("lstGenders", lookups.get("lstGenders"));
            boolean questionnaire = false;
            for (JsonElement id : lookups.getAsJsonArray("questionnairePolicyIds")) {
                questionnaire |= id.getAsString().equals(policyId);
            }
            data.addProperty("showQuestionnaire", questionnaire);
            JsonArray questions = new JsonArray();
            if (questionnaire) {
                for (JsonElement q : lookups.getAsJsonArray("lstQuestions")) {
                    JsonObject question = q.getAsJsonObject().deepCopy();
                    question.addProperty("flagAnswer", false);
                    question.addProperty("memberRequestId", 0);
                    questions.add(question);
                }
            }
            data.add("lstQuestions", questions);
            return data;
        });
    }

    /** The user's policy with that id. */
    static JsonObject policy(JsonObject user, String policyId) throws Backend.Fail {
        for (JsonElement policy : Backend.array(user, "policies")) {
            if (Backend.text(policy.getAsJsonObject(), "policyId").equals(policyId)) {
                return policy.getAsJsonObject();
            }
        }
        throw new Backend.Fail("404", "No such policy for this user");
    }

    private static String name(JsonObject lookups, String group, int id) {
        for (JsonElement lookup : lookups.getAsJsonArray(group)) {
            if (lookup.getAsJsonObject().get("lookUpId").getAsInt() == id) {
                return lookup.getAsJsonObject().get("attribValue").getAsString();
            }
        }
        return "";
    }

    /** A delete request names no relation: it is the relation of the dependent with its item number. */
    private static String dependentRelation(Backend backend, JsonObject policy, JsonObject request) throws Backend.Fail {
        JsonObject member = Accounts.member(backend, Backend.text(policy, "policyNo"), Backend.text(policy, "memberCode"));
        for (JsonElement dependent : Backend.array(member, "lstDependents")) {
            if (Backend.text(dependent.getAsJsonObject(), "itemNo").equals(Backend.text(request, "itemNo"))) {
                return Backend.text(dependent.getAsJsonObject(), "relation");
            }
        }
        return "";
    }

    /** The app's "M-d-yyyy" as the server's date time; none is the server's empty date. */
    private static String date(String text) {
        if (text.isEmpty()) {
            return NO_DATE;
        }
        return LocalDate.parse(text, DateTimeFormatter.ofPattern("M-d-yyyy")) + "T00:00:00";
    }
}
