// Part of the stand-in backend (see Backend.java): a member's claims and one claim by its number.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class Claims {

    static void register(Backend backend) {
        backend.route("Policy/GetClaimsByMember", (body, user) -> {
            JsonObject member = ownMember(backend, user, Backend.text(body, "policyNo"), Backend.text(body, "memberCode"));
            JsonArray claims = new JsonArray();
            collect(member, claims);
            return claims;
        });
        backend.route("Policy/GetClaimDetailByClaimNo", (body, user) -> {
            String claimNo = Backend.text(body, "claimNo").trim();
            for (JsonElement member : Backend.array(backend.data, "members")) {
                JsonObject m = member.getAsJsonObject();
                if (Intimations.type(user) != Intimations.DOCTOR && !Accounts.holds(user, Backend.text(m, "policyNo"), Backend.text(m, "memberCode"))) {
                    continue;
                }
                JsonArray claims = new JsonArray();
                collect(m, claims);
                for (JsonElement claim : claims) {
                    if (claim.getAsJsonObject().get("claimNo").getAsString().equalsIgnoreCase(claimNo)) {
                        return claim;
                    }
                }
            }
            throw new Backend.Fail("404", "No claim found with Claim No. " + claimNo);
        });
    }

    /** The member record of one of the user's own policies. */
    static JsonObject ownMember(Backend backend, JsonObject user, String policyNo, String memberCode) throws Backend.Fail {
        JsonObject member = Accounts.member(backend, policyNo, memberCode);
        if (!Accounts.holds(user, policyNo, memberCode)) {
            throw new Backend.Fail("404", "No such policy for this user");
        }
        return member;
    }

    /** Every claim filed under the member's covers and the dependents' covers. */
    private static void collect(JsonElement element, JsonArray claims) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(e -> collect(e, claims));
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (entry.getKey().equals("lstClaims")) {
                    claims.addAll(entry.getValue().getAsJsonArray());
                } else {
                    collect(entry.getValue(), claims);
                }
            }
        }
    }
}
