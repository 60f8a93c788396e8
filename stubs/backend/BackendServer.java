package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirato.base.fission.StringHasher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's servers, which can't be had here: a JDK HttpServer on 127.0.0.1 that
 * serves the strategy config, takes event and uuid reports, and saves and reads per-user data
 * behind the same sign check the app computes. It keeps what it was sent for the example and tests.
 */
public class BackendServer {
    public final List<String> paths = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> eventReports = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> uuidReports = Collections.synchronizedList(new ArrayList<>());
    /** user_id to (key to value). */
    public final Map<String, Map<String, String>> userData = new ConcurrentHashMap<>();

    private final HttpServer server;
    private final String appKey;

    public BackendServer(int port, String appKey) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        paths.add(path);
        System.out.println("BackendServer: " + exchange.getRequestMethod() + " " + path);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject answer;
        switch (path) {
            case "/api/v1/strategy/app/config":
                answer = config();
                break;
            case "/api/v1/strategy/app/event/report":
                answer = keep(body, "events", eventReports, "message");
                break;
            case "/api/v1/strategy/app/uuid/report":
                answer = keep(body, "uuid", uuidReports, "msg");
                break;
            case "/app_login/api/v1/save_user_data":
            case "/app_login/api/v1/get_user_data":
                answer = userData(path.endsWith("save_user_data"), query(exchange.getRequestURI().getRawQuery()));
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject config() {
        JsonObject data = new JsonObject();
        data.addProperty("strategy_domain", url());
        data.addProperty("fission_host", url());
        data.addProperty("fission_key", appKey);
        JsonObject answer = code(0);
        answer.add("data", data);
        return answer;
    }

    /** Keeps a JSON object body that has the member, else code 1 with the reason under msgName. */
    private JsonObject keep(String body, String member, List<JsonObject> kept, String msgName) {
        try {
            JsonObject report = JsonParser.parseString(body).getAsJsonObject();
            if (report.has(member)) {
                kept.add(report);
                return code(0);
            }
        } catch (RuntimeException e) {
            // falls through to the error answer
        }
        JsonObject answer = code(1);
        answer.addProperty(msgName, "body needs " + member);
        return answer;
    }

    private JsonObject userData(boolean save, TreeMap<String, String> query) {
        String sign = query.remove("sign");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> param : query.entrySet()) {
            signed.append(signed.length() > 0 ? "&" : "").append(param.getKey()).append('=').append(param.getValue());
        }
        if (!StringHasher.hash(signed.append(appKey).toString()).equals(sign)) {
            JsonObject answer = code(1003);
            answer.addProperty("msg", "sign error");
            return answer;
        }
        String key = query.getOrDefault("key", "");
        if (key.isEmpty()) {
            JsonObject answer = code(1001);
            answer.addProperty("msg", "key is empty");
            return answer;
        }
        String user = query.getOrDefault("user_id", "");
        JsonObject answer = code(0);
        if (save) {
            userData.computeIfAbsent(user, u -> new ConcurrentHashMap<>()).put(key, query.getOrDefault("value", ""));
        } else {
            JsonObject data = new JsonObject();
            String value = userData.getOrDefault(user, Map.of()).get(key);
            if (value != null) {
                data.addProperty("value", value);
            }
            answer.add("data", data);
        }
        return answer;
    }

    private static TreeMap<String, String> query(String rawQuery) {
        TreeMap<String, String> query = new TreeMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static JsonObject code(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        return answer;
    }
}
