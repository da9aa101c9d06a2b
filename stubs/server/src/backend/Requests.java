// Part of the stand-in backend (see Backend.java): the member's requests to add, update or delete a family member.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Requests {

    static final int STATUS_NEW = 1;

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
}
