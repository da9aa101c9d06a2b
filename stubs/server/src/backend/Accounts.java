// Part of the stand-in backend (see Backend.java): sign in, sign out, the user's policies and the member's home data.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Accounts {

    static void register(Backend backend) {
        backend.openRoute("admin/login", (body, none) -> {
            JsonObject user;
            try {
                user = backend.user(Backend.text(body, "userName"));
            } catch (Backend.Fail fail) {
                throw new Backend.Fail("401", "Invalid user name or password");
            }
            if (!user.get("password").getAsString().equals(Backend.text(body, "password"))) {
                throw new Backend.Fail("401", "Invalid user name or password");
            }
            JsonObject data = signInData(user);
            data.addProperty("token", backend.newToken(user));
            JsonObject objUser = new JsonObject();
            for (String key : new String[]{"userId", "userName", "userTypeId", "firstName", "lastName"}) {
                objUser.add(key, user.get(key));
            }
            data.add("objUser", objUser);
            backend.message = "Signed in successfully";
            return data;
        });
        backend.route("admin/logout", (body, user) -> {
            backend.forget(user);
            backend.message = "Signed out successfully";
            return null;
        });
        backend.route("admin/SyncPolicies", (body, user) -> {
            backend.message = "Policies synced successfully";
            return signInData(backend.user(Backend.text(body, "userName")));
        });
        backend.route("Policy/GetMemberDetail", (body, user) -> {
            if (holds(user, Backend.text(body, "policyNo"), Backend.text(body, "memberCode"))) {
                return member(backend, Backend.text(body, "policyNo"), Backend.text(body, "memberCode"));
            }
            throw new Backend.Fail("404", "No such policy for this user");
        });
    }

    /** True when the member code on that policy is one of the user's own. */
    static boolean holds(JsonObject user, String policyNo, String memberCode) {
        for (JsonElement policy : Backend.array(user, "policies")) {
            if (Backend.text(policy.getAsJsonObject(), "policyNo").equals(policyNo)
                    && Backend.text(policy.getAsJsonObject(), "memberCode").equals(memberCode)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject member(Backend backend, String policyNo, String memberCode) throws Backend.Fail {
        for (JsonElement member : Backend.array(backend.data, "members")) {
            JsonObject m = member.getAsJsonObject();
            if (m.get("policyNo").getAsString().equals(policyNo) && m.get("memberCode").getAsString().equals(memberCode)) {
                return m;
            }
        }
        throw new Backend.Fail("404", "No member " + memberCode + " on policy " + policyNo);
    }

    private static JsonObject signInData(JsonObject user) {
        JsonObject data = new JsonObject();
        data.add("lstUserPolicies", Backend.array(user, "policies"));
        data.add("userScreens", Backend.array(user, "userScreens"));
        data.add("lstNotifications", Backend.array(user, "notifications"));
        return data;
    }
}
