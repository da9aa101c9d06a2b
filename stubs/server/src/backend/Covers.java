// Part of the stand-in backend (see Backend.java): a cover's sub covers and claims, and the covers of one family member.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Covers {

    static void register(Backend backend) {
        backend.route("Policy/GetCoverDetailByMembercodeAndItemno", (body, user) -> {
            JsonObject member = member(backend, body, user);
            String itemNo = Backend.text(body, "itemNo");
            String coverCode = Backend.text(body, "coverCode");
            for (JsonElement c : covers(member, itemNo)) {
                if (Backend.text(c.getAsJsonObject(), "coverCode").equals(coverCode)) {
                    JsonObject cover = c.getAsJsonObject().deepCopy();
                    JsonArray claims = new JsonArray();
                    for (JsonElement any : covers(member, null)) {
                        for (JsonElement claim : Backend.array(any.getAsJsonObject(), "lstClaims")) {
                            JsonObject cl = claim.getAsJsonObject();
                            if (Backend.text(cl, "coverCode").equals(coverCode) && Backend.text(cl, "patientItemNo").equals(itemNo)) {
                                claims.add(cl);
                            }
                        }
                    }
                    cover.add("lstClaims", claims);
                    Backend.array(cover, "lstSubCovers");
                    return cover;
                }
            }
            throw new Backend.Fail("404", "No cover " + coverCode + " for item " + itemNo);
        });
        backend.route("Policy/GetDependentCoversByItemNo", (body, user) -> {
            JsonObject member = member(backend, body, user);
            String itemNo = Backend.text(body, "itemNo");
            for (JsonElement d : Backend.array(member, "lstDependents")) {
                if (Backend.text(d.getAsJsonObject(), "itemNo").equals(itemNo)) {
                    return covers(member, itemNo);
                }
            }
            throw new Backend.Fail("404", "No family member with item " + itemNo);
        });
    }

    /** The member of the request; a member may only ask about the policies they hold. */
    static JsonObject member(Backend backend, JsonObject body, JsonObject user) throws Backend.Fail {
        int type = Intimations.type(user);
        if (type != Intimations.DOCTOR && type != Intimations.CSR
                && !Accounts.holds(user, Backend.text(body, "policyNo"), Backend.text(body, "memberCode"))) {
            throw new Backend.Fail("404", "No such policy for this user");
        }
        return Accounts.member(backend, Backend.text(body, "policyNo"), Backend.text(body, "memberCode"));
    }

    /** The covers of the member (their own item) or of the dependent with that item; null itemNo: all of them. */
    static JsonArray covers(JsonObject member, String itemNo) {
        JsonArray covers = new JsonArray();
        if (itemNo == null || Backend.text(member, "itemNo").equals(itemNo)) {
            covers.addAll(Backend.array(member, "lstCovers"));
        }
        for (JsonElement d : Backend.array(member, "lstDependents")) {
            if (!Backend.text(d.getAsJsonObject(), "itemNo").equals(Backend.text(member, "itemNo"))
                    && (itemNo == null || Backend.text(d.getAsJsonObject(), "itemNo").equals(itemNo))) {
                covers.addAll(Backend.array(d.getAsJsonObject(), "lstCovers"));
            }
        }
        return covers;
    }
}
