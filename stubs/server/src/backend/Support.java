// Part of the stand-in backend (see Backend.java): feedback and complaints, and the chat with support.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Support {

    static final String FEEDBACK = "40";
    static final String COMPLAINT = "41";

    static void register(Backend backend) {
        backend.route("Feedback/SaveFeedback", (body, user) -> {
            String category = Backend.text(body, "categoryId");
            if (!category.equals(FEEDBACK) && !category.equals(COMPLAINT)) {
                throw new Backend.Fail("400", "Unknown category " + category);
            }
            if (Backend.text(body, "description").trim().isEmpty()
                    || category.equals(COMPLAINT) && Backend.text(body, "contactNumber").trim().isEmpty()) {
                throw new Backend.Fail("400", "Please fill in the required fields");
            }
            JsonArray saved = Backend.array(backend.data, "feedback");
            JsonObject entry = body.deepCopy();
            entry.addProperty("feedbackId", saved.size() + 1);
            entry.add("userName", user.get("userName"));
            saved.add(entry);
            backend.message = category.equals(FEEDBACK) ? "Thank you for your feedback!"
                    : "Your complaint no. " + saved.size() + " has been registered";
            return entry;
        });
        backend.route("Chat/StartChat", (body, user) -> {
            JsonArray chats = Backend.array(backend.data, "chats");
            for (JsonElement chat : chats) {
                if (owned(chat.getAsJsonObject(), user) && !chat.getAsJsonObject().get("isEnded").getAsBoolean()) {
                    backend.message = "Chat resumed";
                    return chat;
                }
            }
            JsonObject chat = new JsonObject();
            chat.addProperty("chatId", chats.size() + 1);
            chat.add("userName", user.get("userName"));
            chat.addProperty("isEnded", false);
            chat.add("lstMessages", new JsonArray());
            chats.add(chat);
            backend.message = "Chat started, please wait for support";
            return chat;
        });
        backend.route("Chat/GetChatMessages", (body, user) -> chat(backend, body, user).get("lstMessages"));
        backend.route("Chat/SendMessage", (body, user) -> {
            JsonObject chat = chat(backend, body, user);
            if (chat.get("isEnded").getAsBoolean()) {
                throw new Backend.Fail("400", "This chat has ended");
            }
            if (Backend.text(body, "message").trim().isEmpty()) {
                throw new Backend.Fail("400", "Please enter a message");
            }
            JsonObject message = new JsonObject();
            message.addProperty("sentBy", user.get("firstName").getAsString() + " " + user.get("lastName").getAsString());
            message.addProperty("message", Backend.text(body, "message"));
            chat.getAsJsonArray("lstMessages").add(message);
            return message;
        });
        backend.route("Chat/EndChat", (body, user) -> {
            JsonObject chat = chat(backend, body, user);
            if (chat.get("isEnded").getAsBoolean()) {
                throw new Backend.Fail("400", "This chat has already ended");
            }
            chat.addProperty("isEnded", true);
            backend.message = "Chat ended";
            return null;
        });
    }

    private static boolean owned(JsonObject chat, JsonObject user) {
        return chat.get("userName").getAsString().equals(user.get("userName").getAsString());
    }

    private static JsonObject chat(Backend backend, JsonObject body, JsonObject user) throws Backend.Fail {
        for (JsonElement chat : Backend.array(backend.data, "chats")) {
            if (chat.getAsJsonObject().get("chatId").getAsString().equals(Backend.text(body, "chatId")) && owned(chat.getAsJsonObject(), user)) {
                return chat.getAsJsonObject();
            }
        }
        throw new Backend.Fail("404", "No such chat");
    }
}
