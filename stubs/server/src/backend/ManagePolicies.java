// Part of the stand-in backend (see Backend.java): the policy search of panel doctors and CSRs, a policy's members one
// page at a time, and one member's family.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

class ManagePolicies {

    static void register(Backend backend) {
        backend.route("policy/LoadManagePolicyScreenMetaData", (body, user) -> {
            staff(user);
            JsonObject data = new JsonObject();
            data.add("lstClients", Backend.array(backend.data, "clients"));
            if (Backend.text(body, "getMetaData").equals("false")) {
                JsonArray policies = new JsonArray();
                for (JsonElement policy : Backend.array(backend.data, "policies")) {
                    JsonObject p = policy.getAsJsonObject();
                    if ((Backend.text(body, "filter1").isEmpty() || Backend.text(body, "filter1").equals(Backend.text(p, "clientId")))
                            && has(p, "policyNo", Backend.text(body, "filter2")) && hasMember(backend, p, body)) {
                        policies.add(p);
                    }
                }
                data.add("lstPolicy", policies);
            }
            return data;
        });
        backend.route("policy/GetAllMembersByFilter", (body, user) -> {
            staff(user);
            String[] keys = {"memberCode", "memberName", "wellnessCardNo", "plan", "cnicNo", "employeeId"};
            JsonArray matches = new JsonArray();
            for (JsonElement member : Backend.array(backend.data, "members")) {
                JsonObject m = member.getAsJsonObject();
                boolean match = Backend.text(m, "policyNo").equals(Backend.text(body, "filter1"));
                for (int i = 0; i < keys.length; i++) {
                    match &= has(m, keys[i], Backend.text(body, "filter" + (i + 2)));
                }
                if (match) {
                    matches.add(m);
                }
            }
            int limit = Backend.text(body, "pageLimit").isEmpty() ? 10 : Integer.parseInt(Backend.text(body, "pageLimit"));
            int page = Backend.text(body, "pageNumber").isEmpty() ? 1 : Integer.parseInt(Backend.text(body, "pageNumber"));
            JsonArray members = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(page * limit, matches.size()); i++) {
                members.add(matches.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("membersCount", matches.size());
            data.add("lstMembers", members);
            return data;
        });
        backend.route("Policy/GetAllItemsByFilter", (body, user) -> {
            staff(user);
            JsonObject member = Accounts.member(backend, Backend.text(body, "policyNo"), Backend.text(body, "memberCode"));
            if (!member.has("lstDependents")) {
                return JsonNull.INSTANCE;
            }
            // Here each item of the family is named by its insured person.
            JsonArray items = new JsonArray();
            for (JsonElement dependent : member.getAsJsonArray("lstDependents")) {
                JsonObject item = dependent.getAsJsonObject().deepCopy();
                item.add("memberName", item.get("dependentName"));
                items.add(item);
            }
            return items;
        });
    }

    /** Only panel doctors and CSRs manage policies. */
    private static void staff(JsonObject user) throws Backend.Fail {
        int type = Intimations.type(user);
        if (type != Intimations.DOCTOR && type != Intimations.CSR) {
            throw new Backend.Fail("401", "Not allowed for this user");
        }
    }

    /** True when the filter is blank or the object's value holds it, ignoring case. */
    private static boolean has(JsonObject object, String key, String filter) {
        return Backend.text(object, key).toLowerCase().contains(filter.trim().toLowerCase());
    }

    /** True when a member of the policy matches the CNIC, health card and employee id filters sent. */
    private static boolean hasMember(Backend backend, JsonObject policy, JsonObject body) {
        for (JsonElement member : Backend.array(backend.data, "members")) {
            JsonObject m = member.getAsJsonObject();
            if (Backend.text(m, "policyNo").equals(Backend.text(policy, "policyNo")) && has(m, "cnicNo", Backend.text(body, "filter3"))
                    && has(m, "wellnessCardNo", Backend.text(body, "filter4")) && has(m, "employeeId", Backend.text(body, "filter5"))) {
                return true;
            }
        }
        return false;
    }
}
