// Part of the stand-in backend (see Backend.java): one-time codes, policy-number checks, setting and changing passwords.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

class Passwords {

    private static final SecureRandom random = new SecureRandom();

    static void register(Backend backend) {
        // The code is kept in data's "otps", under the e-mail or cell number it was sent to.
        backend.openRoute("admin/GenerateOTPByEmailPhone", (body, none) -> {
            String address = address(body);
            byEmailOrPhone(backend, address);
            String code = String.format("%06d", random.nextInt(1000000));
            if (!backend.data.has("otps")) {
                backend.data.add("otps", new JsonObject());
            }
            backend.data.getAsJsonObject("otps").addProperty(address.toLowerCase(), code);
            backend.message = "OTP has been sent";
            return null;
        });
        backend.openRoute("admin/VerifyOTPByEmailPhone", (body, none) -> {
            String address = address(body).toLowerCase();
            JsonObject otps = backend.data.has("otps") ? backend.data.getAsJsonObject("otps") : new JsonObject();
            if (!otps.has(address) || !otps.get(address).getAsString().equals(Backend.text(body, "otp"))) {
                throw new Backend.Fail("400", "Invalid OTP");
            }
            otps.remove(address);
            backend.message = "OTP verified";
            return verified(backend, byEmailOrPhone(backend, address));
        });
        backend.openRoute("admin/GetMemberByPolicyNo", (body, none) -> {
            JsonObject policy = policy(backend, Backend.text(body, "policyNo"));
            JsonObject member = new JsonObject();
            for (String key : new String[]{"policyId", "policyNo", "clientId", "clientCode", "clientName"}) {
                member.add(key, policy.get(key));
            }
            JsonObject data = new JsonObject();
            data.add("policyMember", member);
            data.add("lstCMIdentification", identifications(backend, policy.get("clientId").getAsString()));
            backend.message = "Policy found, please verify your identity";
            return data;
        });
        backend.openRoute("admin/VerifyMemberByPolicyNo", (body, none) -> {
            for (JsonElement user : backend.data.getAsJsonArray("users")) {
                for (JsonElement p : Backend.array(user.getAsJsonObject(), "policies")) {
                    JsonObject policy = p.getAsJsonObject();
                    if (policy.get("policyNo").getAsString().equals(Backend.text(body, "policyNo"))
                            && policy.get("policyId").getAsString().equals(Backend.text(body, "policyId"))
                            && policy.get("clientId").getAsString().equals(Backend.text(body, "clientId"))
                            && identified(backend, policy, body)) {
                        backend.message = "Member verified";
                        return verified(backend, user.getAsJsonObject());
                    }
                }
            }
            throw new Backend.Fail("400", "The details you entered do not match our records");
        });
        backend.route("admin/ResetPassword", (body, user) -> {
            if (!user.get("userName").getAsString().equalsIgnoreCase(Backend.text(body, "userName"))) {
                throw new Backend.Fail("403", "You can only set your own password");
            }
            user.addProperty("password", Backend.text(body, "password"));
            JsonObject data = new JsonObject();
            data.add("lstUserPolicies", Backend.array(user, "policies"));
            data.add("lstUserScreen", Backend.array(user, "userScreens"));
            backend.message = "Password has been set successfully";
            return data;
        });
        backend.route("admin/ChangePassword", (body, user) -> {
            if (!user.get("userId").getAsString().equals(Backend.text(body, "userId"))) {
                throw new Backend.Fail("403", "You can only change your own password");
            }
            if (!user.get("password").getAsString().equals(Backend.text(body, "oldPassword"))) {
                throw new Backend.Fail("400", "Old password is incorrect");
            }
            user.addProperty("password", Backend.text(body, "newPassword"));
            backend.message = "Password changed successfully";
            return null;
        });
    }

    private static String address(JsonObject body) {
        return Backend.text(body, "email").isEmpty() ? Backend.text(body, "cellNo") : Backend.text(body, "email");
    }

    private static JsonObject byEmailOrPhone(Backend backend, String address) throws Backend.Fail {
        for (JsonElement user : backend.data.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            if (!address.isEmpty() && (address.equalsIgnoreCase(Backend.text(u, "email")) || address.equals(Backend.text(u, "cellNo")))) {
                return u;
            }
        }
        throw new Backend.Fail("404", "No account found for " + address);
    }

    private static JsonObject policy(Backend backend, String policyNo) throws Backend.Fail {
        for (JsonElement user : backend.data.getAsJsonArray("users")) {
            for (JsonElement policy : Backend.array(user.getAsJsonObject(), "policies")) {
                if (policy.getAsJsonObject().get("policyNo").getAsString().equalsIgnoreCase(policyNo)) {
                    return policy.getAsJsonObject();
                }
            }
        }
        throw new Backend.Fail("404", "No member found for policy " + policyNo);
    }

    private static JsonArray identifications(Backend backend, String clientId) {
        JsonArray list = new JsonArray();
        for (JsonElement id : Backend.array(backend.data, "cmIdentifications")) {
            if (id.getAsJsonObject().get("clientId").getAsString().equals(clientId) && !id.getAsJsonObject().get("isDeleted").getAsBoolean()) {
                list.add(id);
            }
        }
        return list;
    }

    /** Whether body carries each identification the policy's client requires (1 wellness card, 2 CNIC, 3 employee code). */
    private static boolean identified(Backend backend, JsonObject policy, JsonObject body) {
        String[] fields = {"wellnessCardNo", "cnicNo", "employeeId"};
        for (JsonElement id : identifications(backend, policy.get("clientId").getAsString())) {
            String field = fields[id.getAsJsonObject().get("hPMIdentificationId").getAsInt() - 1];
            if (!Backend.text(policy, field).equalsIgnoreCase(Backend.text(body, field))) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject verified(Backend backend, JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("token", backend.newToken(user));
        JsonObject objUser = new JsonObject();
        for (String key : new String[]{"userId", "userName", "userTypeId"}) {
            objUser.add(key, user.get(key));
        }
        data.add("objUser", objUser);
        return data;
    }
}
