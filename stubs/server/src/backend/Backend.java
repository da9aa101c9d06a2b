// Stand-in for the app's REST backend (healthapp-prod.example:4410), which cannot be had here. An HTTPS server on
// 127.0.0.1:4410 with a self-signed certificate for that name (server.p12; its public part is the app's
// res/raw/ssl_prod.crt), holding its state in memory, seeded from data.json beside it. It serves the paths the
// app calls under /api/ with the envelope {statusCode, message, data}, checks the Bearer token that admin/login
// hands out, and computes every answer from its data and the request.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    public static final String OK = "200";
    static final String DIR = System.getProperty("backend.dir", "stubs/server");

    /** A path's answer: the data, or a Fail. user is null on the paths that need no token. */
    public interface Route {
        JsonElement answer(JsonObject body, JsonObject user) throws Fail;
    }

    public static class Fail extends Exception {
        final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static Backend instance;

    final Map<String, Route> routes = new HashMap<>();
    final Map<String, Route> openRoutes = new HashMap<>();
    final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    JsonObject data;
    String message;

    /** Starts the server once per JVM, with fresh data. */
    public static synchronized Backend start() throws Exception {
        if (instance == null) {
            instance = new Backend();
            instance.reset();
            HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("backend.host", "127.0.0.1"), 4410), 0);
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            char[] password = "changeit".toCharArray();
            try (FileInputStream in = new FileInputStream(DIR + "/server.p12")) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/api/", instance::handle);
            server.start();
        }
        return instance;
    }

    Backend() {
        Accounts.register(this);
        Parties.register(this);
        Support.register(this);
        Requests.register(this);
        Claims.register(this);
        ManagePolicies.register(this);
        Covers.register(this);
        Passwords.register(this);
        Intimations.register(this);
        ClaimIntimations.register(this);
        PanelIntimations.register(this);
    }

    /** Puts the seed data back and forgets every token. */
    public synchronized void reset() throws Exception {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(DIR + "/data.json"), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        tokens.clear();
    }

    public JsonObject data() {
        return data;
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    void openRoute(String path, Route route) {
        openRoutes.put(path, route);
    }

    private void handle(HttpExchange exchange) {
        JsonObject reply = new JsonObject();
        try {
            String path = exchange.getRequestURI().getPath().substring("/api/".length());
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
            JsonElement answer;
            synchronized (this) {
                message = "Success";
                if (openRoutes.containsKey(path)) {
                    answer = openRoutes.get(path).answer(body, null);
                } else if (routes.containsKey(path)) {
                    String auth = exchange.getRequestHeaders().getFirst("Authorization");
                    JsonObject user = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
                    if (user == null) {
                        throw new Fail("401", "Unauthorized");
                    }
                    answer = routes.get(path).answer(body, user);
                } else {
                    throw new Fail("404", "Unknown path " + path);
                }
            }
            reply.addProperty("statusCode", OK);
            reply.addProperty("message", message);
            reply.add("data", answer);
        } catch (Fail fail) {
            reply.addProperty("statusCode", fail.code);
            reply.addProperty("message", fail.getMessage());
        } catch (Exception e) {
            reply.addProperty("statusCode", "500");
            reply.addProperty("message", String.valueOf(e));
        }
        try {
            byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-------- Helpers for the routes ------------------------------------------------------------
    String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    void forget(JsonObject user) {
        tokens.values().removeIf(u -> u == user);
    }

    JsonObject user(String userName) throws Fail {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userName").getAsString().equalsIgnoreCase(userName)) {
                return user.getAsJsonObject();
            }
        }
        throw new Fail("404", "No user " + userName);
    }

    static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    static JsonArray array(JsonObject object, String key) {
        if (!object.has(key)) {
            object.add(key, new JsonArray());
        }
        return object.getAsJsonArray(key);
    }
}
