package com.evronex.robot.sdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evronex.robot.sdk.error.AXConnectException;
import com.evronex.robot.sdk.error.ErrorCodes;
import com.evronex.robot.sdk.model.AppMode;
import com.evronex.robot.sdk.model.ConnectInfo;
import com.evronex.robot.sdk.model.ErrorInfo;
import com.evronex.robot.sdk.model.LightBelt;
import com.evronex.robot.sdk.model.LightIndex;
import com.evronex.robot.sdk.model.MapPose;
import com.evronex.robot.sdk.model.RobotConnection;
import com.evronex.robot.sdk.model.RobotRequest;
import com.evronex.robot.sdk.model.SerialType;
import com.evronex.robot.sdk.model.StateInfo;
import com.evronex.robot.sdk.model.TaskObj;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public final class RobotSession {

    private RobotConnection connection;
    private String robotId;
    private boolean connecting;
    private SocketTask localTask;
    private SocketTask wanTask;
    private ConcurrentHashMap<String, Long> pendingRequests;
    private StateInfo cachedState;
    private MapPose currentPose;
    private int serialType;
    private boolean started;

    private static RobotSession instance;
    private static final String[] strings;

    // Builds the string table from length-prefixed encoded segments.
    static {
        String[] decoded = new String[84];
        int count = 0;
        String encoded = "\u0004w`>\u0003\u0009mi\u0006\u0014qc5Fi\n\u000bwg\nRd\u001e\u000el}\u0004\u0004w`>\u0004\u0003yp:\u0009\u000ekP:Tn\u001b\u0009\u007f\u00047WW\u000f\u0007\u0015wf4SL\u0016\u0007\nqh>Fb\u0017\u0004\u0009mh7\n\u0003}r2D`&\u001eha\u0006\u0008vh2I`\u0007\u000flp+\u001d*]\u0004\u0013yw0\u0007\nqh>Fb\u0017\u0003\u001eys\u0005\u0010k>t\u0008\n\u0006hmtUj\u0010\u0008l+\u0003\u001eys\u0006\u0006ja:na\u0009\u0015}w>SU\u001d\u0014}\u0005\nyt\u0012C\u0005\u0002na5S\u0009\nwr>tq\u0013\u0013}\u0005\u0004wh4U\u0005\u0014ha>C\u0009\u0013qi>Tq\u0013\nh\u0007\u0015wf4SL\u0016\u000b\u0008ha5ej\n#wk)\u0008\u0003mv:Sl\u001d\u0009\u0005\u0003wk)T\u0006] 4b\u0017*\u0009\u0013qi>Tq\u0013\nh\u000e\u000fyw\u0014Ev\u0006\u0015mg/Nj\u001c\u0008\u0003mv:Sl\u001d\u0009\n\u0014lq8LV\u0006\u0006la\u000c\u000ekI:Ip\u0013\u000bUk?B\n\u0015wf4SV\u0006\u0006la\u0006\u0015wf4Sv\u0003\u0006{o\u0007\u0005yp/Bw\u000b\u0008\u000ekC4oj\u001f\u0002\u0007\u0012vo5Hr\u001c\n\u000ekG3Fw\u0015\u000evc\u0006] 4b\u0017*\u0007\u0015wf4SL\u0016\u0006\u0015wf4Sv\u000e\u0006hmtUj\u0010\u0008l+7Nv\u0006\r\u0008ha5kl\u0015\u000flF>Kq\n\u0015wf4SV\u0006\u0006la\n\u0014lq8LV\u0006\u0006la\u000c\ryg0ww\u001d\u0000ja(T\u0009\nwr>tq\u0013\u0013}\u0006Hkp:S`\u0003\u0006{o\u000e\u0004tk(BI\u001b\u0000pp\u0019Bi\u0006\u0007\u0014hv:^`\u0000\n\u0003}r2D`&\u001eha\u0005\u0014le/B\u0006\u0009wv6Fi\u0005\u000b}r>K\u0004\u0004w`>\u0006\u0006ja:na\u0006\u0006ja:na\u000f\u000ekA6Bw\u0015\u0002vg\"tq\u001d\u0017\u0003 ]P\u0006\u000ev`>_v\u0006\u0014qc5Fi\u0004\u0003yp:\u0006\u0011wh.J`\u0005\u0014le/B\u0009\u0010k+(Sd\u0006\u00027\u0005\nyt\u0012C\u0002\u000e|";
        int length = "\u0004w`>\u0003\u0009mi\u0006\u0014qc5Fi\n\u000bwg\nRd\u001e\u000el}\u0004\u0004w`>\u0004\u0003yp:\u0009\u000ekP:Tn\u001b\u0009\u007f\u00047WW\u000f\u0007\u0015wf4SL\u0016\u0007\nqh>Fb\u0017\u0004\u0009mh7\n\u0003}r2D`&\u001eha\u0006\u0008vh2I`\u0007\u000flp+\u001d*]\u0004\u0013yw0\u0007\nqh>Fb\u0017\u0003\u001eys\u0005\u0010k>t\u0008\n\u0006hmtUj\u0010\u0008l+\u0003\u001eys\u0006\u0006ja:na\u0009\u0015}w>SU\u001d\u0014}\u0005\nyt\u0012C\u0005\u0002na5S\u0009\nwr>tq\u0013\u0013}\u0005\u0004wh4U\u0005\u0014ha>C\u0009\u0013qi>Tq\u0013\nh\u0007\u0015wf4SL\u0016\u000b\u0008ha5ej\n#wk)\u0008\u0003mv:Sl\u001d\u0009\u0005\u0003wk)T\u0006] 4b\u0017*\u0009\u0013qi>Tq\u0013\nh\u000e\u000fyw\u0014Ev\u0006\u0015mg/Nj\u001c\u0008\u0003mv:Sl\u001d\u0009\n\u0014lq8LV\u0006\u0006la\u000c\u000ekI:Ip\u0013\u000bUk?B\n\u0015wf4SV\u0006\u0006la\u0006\u0015wf4Sv\u0003\u0006{o\u0007\u0005yp/Bw\u000b\u0008\u000ekC4oj\u001f\u0002\u0007\u0012vo5Hr\u001c\n\u000ekG3Fw\u0015\u000evc\u0006] 4b\u0017*\u0007\u0015wf4SL\u0016\u0006\u0015wf4Sv\u000e\u0006hmtUj\u0010\u0008l+7Nv\u0006\r\u0008ha5kl\u0015\u000flF>Kq\n\u0015wf4SV\u0006\u0006la\n\u0014lq8LV\u0006\u0006la\u000c\ryg0ww\u001d\u0000ja(T\u0009\nwr>tq\u0013\u0013}\u0006Hkp:S`\u0003\u0006{o\u000e\u0004tk(BI\u001b\u0000pp\u0019Bi\u0006\u0007\u0014hv:^`\u0000\n\u0003}r2D`&\u001eha\u0005\u0014le/B\u0006\u0009wv6Fi\u0005\u000b}r>K\u0004\u0004w`>\u0006\u0006ja:na\u0006\u0006ja:na\u000f\u000ekA6Bw\u0015\u0002vg\"tq\u001d\u0017\u0003 ]P\u0006\u000ev`>_v\u0006\u0014qc5Fi\u0004\u0003yp:\u0006\u0011wh.J`\u0005\u0014le/B\u0009\u0010k+(Sd\u0006\u00027\u0005\nyt\u0012C\u0002\u000e|".length();
        char chunkLength = '\u0004';
        int offset = -1;
        boolean secondPart = false;
        while (true) {
            offset++;
            decoded[count++] = decode(encoded.substring(offset, offset + chunkLength));
            if ((offset += chunkLength) < length) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            encoded = "\u000ekV>Jj\u0006\u0002Uk?B\u0006\u0013yw0na\u000b\u0010k+8Hh\u001f\u0006v`t\u0009\u000ekP:Tn\u001b\u0009\u007f\u0002\u000e|\u0005\u000ev`>_\u0006\u0011wh.J`\u000c\u0004tk(BG\u001d\u001f\\k4U\u0006\u0002jv4Uv";
            length = "\u000ekV>Jj\u0006\u0002Uk?B\u0006\u0013yw0na\u000b\u0010k+8Hh\u001f\u0006v`t\u0009\u000ekP:Tn\u001b\u0009\u007f\u0002\u000e|\u0005\u000ev`>_\u0006\u0011wh.J`\u000c\u0004tk(BG\u001d\u001f\\k4U\u0006\u0002jv4Uv".length();
            chunkLength = '\f';
            offset = -1;
        }
        strings = decoded;
    }

    private static String decode(String chunk) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 91;
                    break;
                case 4:
                    key = 39;
                    break;
                case 5:
                    key = 5;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private RobotSession() {
        super();
        this.connecting = false;
        this.pendingRequests = new ConcurrentHashMap<>();
        this.currentPose = new MapPose();
        this.serialType = -1;
        this.started = false;
    }

    private RobotSession(RobotConnection connection) {
        super();
        this.connecting = false;
        this.pendingRequests = new ConcurrentHashMap<>();
        this.currentPose = new MapPose();
        this.serialType = -1;
        this.started = false;
        this.connection = connection;
    }

    public static RobotSession getInstance(RobotConnection connection) {
        if(instance == null) {
            synchronized(RobotSession.class) {
                if(instance == null) {
                    instance = new RobotSession(connection);
                }
            }
        }

        return instance;
    }

    public final boolean connect(ConnectInfo info) throws AXConnectException {
        boolean flag = Config.flag;
        if(this.started) {
            return true;
        }

        if(info != null && info.getTimeout() < 15L) {
            throw new AXConnectException(ErrorCodes.connectTimeoutTooShort);
        }

        long reconnectInterval = info == null ? 10L : info.getTimeReconnect();
        String requestedId = "";
        if(info != null) {
            String infoRobotId = info.getRobotId();
            if(infoRobotId != null && !"".equals(infoRobotId) && !strings[10].equals(infoRobotId)) {
                requestedId = infoRobotId.trim();
            }
        }

        ErrorInfo error = ErrorCodes.connectNoOnlineRobot;
        if(!StringUtils.isEmptyOrNull(requestedId)) {
            error = ErrorCodes.connectRobotNotFound;
        }

        AppMode mode = this.connection.getAppMode();
        if(mode == AppMode.WAN_APP) {
            JSONObject result = this.queryRobotInfo(requestedId);
            if(result == null || !result.containsKey(strings[4])) {
                throw new AXConnectException(ErrorCodes.connectError);
            }

            if(result.getIntValue(strings[4]) != 200) {
                throw new AXConnectException(ErrorCodes.connectError);
            }

            if(!result.containsKey(strings[5])) {
                throw new AXConnectException(ErrorCodes.connectBadRobotList);
            }

            JSONObject data = result.getJSONObject(strings[5]);
            if(!data.containsKey(strings[47])) {
                throw new AXConnectException(ErrorCodes.connectBadRobotList);
            }

            JSONArray robots = data.getJSONArray(strings[39]);
            int size = robots.size();
            boolean found = false;
            String foundId = null;
            for(int index = 0; index < size; index++) {
                JSONObject robot = robots.getJSONObject(index);
                boolean online = robot.getBooleanValue(strings[12]);
                String candidateId = robot.getString(strings[28]);
                if(!StringUtils.isEmptyOrNull(requestedId)) {
                    if(candidateId == null || !candidateId.equals(requestedId)) {
                        continue;
                    }

                    foundId = candidateId;
                    found = true;
                    if(!online) {
                        found = false;
                        error = ErrorCodes.connectRobotOffline;
                    }
                    break;
                }

                if(online) {
                    found = true;
                    foundId = candidateId;
                    break;
                }
            }

            if(found) {
                this.robotId = foundId;
                this.connecting = true;
                this.startLocalTask(reconnectInterval);
                this.startWanTask(reconnectInterval);
                this.waitForConnection(info);
                this.started = true;
                if(!flag) {
                    return true;
                }
            }

            throw new AXConnectException(error);
        }

        if(mode != AppMode.LOCAL_APP && mode != AppMode.LAN_APP) {
            return true;
        }

        if(mode == AppMode.LAN_APP && info != null && !StringUtils.isEmptyOrNull(info.getRobotIp())) {
            ServerConfig.serverHost = new StringBuilder(strings[13]).append(info.getRobotIp()).append(strings[45]).toString();
            ServerConfig.serverPath = new StringBuilder(strings[17]).append(info.getRobotIp()).append(strings[32]).toString();
        }

        this.connecting = true;
        this.startLocalTask(reconnectInterval);
        this.waitForConnection(info);
        this.started = true;
        return true;
    }

    public final void setSerialType(SerialType serialType) {
        this.serialType = serialType.getType();
    }

    private JSONObject queryRobotInfo(String robotId) {
        try {
            JSONObject params = new JSONObject();
            if(!StringUtils.isEmptyOrNull(robotId)) {
                params.put(strings[46], robotId);
            }

            return JSON.parseObject(HttpUtil.sendRequest(this.connection.getBaseUrl() + strings[48], params.toJSONString().getBytes(), strings[7], this.connection.getHeaders()));
        } catch (Exception e) {
            return null;
        }
    }

    public final String getSerialNumber() {
        return this.robotId;
    }

    public final StateInfo getState() {
        try {
            String id = this.robotId;
            if(StringUtils.isEmptyOrNull(id)) {
                return null;
            }

            if(this.cachedState != null) {
                long timestamp = this.cachedState.timestamp;
                if(System.currentTimeMillis() - timestamp < 60000L * 2L) {
                    return this.cachedState;
                }
            }

            JSONObject result = JSON.parseObject(HttpUtil.sendRequest(this.connection.getBaseUrl() + strings[18] + id + strings[54], null, strings[66], this.connection.getHeaders()));
            if(result.getIntValue(strings[62]) != 200) {
                return null;
            }

            JSONObject data = result.getJSONObject(strings[69]);
            this.applyRobotInfo(data);
            long timestamp = 0L;
            if(data.containsKey(strings[27])) {
                timestamp = data.getLongValue(strings[33]);
            }

            return this.parseState(data, id, timestamp, true);
        } catch (Exception e) {
            return null;
        }
    }

    public final void disconnect() {
        this.stopLocalTask();
        this.stopWanTask();
        this.started = false;
    }

    private void stopLocalTask() {
        if(this.localTask != null) {
            this.localTask.close();
            this.localTask = null;
        }

    }

    private void stopWanTask() {
        if(this.wanTask != null) {
            this.wanTask.close();
            this.wanTask = null;
        }

    }

    private boolean waitForConnection(ConnectInfo connectInfo) throws AXConnectException {
        boolean flag = Config.flag;
        long timeout = 60L;
        if(connectInfo != null) {
            timeout = connectInfo.getTimeout();
        }

        long nowTime = System.currentTimeMillis();

        while(true) {
            if(!this.connecting) {
                return true;
            }

            if(System.currentTimeMillis() - nowTime > timeout * 1000L) {
                this.connecting = false;
                this.disconnect();
                throw new AXConnectException(ErrorCodes.connectTimeout);
            }

            try {
                Thread.sleep(500L);
            } catch (Exception e) {
                if(flag) {
                    return true;
                }
            }
        }
    }

    private void startWanTask(long reconnectInterval) throws AXConnectException {
        this.stopWanTask();

        try {
            String token = this.connection.getToken();
            String url = this.connection.getSocketUrl() + strings[77] + this.robotId;
            if(StringUtils.isEmptyOrNull(url)) {
                throw new AXConnectException(ErrorCodes.connectError);
            }

            this.wanTask = new SocketTask();
            this.wanTask.setListener(new WanTaskListener(this));
            this.wanTask.setReconnectInterval(reconnectInterval);
            this.wanTask.setToken(token);
            this.wanTask.connect(url);
        } catch (Exception e) {
            throw new AXConnectException(ErrorCodes.connectError);
        }

    }

    private void applyRobotInfo(JSONObject info) {
        if(info.containsKey("x")) {
            String areaId = null;
            if(info.containsKey(strings[20])) {
                areaId = info.getString(strings[20]);
            } else if(info.containsKey(strings[22])) {
                areaId = info.getString(strings[22]);
            }

            this.currentPose.pose.x = info.getFloatValue("x");
            this.currentPose.pose.y = info.getFloatValue("y");
            this.currentPose.pose.yaw = info.getFloatValue(strings[16]);
            this.currentPose.areaId = areaId;
        }
    }

    private StateInfo parseState(JSONObject info, String robotId, long timestamp, boolean flag) {
        boolean configFlag = Config.flag;

        try {
            StateInfo currentState = new StateInfo();
            JSONArray errors = info.getJSONArray(strings[83]);
            if(errors != null && !errors.isEmpty()) {
                int size = errors.size();
                currentState.errors = new int[size];
                int index = 0;

                while(index < size) {
                    if(flag) {
                        currentState.errors[index] = errors.getIntValue(index);
                    }
                    if(!flag || configFlag) {
                        JSONObject error = errors.getJSONObject(index);
                        currentState.errors[index] = error.getIntValue(strings[0]);
                    }

                    ++index;
                    if(configFlag) {
                        break;
                    }
                }
            }

            boolean tasking = false;
            long duration = 0L;
            double mileage = 0.0D;
            boolean hasTaskFlag = info.containsKey(strings[6]);
            if(hasTaskFlag) {
                tasking = info.getBooleanValue(strings[78]);
            }

            if((!hasTaskFlag || configFlag) && info.containsKey(strings[76])) {
                tasking = true;
            }

            if(info.containsKey(strings[14])) {
                JSONObject task = info.getJSONObject(strings[14]);
                currentState.taskObj = (TaskObj) task.toJavaObject(TaskObj.class);
                if(task.containsKey(strings[79])) {
                    String taskId = task.getString(strings[74]);
                    int taskState = 2;
                    if(task.containsKey(strings[71])) {
                        taskState = task.getIntValue(strings[59]);
                    }

                    if(task.containsKey(strings[35])) {
                        duration = task.getLong(strings[30]);
                    }

                    if(task.containsKey(strings[9])) {
                        mileage = task.getDouble(strings[15]);
                    }

                    this.connection.onTaskUpdate(taskId, taskState, duration, mileage);
                }
            }

            String moveState = "";
            String stuckState = strings[60];
            String robotSignal = strings[43];
            if(info.containsKey(strings[53])) {
                moveState = info.getString(strings[24]);
            }

            if(info.containsKey(strings[36])) {
                stuckState = info.getString(strings[51]);
            }

            if(info.containsKey(strings[2])) {
                robotSignal = info.getString(strings[68]);
            }

            currentState.isManualMode = info.getBooleanValue(strings[37]);
            currentState.isTasking = tasking;
            currentState.isCharging = info.getBooleanValue(strings[44]);
            currentState.isRemoteMode = info.getBooleanValue(strings[75]);
            currentState.battery = info.getFloatValue(strings[41]);
            currentState.robotId = robotId;
            currentState.speed = info.getFloatValue(strings[26]);
            currentState.yaw = info.getFloatValue(strings[19]);
            currentState.areaId = info.getString(strings[64]);
            if(info.containsKey(strings[73])) {
                currentState.areaId = info.getString(strings[22]);
            }

            currentState.x = info.getFloatValue("x");
            currentState.isEmergencyStop = info.getBooleanValue(strings[65]);
            currentState.y = info.getFloatValue("y");
            currentState.locQuality = info.getFloatValue(strings[3]);
            currentState.hasObstruction = info.getBooleanValue(strings[34]);
            currentState.isGoHome = info.getBooleanValue(strings[42]);
            currentState.moveState = moveState;
            currentState.stuckState = stuckState;
            currentState.robotSignal = robotSignal;
            currentState.timestamp = timestamp;
            currentState.duration = duration;
            currentState.mileage = mileage;
            currentState.jackProgress = info.getDoubleValue(strings[52]);
            return currentState;
        } catch (Exception e) {
            return null;
        }
    }

    private void startLocalTask(long reconnectInterval) throws AXConnectException {
        this.stopLocalTask();

        try {
            String token = this.connection.getToken();
            String url = this.connection.getSocketUrl() + strings[72] + this.robotId;
            if(StringUtils.isEmptyOrNull(url)) {
                throw new AXConnectException(ErrorCodes.connectError);
            }

            AppMode mode = this.connection.getAppMode();
            this.localTask = new SocketTask();
            this.localTask.setListener(new LocalTaskListener(this, mode));
            this.localTask.setReconnectInterval(reconnectInterval);
            this.localTask.setToken(token);
            this.localTask.connect(url);
        } catch (Exception e) {
            throw new AXConnectException(ErrorCodes.connectError);
        }

    }

    public final boolean waitForResponse(String requestId, long timeout) {
        boolean flag = Config.flag;
        Long sentAt = this.pendingRequests.get(requestId);
        if(sentAt == null) {
            return true;
        }

        while(System.currentTimeMillis() - sentAt < timeout) {
            try {
                if(this.pendingRequests.containsKey(requestId)) {
                    Thread.sleep(200L);
                    continue;
                }

                return true;
            } catch (Exception e) {
                if(flag) {
                    return false;
                }
            }
        }

        return false;
    }

    public final boolean sendMapPose(MapPose mapPose) {
        if(mapPose == null) {
            return false;
        }

        String areaId = this.currentPose.areaId;
        if(!StringUtils.isEmptyOrNull(mapPose.areaId)) {
            areaId = mapPose.areaId;
        }

        if(StringUtils.isEmptyOrNull(areaId)) {
            return false;
        }

        JSONObject params = new JSONObject();
        params.put("x", mapPose.pose.x);
        params.put("y", mapPose.pose.y);
        float yaw = 0.0F;
        if(mapPose.pose.yaw != 1.0E6F) {
            yaw = mapPose.pose.yaw;
        }

        params.put(strings[16], yaw);
        params.put(strings[63], areaId);
        RobotRequest request = new RobotRequest(this.robotId, strings[21], params, true);
        this.sendRequest(request);
        return this.waitForResponse(request.getSeq(), 15000L);
    }

    public final boolean setLevel(int level) {
        if(level > 0 && level <= 5) {
            return this.sendLevel(level);
        }

        return false;
    }

    public final boolean resetLevel() {
        return this.sendLevel(0);
    }

    private boolean sendLevel(int level) {
        JSONObject params = new JSONObject();
        params.put(strings[61], level);
        RobotRequest request = new RobotRequest(this.robotId, strings[57], params, true);
        this.sendRequest(request);
        return this.waitForResponse(request.getSeq(), 15000L);
    }

    public final boolean openBoxDoor(int[] values) {
        return this.sendBoxDoors(values, 1, strings[29]);
    }

    public final boolean closeBoxDoor(int[] values) {
        return this.sendBoxDoors(values, 1, strings[82]);
    }

    public final boolean setLightBelt(LightBelt lightBelt) {
        return this.sendLightBelt(lightBelt, strings[49]);
    }

    public final boolean clearLightBelt(LightBelt lightBelt) {
        return this.sendLightBelt(lightBelt, strings[56]);
    }

    private boolean sendBoxDoors(int[] values, int count, String type) {
        if(values != null && values.length != 0) {
            int deviceType = this.connection.getSerialType();
            JSONObject params = new JSONObject();
            params.put(strings[58], deviceType);
            params.put(strings[31], values);
            RobotRequest request = new RobotRequest(this.robotId, type, params, true);
            this.sendRequest(request);
            return this.waitForResponse(request.getSeq(), 15000L);
        }

        return false;
    }

    private boolean sendLightBelt(LightBelt lightBelt, String type) {
        boolean flag = Config.flag;
        if(lightBelt == null) {
            return false;
        }

        int deviceType = this.serialType > 0 ? this.serialType : this.connection.getSerialType();
        JSONObject params = new JSONObject();
        params.put(strings[11], deviceType);
        params.put(strings[25], lightBelt.color.getColor());
        if(lightBelt.indexs != null && !lightBelt.indexs.isEmpty()) {
            JSONArray indexArray = new JSONArray();
            int size = lightBelt.indexs.size();

            for(int index = 0; index < size; ++index) {
                LightIndex lightIndex = lightBelt.indexs.get(index);
                JSONObject item = new JSONObject();
                item.put(strings[80], lightIndex.index);
                item.put(strings[1], lightIndex.num);
                indexArray.add(item);
                if(flag) {
                    break;
                }
            }

            params.put(strings[67], indexArray);
        }

        RobotRequest request = new RobotRequest(this.robotId, type, params, true);
        this.sendRequest(request);
        return this.waitForResponse(request.getSeq(), 15000L);
    }

    public final boolean setVolume(int volume) {
        int deviceType = this.connection.getSerialType();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(strings[11], deviceType);
        jsonObject.put(strings[70], volume);
        RobotRequest request = new RobotRequest(this.robotId, strings[81], jsonObject, true);
        this.sendRequest(request);
        return this.waitForResponse(request.getSeq(), 15000L);
    }

    public final void sendRequest(RobotRequest request) {
        boolean flag = Config.flag;
        if(request.needsResponse()) {
            this.pendingRequests.put(request.getSeq(), System.currentTimeMillis());
        }

        long current = System.currentTimeMillis();
        Iterator<Map.Entry<String, Long>> iterator = this.pendingRequests.entrySet().iterator();
        Vector<String> expired = new Vector<>();

        while(iterator.hasNext()) {
            Map.Entry<String, Long> entry = iterator.next();
            String key = entry.getKey();
            if(current - entry.getValue() > 8000L * 2L) {
                expired.add(key);
            }

            if(flag) {
                break;
            }
        }

        while(!expired.isEmpty()) {
            String key = expired.remove(0);
            this.pendingRequests.remove(key);
            if(flag) {
                break;
            }
        }

        AppMode mode = this.connection.getAppMode();
        if(mode == AppMode.WAN_APP) {
            if(this.wanTask != null) {
                this.wanTask.send(request.getMessage());
                return;
            }
        } else if((mode == AppMode.LOCAL_APP || mode == AppMode.LAN_APP) && this.localTask != null) {
            this.localTask.send(request.getMessage());
        }
    }

    static String peekRobotId(RobotSession session) {
        return session.robotId;
    }

    static ConcurrentHashMap peekPendingRequests(RobotSession session) {
        return session.pendingRequests;
    }

    static RobotConnection peekContext(RobotSession session) {
        return session.connection;
    }

    static SocketTask peekWanTask(RobotSession session) {
        return session.wanTask;
    }

    static void onMessage(RobotSession session, int type, Object message) {
        if(message != null) {
            JSONObject object = JSON.parseObject((String) message);
            String messageRobotId = object.getString(strings[8]);
            if(object.containsKey(strings[50])) {
                JSONObject data = object.getJSONObject(strings[38]);
                session.applyRobotInfo(data);
                StateInfo state = session.parseState(data, messageRobotId, object.getLongValue(strings[33]), false);
                if(state != null) {
                    AppMode mode = session.connection.getAppMode();
                    if(mode == AppMode.LOCAL_APP || mode == AppMode.LAN_APP) {
                        session.robotId = state.robotId;
                        session.connecting = false;
                    }

                    if(StringUtils.isEmptyOrNull(state.robotId) || StringUtils.isEmptyOrNull(session.robotId) || !state.robotId.equals(session.robotId)) {
                        return;
                    }

                    session.cachedState = state;
                    session.connection.onStateChanged(state);
                }

                return;
            }

            if(object.containsKey(strings[40])) {
                if(!StringUtils.isEmptyOrNull(session.robotId) && !StringUtils.isEmptyOrNull(messageRobotId) && messageRobotId.equals(session.robotId)) {
                    String requestId = object.getString(strings[55]);
                    if(session.pendingRequests.containsKey(requestId)) {
                        session.pendingRequests.remove(requestId);
                    }
                }

                return;
            }

            if(object.containsKey(strings[23])) {
                session.connection.onEvent(object);
            }
        }
    }

    static SocketTask peekLocalTask(RobotSession session) {
        return session.localTask;
    }

    static boolean clearConnecting(RobotSession session, boolean value) {
        session.connecting = false;
        return false;
    }
}
