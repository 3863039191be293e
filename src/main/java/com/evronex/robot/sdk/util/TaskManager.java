/*
 * Runs task jobs for the connected robot over HTTP and turns task socket events into ActionInfo
 * callbacks. Every call posts a JSON body holding the robot id, and sometimes a task id, to a path
 * under the connection's base URL. check turns a missing, malformed or refused answer into an
 * AXTaskException, while succeeded folds all of these into false. connect opens a task socket
 * whose messages pass through onEvent. onEvent and onTaskUpdate share lastAction, so progress
 * updates reuse the station and state of the latest event for the same task. There is one instance
 * per JVM, bound to the first connection passed to getInstance.
 */
package com.evronex.robot.sdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evronex.robot.sdk.error.AXTaskException;
import com.evronex.robot.sdk.error.ErrorCodes;
import com.evronex.robot.sdk.model.ActionInfo;
import com.evronex.robot.sdk.model.ErrorInfo;
import com.evronex.robot.sdk.model.RobotConnection;
import com.evronex.robot.sdk.model.StationState;
import com.evronex.robot.sdk.model.TaskInfo;

import java.util.Vector;

/**
 * 任务管理：任务的创建、执行、暂停、恢复、继续、取消、查询、更新和重启，以及任务变化的通知
 */
public final class TaskManager {
    private RobotConnection connection;
    /**
     * Null until connect and again after stop; connect closes any earlier socket first, so this
     * manager keeps one socket at a time.
     */
    private SocketTask taskSocket;
    /**
     * The latest event, or an action seeded by onTaskUpdate for a new task; onTaskUpdate reads it
     * to keep the station and state.
     */
    private ActionInfo lastAction;
    /**
     * Last progress passed on; an update with the same task, duration and mileage is dropped.
     */
    private long lastDuration;
    private double lastMileage;

    private static TaskManager instance;

