// Stand-in for the tracking service's back end: a small working replacement on 127.0.0.1 that a
// start or test runs in-process. It activates devices per app and records their custom events.
package com.galdano.tracking.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrackingServer {
    private final HttpServer server;
    /** app_id -> the app's settings as sent back on activation. */
    private final Map<Integer, JSONObject> apps = new HashMap<>();
    /** app_id + device key -> device_id. */
    private final Map<String, Long> devices = new HashMap<>();
    private final Set<Long> deviceIds = new HashSet<>();
    private final Set<Long> activated = new HashSet<>();
    private final List<JSONObject> events = new ArrayList<>();

    /** Starts the server on a free port of 127.0.0.1. */
    public TrackingServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The value for the GALDANO_TRACKING_SEREVER_HOST setting. */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers an app with the settings its devices get on activation. */
    public synchronized void addApp(int appId, int loginSwitch, int customEventType, int convertType, int convertState) {
        try {
            apps.put(appId, new JSONObject().put("login_switch", loginSwitch)
                    .put("custom_event_type", customEventType)
                    .put("convert_type", convertType).put("convert_state", convertState));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The custom events recorded so far, in arrival order. */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String out;
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                status = 404;
                out = "";
            } else if (path.equals("/app/activate.tracking")) {
                out = activate(body(ex)).toString();
            } else if (path.equals("/app/custom_event.tracking")) {
                out = customEvent(body(ex)).toString();
            } else {
                status = 404;
                out = "";
            }
        } catch (JSONException e) {
            status = 400;
            out = "";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JSONObject body(HttpExchange ex) throws IOException, JSONException {
        return new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * The device a request comes from: by its device_id when it sends one, else by its oaid,
     * android_id or imei (a request built before activation has device_id 0), which registers a
     * new device the first time. Null when it can't be told.
     */
    private Long device(JSONObject req) {
        long sent = req.optLong("device_id");
        if (sent != 0) return deviceIds.contains(sent) ? sent : null;
        String key = req.optString("oaid", req.optString("android_id", req.optString("imei")));
        if (key.isEmpty()) return null;
        key = req.optInt("app_id") + "/" + key;
        Long deviceId = devices.get(key);
        if (deviceId == null) {
            deviceId = (long) devices.size() + 1;
            devices.put(key, deviceId);
            deviceIds.add(deviceId);
        }
        return deviceId;
    }

    private synchronized JSONObject activate(JSONObject req) throws JSONException {
        JSONObject app = apps.get(req.optInt("app_id"));
        if (app == null) return error(1, "unknown app");
        Long deviceId = device(req);
        if (deviceId == null) return error(2, "unknown device");
        int state = activated.add(deviceId) ? 1 : 2;
        JSONObject data = new JSONObject(app.toString()).put("device_id", deviceId).put("active_state", state);
        return new JSONObject().put("ret", 0).put("data", data);
    }

    private synchronized JSONObject customEvent(JSONObject req) throws JSONException {
        if (!apps.containsKey(req.optInt("app_id"))) return error(1, "unknown app");
        Long deviceId = device(req);
        if (deviceId == null) return error(3, "unknown device");
        JSONObject event = new JSONObject().put("app_id", req.optInt("app_id")).put("device_id", deviceId)
                .put("event_type", req.optInt("event_type")).put("event_name", req.optString("event_name"))
                .put("custom_type", req.optInt("custom_type"));
        if (req.has("params")) event.put("params", req.get("params"));
        events.add(event);
        return new JSONObject().put("ret", 0);
    }

    private static JSONObject error(int ret, String msg) throws JSONException {
        return new JSONObject().put("ret", ret).put("msg", msg);
    }
}
