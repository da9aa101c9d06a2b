// Part of the stand-in backend (see Backend.java): the insurer's partners (panel hospitals, discount centres), open to visitors.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

class Parties {

    static void register(Backend backend) {
        backend.openRoute("Party/GetPartiesByType", (body, none) -> {
            String partyTypeId = Backend.text(body, "partyTypeId");
            JsonArray parties = new JsonArray();
            for (JsonElement party : Backend.array(backend.data, "parties")) {
                if (party.getAsJsonObject().get("partyTypeId").getAsString().equals(partyTypeId)) {
                    parties.add(party);
                }
            }
            return parties;
        });
    }
}