    /**
     * Later calls return the first instance even when given another connection.
     */
    public static TaskManager getInstance(RobotConnection connection) {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager(connection);
                }
            }
        }
        return instance;
    }

    private TaskManager(RobotConnection connection) {
        this.connection = connection;
    }

    /**
     * 为当前机器人创建任务
     *
     * @return 任务ID
     */
    public final String createTask(TaskInfo taskInfo) throws AXTaskException {
        // If data has no taskId, the result is null, because check returns an empty object when
        // data is absent.
        return check(request("api/task/create", taskBody(taskInfo)), ErrorCodes.taskCreateError).getString("taskId");
    }

    /**
     * 执行任务
     */
    public final boolean executeTask(String taskId) throws AXTaskException {
        // Returns true only when check throws nothing; every failure surfaces as the exception
        // instead.
        check(request("api/task/execute", idBody(taskId)), ErrorCodes.taskExecuteError);
        return true;
    }

    /**
     * 创建并执行任务
     */
    public final boolean startTask(TaskInfo taskInfo) throws AXTaskException {
        check(request("api/task/start", taskBody(taskInfo)), ErrorCodes.taskStartError);
        return true;
    }

    /**
     * 暂停当前任务
     */
    public final boolean pauseTask() {
        // idBody(null) sends only the robot id with no task id; no answer, a non-JSON answer or
        // any code other than 200 all give false.
        return succeeded(request("api/task/pause", idBody(null)));
    }

    /**
     * 恢复当前任务
     */
    public final boolean resumeTask() {
        return succeeded(request("api/task/resume", idBody(null)));
    }

    /**
     * 当前任务前往下一站点
     */
    public final boolean continueTask() {
        return succeeded(request("api/task/continue", idBody(null)));
    }

    /**
     * 取消当前任务
     */
    public final boolean cancelTask() {
        return succeeded(request("api/task/cancel", idBody(null)));
    }

    /**
     * @return 当前任务
     */
    public final JSONObject getTaskInfo() {
        // Returns the whole parsed reply, code and data included, or null when the call failed;
        // the code is not checked here.
        return request("api/task/current", idBody(null));
    }

    /**
     * @return 指定任务
     */
    public final JSONObject getTaskDetail(String taskId) {
        return request("api/task/detail", idBody(taskId));
    }

    /**
     * 更新任务的站点状态
     */
    public final boolean updateTask(String taskId, Vector<StationState> states) throws AXTaskException {
        JSONObject body = idBody(taskId);
        // JSON.toJSON turns the vector into a JSON array, which replaces nothing else in the body.
        body.put("stations", JSON.toJSON(states));
        check(request("api/task/update", body), ErrorCodes.taskUpdateError);
        return true;
    }

    /**
     * 重启任务
     */
    public final boolean restartTask(String taskId) throws AXTaskException {
        check(request("api/task/restart", idBody(taskId)), ErrorCodes.taskRestartError);
        return true;
    }

    /**
     * 连接服务器的任务通道，接收当前机器人的任务事件
     *
     * @param reconnectSeconds 重连间隔（秒）
     * @param isPrivate        是否私有部署
     */
    public final void connect(long reconnectSeconds, boolean isPrivate) {
        // Closing first means a second connect replaces the socket instead of adding another.
        stop();
        this.taskSocket = new SocketTask();
        this.taskSocket.setListener(new SocketTask.Listener() {
            @Override
            public void onMessage(int type, Object message) {
                // Null messages produce no callback; any other message is cast to String and
                // parsed as JSON.
                if (message != null) {
                    onEvent(JSON.parseObject((String) message));
                }
            }
        });
        this.taskSocket.setReconnectInterval(reconnectSeconds);
        // The token is read once here, so a token obtained later takes effect only after another
        // connect.
        this.taskSocket.setToken(this.connection.getToken());
        this.taskSocket.connect(this.connection.getSocketUrl() + "ws/task/" + this.connection.getRobotId());
    }

    public final void stop() {
        if (this.taskSocket != null) {
            // Nulling the field after closing lets stop run again without closing twice.
            this.taskSocket.close();
            this.taskSocket = null;
        }
    }

    /**
     * 任务事件：{"event": {"taskId", "station", "state"}}
     */
    public final void onEvent(JSONObject message) {
        // Messages without an event object are dropped with no callback; a missing state reads as
        // 0.
        JSONObject event = message.getJSONObject("event");
        if (event != null) {
            this.lastAction = new ActionInfo(event.getString("taskId"), event.getString("station"), event.getIntValue("state"));
            this.connection.onActionChanged(this.lastAction);
        }
    }

    /**
     * 任务进度：时长或里程变化时通知，站点和状态沿用该任务最近的事件
     */
    public final void onTaskUpdate(String taskId, long duration, double mileage) {
        ActionInfo last = this.lastAction;
        // With no action yet, or an action for another task, the update counts as a new task.
        boolean sameTask = last != null && taskId.equals(last.taskId);
        // For example, two calls for task T with duration 60 and mileage 1.5 notify once, and a
        // change to 61 notifies again; a new task always notifies.
        if (sameTask && duration == this.lastDuration && mileage == this.lastMileage) {
            return;
        }
        this.lastDuration = duration;
        this.lastMileage = mileage;
        // For a new task, the station is null and the state is 0 until an event for that task
        // arrives.
        this.lastAction = sameTask ? last : new ActionInfo(taskId, null, 0);
        // A fresh ActionInfo is passed, so the listener never receives the object kept as
        // lastAction.
        this.connection.onActionChanged(new ActionInfo(taskId, this.lastAction.station, this.lastAction.state));
    }

    /**
     * A null taskId leaves the key out instead of sending it as null.
     */
    private JSONObject idBody(String taskId) {
        JSONObject body = new JSONObject();
        body.put("robotId", this.connection.getRobotId());
        if (taskId != null) {
            body.put("taskId", taskId);
        }
        return body;
    }

    private JSONObject taskBody(TaskInfo taskInfo) {
        // Starts from the robot id alone, then adds the name and stations.
        JSONObject body = idBody(null);
        body.put("name", taskInfo.name);
        body.put("stations", JSON.toJSON(taskInfo.stations));
        return body;
    }

    // 一次请求：WAN_APP发往云端，LAN_APP、LOCAL_APP发往机器人；无回应或回应不是JSON时返回null
    private JSONObject request(String path, JSONObject body) {
        try {
            String url = this.connection.getBaseUrl() + path;
            // Every call is a POST with the extra headers, and HttpUtil's reply text is parsed as
            // one JSON object.
            return JSON.parseObject(HttpUtil.sendRequest(url, body.toJSONString().getBytes(), "POST", this.connection.getExtraHeaders()));
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean succeeded(JSONObject result) {
        // Only code 200 counts; a missing code reads as 0 and fails.
        return result != null && result.getIntValue("code") == 200;
    }

    /**
     * The checks run in order: null answer, then no code, then a code other than 200. For example,
     * {"code":500,"message":"busy"} throws the refused error with "busy: ", and {"code":500}
     * throws it with no message.
     */
    private static JSONObject check(JSONObject result, ErrorInfo refused) throws AXTaskException {
        if (result == null) {
            throw new AXTaskException(ErrorCodes.taskNoAnswer);
        }
        if (!result.containsKey("code")) {
            throw new AXTaskException(ErrorCodes.taskBadAnswer);
        }
        if (result.getIntValue("code") != 200) {
            String message = result.getString("message");
            if (StringUtils.isEmptyOrNull(message)) {
                throw new AXTaskException(refused);
            }
            throw new AXTaskException(refused, message + ": ");
        }
        JSONObject data = result.getJSONObject("data");
        // A success without data yields an empty object, so callers can read keys without a null
        // check.
        return data != null ? data : new JSONObject();
    }
}
