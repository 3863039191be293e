/*
 * Stand-in for the Evronex robot cloud and for a robot's own LAN API: not the vendor's server, and not
 * shipped in the SDK. It lets the SDK's code run on this machine, for the tests and the README's example.
 * One program serves HTTP and WebSocket on one loopback port, speaks the paths, keys and messages the
 * SDK sends, and keeps one simulated robot in memory. Its app key, secret, robots, areas and points come
 * from robot-cloud.json beside this file.
 */
package com.evronex.robot.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import fi.iki.elonen.NanoWSD;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class RobotStandIn extends NanoWSD {
    /** The robot port that the SDK's LAN_APP and LOCAL_APP addresses name. */
    public static final int ROBOT_PORT = 8090;

    public final JSONObject settings;
    private final String robotId;
    private final JSONObject robot;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Set<String> extraTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, JSONObject> tasks = new LinkedHashMap<String, JSONObject>();
    private String currentTaskId;
    private final List<RobotSocket> sockets = new CopyOnWriteArrayList<RobotSocket>();
    /** Every command received on a socket, in order. */
    public final List<JSONObject> received = new CopyOnWriteArrayList<JSONObject>();
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "stand-in-ticker");
        thread.setDaemon(true);
        return thread;
    });

    public RobotStandIn(int port) throws IOException {
        super("127.0.0.1", port);
        try (InputStream in = RobotStandIn.class.getResourceAsStream("/robot-cloud.json")) {
            this.settings = JSON.parseObject(in, JSONObject.class);
        }
        this.robot = settings.getJSONObject("robot");
        this.robotId = settings.getJSONArray("robots").getJSONObject(0).getString("robotId");
    }

    /** Starts serving; the robot's state goes out every three seconds. */
    public RobotStandIn begin(boolean daemon) throws IOException {
        start(0, daemon);
        ticker.scheduleAtFixedRate(this::tick, 3, 3, TimeUnit.SECONDS);
        return this;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : ROBOT_PORT;
        new RobotStandIn(port).begin(false);
        System.out.println("Robot cloud and robot stand-in on http://127.0.0.1:" + port + "/ (Ctrl+C stops it)");
    }

    /** The simulated robot's live state, device settings included. */
    public synchronized JSONObject robot() {
        return (JSONObject) robot.clone();
    }

    // ==================== HTTP ====================

    @Override
    protected Response serveHttp(IHTTPSession session) {
        JSONObject answer;
        try {
            answer = answer(session.getUri(), session.getHeaders(), readBody(session));
        } catch (Exception e) {
            answer = error(400, "bad request: " + e);
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json", answer.toJSONString());
    }

    private static JSONObject readBody(IHTTPSession session) throws IOException {
        String length = session.getHeaders().get("content-length");
        if (length == null || Integer.parseInt(length) == 0) {
            return new JSONObject();
        }
        byte[] bytes = new byte[Integer.parseInt(length)];
        new DataInputStream(session.getInputStream()).readFully(bytes);
        return JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
    }

    private synchronized JSONObject answer(String uri, Map<String, String> headers, JSONObject body) {
        if (uri.equals("/api/auth/token")) {
            return signIn(body);
        }
        Boolean cloud = caller(headers);
        if (cloud == null) {
            return error(401, "unknown token");
        }
        if (uri.equals("/api/robot/list")) {
            return cloud ? robotList(body.getString("robotId")) : error(401, "sign in first");
        }
        if (uri.startsWith("/api/robot/") && uri.endsWith("/state")) {
            String id = uri.substring("/api/robot/".length(), uri.length() - "/state".length());
            return id.equals(robotId) ? ok(stateWithTime()) : error(404, "unknown robot");
        }
        if (uri.startsWith("/api/poi/") && !uri.equals("/api/poi/list")) {
            JSONObject poi = find(settings.getJSONArray("pois"), "poiId", uri.substring("/api/poi/".length()));
            return poi != null ? ok(poi) : error(404, "unknown poi");
        }
        if (!robotId.equals(body.getString("robotId"))) {
            return error(404, "unknown robot");
        }
        if (uri.equals("/api/poi/list")) {
            return poiList(body);
        }
        if (uri.equals("/api/area/list") || uri.equals("/api/v2/area/list")) {
            boolean effectiveOnly = uri.contains("/v2/") || body.getBooleanValue("effective");
            JSONArray list = new JSONArray();
            for (Object area : settings.getJSONArray("areas")) {
                if (!effectiveOnly || ((JSONObject) area).getBooleanValue("effective")) {
                    list.add(area);
                }
            }
            return ok(new JSONObject().fluentPut("list", list));
        }
        if (uri.startsWith("/api/task/")) {
            return task(uri.substring("/api/task/".length()), body);
        }
        return error(404, "unknown path " + uri);
    }

    // A token, where the request carries one, must be one this stand-in issued: true for a cloud caller,
    // false for one with no token (the robot's own LAN API), null for an unknown token.
    private Boolean caller(Map<String, String> headers) {
        String token = headers.get("token");
        String extra = headers.get("x-task-token");
        if ((token != null && !tokens.contains(token)) || (extra != null && !extraTokens.contains(extra))) {
            return null;
        }
        return token != null || extra != null;
    }

    private JSONObject signIn(JSONObject body) {
        String appKey = settings.getString("appKey");
        String sign = md5(appKey + body.getString("timestamp") + settings.getString("appSecret"));
        if (!appKey.equals(body.getString("appKey")) || !sign.equals(body.getString("sign"))) {
            return error(401, "bad signature");
        }
        String token = UUID.randomUUID().toString();
        String extraToken = UUID.randomUUID().toString();
        tokens.add(token);
        extraTokens.add(extraToken);
        return ok(new JSONObject().fluentPut("token", token).fluentPut("extraToken", extraToken));
    }

    private JSONObject robotList(String id) {
        JSONArray robots = new JSONArray();
        for (Object entry : settings.getJSONArray("robots")) {
            if (id == null || id.equals(((JSONObject) entry).getString("robotId"))) {
                robots.add(entry);
            }
        }
        return ok(new JSONObject().fluentPut("robots", robots));
    }

    private JSONObject poiList(JSONObject body) {
        JSONArray list = new JSONArray();
        for (Object entry : settings.getJSONArray("pois")) {
            JSONObject poi = (JSONObject) entry;
            if ((!body.containsKey("type") || body.getIntValue("type") == poi.getIntValue("type"))
                    && (!body.containsKey("areaId") || body.getString("areaId").equals(poi.getString("areaId")))
                    && (!body.containsKey("businessId") || body.getString("businessId").equals(poi.getString("businessId")))) {
                list.add(poi);
            }
        }
        JSONObject data = new JSONObject().fluentPut("total", list.size());
        JSONObject page = body.getJSONObject("page");
        if (page != null) {
            int size = page.getIntValue("pageSize");
            int from = Math.min(list.size(), (page.getIntValue("pageNum") - 1) * size);
            list = new JSONArray(list.subList(from, Math.min(list.size(), from + size)));
        }
        return ok(data.fluentPut("list", list));
    }

    // ==================== Tasks ====================

    private JSONObject task(String operation, JSONObject body) {
        if (operation.equals("create") || operation.equals("start")) {
            JSONObject task = new JSONObject();
            task.put("id", "task-" + (tasks.size() + 1));
            task.put("name", body.getString("name"));
            JSONArray stations = new JSONArray();
            for (Object poiId : body.getJSONArray("stations")) {
                stations.add(new JSONObject().fluentPut("poiId", poiId).fluentPut("state", 0));
            }
            task.put("stations", stations);
            task.put("station", 0);
            task.put("duration", 0L);
            task.put("mileage", 0.0);
            tasks.put(task.getString("id"), task);
            changeTask(task, 1);
            if (operation.equals("start")) {
                execute(task);
            }
            return ok(new JSONObject().fluentPut("taskId", task.getString("id")));
        }
        boolean byId = body.containsKey("taskId");
        JSONObject task = byId ? tasks.get(body.getString("taskId")) : tasks.get(currentTaskId);
        if (task == null) {
            return error(404, byId ? "unknown task" : "no current task");
        }
        JSONArray stations = task.getJSONArray("stations");
        int station = task.getIntValue("station");
        switch (operation) {
            case "execute":
                execute(task);
                break;
            case "pause":
                changeTask(task, 3);
                break;
            case "resume":
                changeTask(task, 2);
                break;
            case "continue":
                stations.getJSONObject(station).put("state", 2);
                if (station + 1 < stations.size()) {
                    task.put("station", station + 1);
                    stations.getJSONObject(station + 1).put("state", 1);
                    changeTask(task, 2);
                } else {
                    changeTask(task, 4);
                }
                break;
            case "cancel":
                changeTask(task, 5);
                break;
            case "update":
                for (Object entry : body.getJSONArray("stations")) {
                    JSONObject update = (JSONObject) entry;
                    JSONObject target = find(stations, "poiId", update.getString("poiId"));
                    if (target == null) {
                        return error(404, "unknown station " + update.getString("poiId"));
                    }
                    target.put("state", update.getIntValue("state"));
                }
                changeTask(task, task.getIntValue("state"));
                break;
            case "restart":
                for (Object entry : stations) {
                    ((JSONObject) entry).put("state", 0);
                }
                task.put("station", 0);
                task.put("duration", 0L);
                task.put("mileage", 0.0);
                execute(task);
                break;
            case "current":
            case "detail":
                break;
            default:
                return error(404, "unknown task operation " + operation);
        }
        return ok(task);
    }

    private void execute(JSONObject task) {
        task.getJSONArray("stations").getJSONObject(task.getIntValue("station")).put("state", 1);
        currentTaskId = task.getString("id");
        changeTask(task, 2);
    }

    // Sets the task's state, shows it in the robot's state and sends it as an event.
    private void changeTask(JSONObject task, int state) {
        task.put("state", state);
        if (task.getString("id").equals(currentTaskId)) {
            robot.put("isTasking", state == 2 || state == 3);
            robot.put("task", new JSONObject().fluentPut("id", task.get("id")).fluentPut("state", state)
                    .fluentPut("duration", task.get("duration")).fluentPut("mileage", task.get("mileage")));
        }
        String station = task.getJSONArray("stations").getJSONObject(task.getIntValue("station")).getString("poiId");
        JSONObject event = new JSONObject().fluentPut("taskId", task.get("id")).fluentPut("station", station).fluentPut("state", state);
        String message = message("event", event);
        for (RobotSocket socket : sockets) {
            if (socket.kind.equals("task") || (socket.kind.equals("state") && !socket.cloud)) {
                socket.sendText(message);
            }
        }
        broadcastState();
    }

    private synchronized void tick() {
        JSONObject task = tasks.get(currentTaskId);
        if (task != null && task.getIntValue("state") == 2) {
            task.put("duration", task.getLongValue("duration") + 3);
            task.put("mileage", task.getDoubleValue("mileage") + 1.5);
            robot.getJSONObject("task").fluentPut("duration", task.get("duration")).fluentPut("mileage", task.get("mileage"));
        }
        broadcastState();
    }

    // ==================== Commands ====================

    private synchronized void apply(String type, JSONObject data) {
        switch (type) {
            case "motion":
                int action = data.getIntValue("type");
                float yaw = robot.getFloatValue("yaw");
                if (action == 1 || action == 2) {
                    float step = action == 1 ? 0.1f : -0.1f;
                    robot.put("x", robot.getFloatValue("x") + step * (float) Math.cos(yaw));
                    robot.put("y", robot.getFloatValue("y") + step * (float) Math.sin(yaw));
                } else if (action == 3 || action == 4) {
                    robot.put("yaw", yaw + (action == 3 ? 0.1f : -0.1f));
                } else if (action == 0) {
                    robot.put("speed", 0.0f);
                } else {
                    robot.put("isManualMode", action == 6);
                }
                break;
            case "velocity":
                robot.put("speed", data.getFloatValue("linear"));
                robot.put("angularSpeed", data.getFloatValue("angular"));
                break;
            case "moveTo":
            case "goHome":
            case "moveToShelf":
            case "resetPose":
                robot.put("x", data.getFloatValue("x"));
                robot.put("y", data.getFloatValue("y"));
                robot.put("yaw", data.getFloatValue("yaw"));
                robot.put("isGoHome", type.equals("goHome"));
                if (data.containsKey("areaId")) {
                    robot.put("areaId", data.getString("areaId"));
                }
                if (type.equals("moveToShelf")) {
                    robot.put("jackProgress", data.getIntValue("type") == 1 ? 1.0 : 0.0);
                }
                break;
            case "jack":
                robot.put("jackProgress", data.getIntValue("action") == 1 ? 1.0 : 0.0);
                break;
            case "emergency":
                robot.put("isEmergencyStop", data.getIntValue("state") == 1);
                break;
            case "sprayer":
                robot.put("sprayerLevel", data.getIntValue("level"));
                break;
            case "openBoxDoor":
            case "closeBoxDoor":
                JSONArray open = robot.containsKey("openDoors") ? robot.getJSONArray("openDoors") : new JSONArray();
                for (Object door : data.getJSONArray("doors")) {
                    open.remove(door);
                    if (type.equals("openBoxDoor")) {
                        open.add(door);
                    }
                }
                robot.put("openDoors", open);
                robot.put("deviceType", data.getIntValue("deviceType"));
                break;
            case "openLightBelt":
            case "closeLightBelt":
                robot.put("lightBelt", type.equals("openLightBelt") ? data : null);
                robot.put("deviceType", data.getIntValue("deviceType"));
                break;
            case "volume":
                robot.put("volume", data.getIntValue("volume"));
                robot.put("deviceType", data.getIntValue("deviceType"));
                break;
            case "speedRatio":
                robot.put("speedRatio", data.getFloatValue("ratio"));
                break;
            case "config":
                robot.put("config", data);
                break;
            case "startGlobalPos":
                robot.put("locQuality", 1.0f);
                break;
            case "updateMap":
            case "restartRobot":
                robot.put("last" + type.substring(0, 1).toUpperCase() + type.substring(1), System.currentTimeMillis());
                break;
            default:
                System.out.println("unknown command " + type);
                return;
        }
        broadcastState();
    }

    private JSONObject stateWithTime() {
        return ((JSONObject) robot.clone()).fluentPut("timestamp", System.currentTimeMillis());
    }

    private void broadcastState() {
        String message = message("robotState", robot);
        for (RobotSocket socket : sockets) {
            if (socket.kind.equals("state")) {
                socket.sendText(message);
            }
        }
    }

    private String message(String key, Object value) {
        return new JSONObject().fluentPut("robotId", robotId).fluentPut("timestamp", System.currentTimeMillis())
                .fluentPut(key, value).toJSONString();
    }

    // ==================== WebSocket ====================

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        return new RobotSocket(handshake);
    }

    private final class RobotSocket extends WebSocket {
        final String kind;
        final boolean cloud;
        final boolean allowed;

        RobotSocket(IHTTPSession handshake) {
            super(handshake);
            String[] path = handshake.getUri().split("/");
            this.kind = path.length == 4 && path[1].equals("ws") ? path[2] : "";
            Boolean caller = caller(handshake.getHeaders());
            this.cloud = Boolean.TRUE.equals(caller);
            // a cloud socket needs a token and names the robot; the robot's own socket needs neither
            this.allowed = caller != null && (cloud ? robotId.equals(path[path.length - 1]) : kind.equals("state"));
        }

        @Override
        protected void onOpen() {
            if (!allowed) {
                System.out.println("socket refused: " + getHandshakeRequest().getUri());
                try {
                    close(WebSocketFrame.CloseCode.PolicyViolation, "refused", false);
                } catch (IOException ignored) {
                    // already closed
                }
                return;
            }
            sockets.add(this);
            if (kind.equals("state")) {
                synchronized (RobotStandIn.this) {
                    sendText(message("robotState", robot));
                }
            }
        }

        @Override
        protected void onMessage(WebSocketFrame frame) {
            JSONObject request = JSON.parseObject(frame.getTextPayload());
            String type = request.getString("type");
            JSONObject data = request.getJSONObject("data");
            System.out.println("command " + type + " " + data);
            received.add(request);
            apply(type, data);
            if (request.getBooleanValue("needAck")) {
                sendText(message("ack", request.getString("id")));
            }
        }

        @Override
        protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
            sockets.remove(this);
        }

        @Override
        protected void onPong(WebSocketFrame pong) {
        }

        @Override
        protected void onException(IOException exception) {
            sockets.remove(this);
        }

        void sendText(String text) {
            try {
                send(text);
            } catch (IOException e) {
                sockets.remove(this);
            }
        }
    }

    // ==================== Helpers ====================

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object entry : list) {
            if (value.equals(((JSONObject) entry).getString(key))) {
                return (JSONObject) entry;
            }
        }
        return null;
    }

    private static JSONObject ok(Object data) {
        return new JSONObject().fluentPut("code", 200).fluentPut("data", data);
    }

    private static JSONObject error(int code, String message) {
        return new JSONObject().fluentPut("code", code).fluentPut("message", message);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
