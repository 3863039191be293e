package com.evronex.robot.sdk.util;

import com.alibaba.fastjson.JSONObject;
import com.evronex.robot.sdk.OnRobotListener;
import com.evronex.robot.sdk.OnTaskListener;
import com.evronex.robot.sdk.error.AXConnectException;
import com.evronex.robot.sdk.error.AXInitException;
import com.evronex.robot.sdk.error.AXTaskException;
import com.evronex.robot.sdk.error.ErrorCodes;
import com.evronex.robot.sdk.model.ActionInfo;
import com.evronex.robot.sdk.model.AppMode;
import com.evronex.robot.sdk.model.ConfigInfo;
import com.evronex.robot.sdk.model.ConnectInfo;
import com.evronex.robot.sdk.model.EmergencyType;
import com.evronex.robot.sdk.model.JackType;
import com.evronex.robot.sdk.model.LightBelt;
import com.evronex.robot.sdk.model.MapPose;
import com.evronex.robot.sdk.model.MotionType;
import com.evronex.robot.sdk.model.Pose;
import com.evronex.robot.sdk.model.RequestParam;
import com.evronex.robot.sdk.model.RobotConnection;
import com.evronex.robot.sdk.model.RobotRequest;
import com.evronex.robot.sdk.model.SerialType;
import com.evronex.robot.sdk.model.ServiceNode;
import com.evronex.robot.sdk.model.StateInfo;
import com.evronex.robot.sdk.model.StationState;
import com.evronex.robot.sdk.model.TaskInfo;

import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * 说明：机器人核心客户端
 */
public final class RobotClient implements RobotConnection {
    // SDK运行时配置
    private AppMode appMode;
    private ServiceNode serviceNode;
    private boolean initialized = false;
    private long reconnectInterval = 10L;

    // SDK功能模块
    private AuthManager authManager;
    private RobotSession commandChannel;
    private MotionController motionController;
    private TaskManager taskManager;
    private ApiClient queryManager;
    private static RobotClient instance;

    // 事件监听器
    private OnRobotListener robotListener;
    private OnTaskListener taskListener;

    // 本类使用的字符串，以异或编码分两段存放
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[35];
        int count = 0;
        String packed = "<\u000fVJn\u0018|$\u001eJ\u00046D#,\u0010J\u0012 [ .\nW\u001f/Rve\u001fJ\u001dn\u000b\u0019\u0013G\u001f5tb\"\u0019K\u0004\u001a<\u000fVJn\u0018|$\u001eJ\u00046D .\nW\u001f/Rve\u001fJ\u001dn\u0014<\u000f\u001f_n[a(\u001dI\u0018.DzqD\u0015Iq\u0018\n8\u000c@\u0015%eo?\u0015J\u0008#\u0008Q\u00002\r!d\u001a#\u0008Q\u00002\r!d\u000eJ\u0012.C .\nW\u001f/Rve\u001fJ\u001dn\u0018<\u000f\u001f_n\u00067yR\u0014Fy\u0019?{R\u0014@{\u000f>rL\n\u00032\u001dR!#\u0008Q\u00002\r!d\u000eJ\u0012.C#,\u0010J\u0012 [ .\nW\u001f/Rve\u001fJ\u001dn\u001a#\u0008Q\u0000{\u0018!zE\u0017^p\u00016eM\u0015^p\u00074sL\u001c@n\u0009>\u000cA\u00115RC*\u000c'#\u0008Q\u00002\u00084dS~1lmof\u0006\u0015]x\u0019#\u0016W\rJ\u001a\u0007#r!^Am\u0002sbC\nO\u000e8\u0008D\u00025pb$\u001eD\u001c\u0011X}\u0009.\u0011@\u0002&R`(\u0005\u0016#\u0008Q\u0000{\u0018!'\u0013F\u0011-_a8\u0008\u001fHq\u000e>d\u00058\u0008D\u0004$\u0006(\u0013K\u0016(P\u0007#\u0008Q\u0000{\u0018!\u0004&\u0013A\u0015\u000b'\u0013R/#Vz?\u0019W\u0009\u0006<\u000fVJn\u0018\"#\u0008Q\u00002\r!d\u000eJ\u0012.C#;\u000eL\u0006 Cke\u0019S\u0002.Yk3RF\u001f,\u0018\u0005<\u000f\u001f_n\u0008#\u0008Q\u00002\r!d\u001e8\u0019W\u0006$EF$\u000fQJa\u0012}g\\V\u00153Ak9,D\u0004)\r.n\u000f\"<\u000fVJn\u0018|$\u001eJ\u00046D#;\u000eL\u0006 Cke\u0019S\u0002.Yk3RF\u001f,\u0018\u0006*\u001fQ\u0019.Y\u00038\u0019Q\u000c\u0013Qq\u00112\\#\u001f\u0013N\u0015/\u0006,\u0013m\u001f,R\u000c9\u0019V\u0004 Ez\u0019\u0013G\u001f5\u0004!\u001dF\u001b";
        int packedLength = packed.length();
        int chunkLength = 33;
        int position = -1;
        boolean lastSegment = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 75;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 37;
                        break;
                    case 3:
                        key = 112;
                        break;
                    case 4:
                        key = 65;
                        break;
                    case 5:
                        key = 55;
                        break;
                    default:
                        key = 14;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                // 下一段的长度存放在当前位置
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastSegment) {
                break;
            }
            // 切换到第二段数据
            lastSegment = true;
            packed = "9\u001dQ\u0019.\n'\u0013R2 Cz.\u000e\\";
            packedLength = packed.length();
            chunkLength = 5;
            position = -1;
        }
        STRINGS = decoded;
    }

    private RobotClient() {}

    /**
     * 获取RobotClient的唯一实例
     */
    public static RobotClient getInstance() {
        if (instance == null) {
            synchronized (RobotClient.class) {
                if (instance == null) {
                    instance = new RobotClient();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化SDK
     *
     * @param appKey  SDK Key
     * @param appSecret  SDK Secret
     * @param mode  APP模式
     */
    public final void init(String appKey, String appSecret, AppMode mode) {
        setup(appKey, appSecret, mode, ServiceNode.NATIONAL, "");
    }

    /**
     * 初始化SDK
     *
     * @param appKey  SDK Key
     * @param appSecret  SDK Secret
     * @param serverPath  服务器私有地址
     */
    public final void initPrivate(String appKey, String appSecret, String serverPath) {
        setup(appKey, appSecret, AppMode.WAN_APP, ServiceNode.PRIVATE, serverPath);
    }

    /**
     * 初始化SDK
     *
     * @param appKey  SDK Key
     * @param appSecret  SDK Secret
     * @param node  服务节点
     */
    public final void initWithNode(String appKey, String appSecret, ServiceNode node) {
        setup(appKey, appSecret, AppMode.WAN_APP, node, "");
    }

    /**
     * 初始化SDK
     *
     * @param appKey  SDK Key
     * @param appSecret  SDK Secret
     * @param mode  APP模式
     * @param serverPath  服务器地址
     */
    public final void initWithHost(String appKey, String appSecret, AppMode mode, String serverPath) {
        setup(appKey, appSecret, mode, ServiceNode.NATIONAL, serverPath);
    }

    private void setup(String appKey, String appSecret, AppMode mode, ServiceNode node, String serverPath) {
        boolean isDebug = Config.debug;
        // 配置APP模式
        appMode = mode;
        // 配置云端服务
        serviceNode = node;
        if (appMode != AppMode.LAN_APP && appMode != AppMode.LOCAL_APP && appMode != AppMode.WAN_APP) {
            return;
        }
        // 配置服务器地址
        if (mode == AppMode.LOCAL_APP) {
            ServerConfig.serverHost = STRINGS[15];
            ServerConfig.serverPath = STRINGS[3];
        }
        if (mode == AppMode.LAN_APP) {
            ServerConfig.serverHost = STRINGS[10];
            ServerConfig.serverPath = STRINGS[7];
        }
        if (mode == AppMode.WAN_APP) {
            if (node == ServiceNode.GLOBAL) {
                ServerConfig.serverHost = STRINGS[9];
                ServerConfig.serverPath = STRINGS[0];
                if (isDebug) {
                    ServerConfig.serverHost = STRINGS[6];
                    ServerConfig.serverPath = STRINGS[2];
                }
            } else if (node == ServiceNode.PRIVATE) {
                ServerConfig.serverHost = STRINGS[22];
                ServerConfig.serverPath = STRINGS[26];
                if (isDebug) {
                    ServerConfig.serverHost = STRINGS[6];
                    ServerConfig.serverPath = STRINGS[2];
                }
            } else {
                ServerConfig.serverHost = STRINGS[6];
                ServerConfig.serverPath = STRINGS[2];
            }
        }
        if (!StringUtils.isEmptyOrNull(serverPath) && Pattern.compile(STRINGS[12]).matcher(serverPath).matches()) {
            if (!serverPath.endsWith("/")) {
                serverPath += "/";
            }
            ServerConfig.serverHost = serverPath;
            if (serverPath.startsWith(STRINGS[5])) {
                serverPath = serverPath.replace(STRINGS[24], STRINGS[21]);
            } else {
                serverPath = serverPath.replace(STRINGS[18], STRINGS[23]);
            }
            ServerConfig.serverPath = serverPath;
        }
        AppLogger.getInstance().log(STRINGS[1], String.format(STRINGS[25], ServerConfig.serverHost, ServerConfig.serverPath));
        // 初始化SDK功能模块
        authManager = AuthManager.getInstance(appKey, appSecret, this);
        commandChannel = RobotSession.getInstance(this);
        motionController = MotionController.getInstance(this);
        taskManager = TaskManager.getInstance(this);
        queryManager = ApiClient.getInstance(this);
    }

    /**
     * 启动SDK，WAN_APP模式下进行授权
     */
    public final boolean start() throws AXInitException {
        if (appMode == AppMode.LAN_APP || appMode == AppMode.LOCAL_APP) {
            initialized = true;
            return true;
        }
        if (appMode == AppMode.WAN_APP) {
            boolean isAuth = authManager.authenticate();
            if (!isAuth) {
                // 授权失败
                throw new AXInitException(ErrorCodes.initError);
            }
            initialized = true;
            return true;
        }
        throw new AXInitException(ErrorCodes.initUnknownMode);
    }


    // ==================== 实现 RobotConnection 接口 ====================

    @Override
    public final String getToken() {
        return authManager.getToken();
    }

    @Override
    public final String getBaseUrl() {
        return ServerConfig.serverHost;
    }

    @Override
    public final HashMap<String, String> getHeaders() {
        return ServerConfig.headers;
    }

    @Override
    public final String getSocketUrl() {
        return ServerConfig.serverPath;
    }

    @Override
    public final AppMode getAppMode() {
        return appMode;
    }

    @Override
    public final void send(RobotRequest request) {
        commandChannel.sendRequest(request);
    }

    @Override
    public final String getRobotId() {
        return commandChannel.getSerialNumber();
    }

    @Override
    public final StateInfo getState() {
        return commandChannel.getState();
    }

    @Override
    public final boolean waitForResponse(String requestId, long timeout) {
        return commandChannel.waitForResponse(requestId, 15*1000L);
    }

    @Override
    public final void onStateChanged(StateInfo stateInfo) {
        if (robotListener != null) {
            robotListener.onStateChanged(stateInfo);
        }
    }

    @Override
    public final void onActionChanged(ActionInfo actionInfo) {
        if (taskListener != null) {
            taskListener.onTaskChanged(actionInfo);
        }
    }

    @Override
    public final int getSerialType() {
        String serialNumber = commandChannel.getSerialNumber();
        // 序列号为空返回3，否则按前缀返回2或1
        if (StringUtils.isEmptyOrNull(serialNumber)) {
            return 3;
        }
        if (serialNumber.startsWith("AXS") || serialNumber.startsWith("AXM") || serialNumber.startsWith("AXL")) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public final HashMap<String, String> getExtraHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        if (appMode == AppMode.WAN_APP) {
            // 附加授权
            String extraToken = authManager.getExtraToken();
            if (!StringUtils.isEmptyOrNull(extraToken)) {
                headers.put(STRINGS[29], extraToken);
            }
        }
        return headers;
    }

    @Override
    public final void onEvent(JSONObject data) {
        taskManager.onEvent(data);
    }

    @Override
    public final void onTaskUpdate(String taskId, int taskState, long duration, double mileage) {
        taskManager.onTaskUpdate(taskId, duration, mileage);
    }

    // ==================== 机器人设置 ====================

    /**
     * 设置回调监听器
     *
     * @param listener  机器人状态变化监听器
     */
    public final void setRobotListener(OnRobotListener listener) {
        this.robotListener = listener;
    }

    /**
     * 设置回调监听器
     *
     * @param listener  机器人任务变化监听器
     */
    public final void setTaskListener(OnTaskListener listener) {
        this.taskListener = listener;
        // 仅在WAN_APP模式下启动任务连接
        if (appMode == AppMode.WAN_APP) {
            taskManager.connect(reconnectInterval, (serviceNode == ServiceNode.PRIVATE));
        }
    }

    /**
     * 设置机器人配置
     *
     * @param config 配置信息
     * @return 设置成功返回true，否则false
     */
    public final boolean setConfig(ConfigInfo config) {
        JSONObject data = JSONObject.parseObject(JSONObject.toJSONString(config));
        data.put(STRINGS[20], data.remove(STRINGS[34]));
        RobotRequest request = new RobotRequest(commandChannel.getSerialNumber(), STRINGS[17], data, true);
        commandChannel.sendRequest(request);
        return commandChannel.waitForResponse(request.getSeq(), 15 * 1000L);
    }

    /**
     * 设置升降杆状态
     *
     * @param type 升降杆状态
     * @return 设置成功返回true，否则false
     */
    public final boolean setJackType(JackType type) {
        JSONObject data = new JSONObject();
        data.put(STRINGS[27], type.getType());
        RobotRequest request = new RobotRequest(commandChannel.getSerialNumber(), STRINGS[32], data, true, 15);
        commandChannel.sendRequest(request);
        return commandChannel.waitForResponse(request.getSeq(), 15 * 1000L);
    }

    /**
     * 按指定等级打开喷雾
     *
     * @param level 喷雾等级
     * @return 设置成功返回true，否则false
     */
    public final boolean openSprayer(int level) {
        return commandChannel.setLevel(level);
    }

    /**
     * 关闭喷雾
     *
     * @return 成功返回true，否则false
     */
    public final boolean closeSprayer() {
        return commandChannel.resetLevel();
    }

    /**
     * 打开机器人的箱门
     *
     * @param doorIds 箱门ID数组
     * @return 设置成功返回true，否则false
     */
    public final boolean openBoxDoor(int[] doorIds) {
        return commandChannel.openBoxDoor(doorIds);
    }

    /**
     * 关闭机器人的箱门
     *
     * @param doorIds 箱门ID数组
     * @return 设置成功返回true，否则false
     */
    public final boolean closeBoxDoor(int[] doorIds) {
        return commandChannel.closeBoxDoor(doorIds);
    }

    /**
     * 设置灯带
     *
     * @param lightBelt 设置灯带
     * @return 设置成功返回true，否则false
     */
    public final boolean setLightBelt(LightBelt lightBelt) {
        return commandChannel.setLightBelt(lightBelt);
    }

    /**
     * 清除灯带
     *
     * @param lightBelt 需要被清除的灯带
     * @return 清除成功返回true，否则false
     */
    public final boolean clearLightBelt(LightBelt lightBelt) {
        return commandChannel.clearLightBelt(lightBelt);
    }

    /**
     * 设置机器人音量
     *
     * @param volume 音量
     * @return 设置成功返回true，否则false
     */
    public final boolean setVolume(int volume) {
        return commandChannel.setVolume(volume);
    }

    /**
     * 设置速度比率
     *
     * @param ratio 速度比率，限制在 0-1.2
     * @return 设置成功返回true，否则false
     */
    public final boolean setSpeedRatio(float ratio) {
        if (ratio < 0 || ratio > 1.2) {
            return false;
        }
        RobotRequest request;
        JSONObject data = new JSONObject();
        data.put(STRINGS[27], STRINGS[28]);
        data.put(STRINGS[33], ratio);
        request = new RobotRequest(commandChannel.getSerialNumber(), STRINGS[4], data, true);
        commandChannel.sendRequest(request);
        return commandChannel.waitForResponse(request.getSeq(), 15 * 1000L);
    }

    // ==================== 机器人状态查询 ====================

    /**
     * 查询点位列表
     *
     * @param param 查询条件，可为null
     * @return 机器人返回数据JSONObject对象
     */
    public final JSONObject getPoiList(RequestParam param) {
        return queryManager.queryPoiList(param);
    }

    /**
     * 查询指定点位
     *
     * @param poiId 点位ID
     * @return 机器人返回数据JSONObject对象
     */
    public final JSONObject getPoiById(String poiId) {
        return queryManager.queryPoiById(poiId);
    }

    /**
     * 查询区域（地图）列表
     *
     * @return 机器人返回数据JSONObject对象
     */
    public final JSONObject getAreaList() {
        return queryManager.queryAreaList(false);
    }

    /**
     * 查询有效的区域（地图）列表
     *
     * @return 机器人返回数据JSONObject对象
     */
    public final JSONObject getEffectiveAreaList() {
        return queryManager.queryAreaList(true);
    }

    // ==================== 机器人运动调度 ====================

    /**
     * 开始速度控制
     */
    public final void beginControl() {
        motionController.enable();
    }

    /**
     * 结束速度控制
     */
    public final void endControl() {
        motionController.disable();
    }

    /**
     * 发送运动指令
     *
     * @param movement 运动指令
     * @return 指令发送成功返回true，否则false
     */
    public final boolean sendMotion(MotionType movement) {
        return motionController.sendMotion(movement);
    }

    /**
     * 设置机器人急停，可用来模拟软件急停、解除软件急停
     *
     * @param mode 急停指令：Start开始急停，Stop取消急停
     * @return 指令发送成功返回true，否则false
     */
    public final boolean setEmergency(EmergencyType mode) {
        if (mode != EmergencyType.Start && mode != EmergencyType.Stop) {
            return false;
        }
        JSONObject data = new JSONObject();
        data.put(STRINGS[16], mode.getType());
        RobotRequest request = new RobotRequest(commandChannel.getSerialNumber(), STRINGS[14], data, true);
        commandChannel.sendRequest(request);
        return commandChannel.waitForResponse(request.getSeq(), 15 * 1000L);
    }

    /**
     * 发送运动速度，包括：线速度、角速度
     *
     * @param linear 线速度
     * @param angular 角速度
     */
    public final void moveVelocity(float linear, float angular) {
        motionController.setVelocity(linear, angular);
    }

    /**
     * 发送运动方向，包括：移动到指定位置
     *
     * @param pose 机器人目标位置
     */
    public final void moveToPose(Pose pose) {
        motionController.sendPose(pose);
    }

    /**
     * 让机器人回到指定位置
     *
     * @param pose 位置点
     * @return 设置成功返回true，否则false
     */
    public final boolean goHome(Pose pose) {
        if (pose == null) {
            return false;
        }
        JSONObject data = new JSONObject();
        data.put("x", pose.x);
        data.put("y", pose.y);
        // 1E06F 表示未设置朝向
        float yaw = 0.0F;
        if (pose.yaw != 1E06F) {
            yaw = pose.yaw;
        }
        data.put(STRINGS[8], yaw);
        data.put(STRINGS[19], 10);
        RobotRequest request = new RobotRequest(commandChannel.getSerialNumber(), STRINGS[30], data, true);
        commandChannel.sendRequest(request);
        return commandChannel.waitForResponse(request.getSeq(), 15 * 1000L);
    }

    /**
     * 设置机器人位置，使用MapPose信息表示位置信息
     *
     * @param position 位置点
     * @return 设置成功返回true，否则false
     */
    public final boolean setMapPose(MapPose position) {
        return commandChannel.sendMapPose(position);
    }

    /**
     * 设置机器人所在地图
     *
     * @param area_id 地图ID
     * @return 设置成功返回true，否则false
     */
    public final boolean relocateInArea(String area_id) {
        MapPose mapPose = new MapPose();
        mapPose.areaId = area_id;
        return commandChannel.sendMapPose(mapPose);
    }

    /**
     * 更新地图
     *
     * @return 设置成功返回true，否则false
     */
    public final boolean updateMap() {
        RobotRequest request = new RobotRequest(commandChannel.getSerialNumber(), STRINGS[11], new JSONObject(), true);
        commandChannel.sendRequest(request);
        return commandChannel.waitForResponse(request.getSeq(), 15 * 1000L);
    }

    /**
     * 重启机器人
     *
     * @return 重启命令是否成功
     */
    public final boolean restartRobot() {
        JSONObject data = new JSONObject();
        RobotRequest request = new RobotRequest(commandChannel.getSerialNumber(), STRINGS[31], data, true, 15);
        commandChannel.sendRequest(request);
        return commandChannel.waitForResponse(request.getSeq(), 15 * 1000L);
    }

    /**
     * 开始全局定位
     *
     * @return 定位命令是否成功
     */
    public final boolean startGlobalPos() {
        JSONObject data = new JSONObject();
        RobotRequest request = new RobotRequest(commandChannel.getSerialNumber(), STRINGS[13], data, true, 15);
        commandChannel.sendRequest(request);
        return commandChannel.waitForResponse(request.getSeq(), 15 * 1000L);
    }

    /**
     * 发送升降杆运动指令
     *
     * @param pose 机器人目标位置
     * @param second 升降杆类型
     */
    public final void moveJackToPose(Pose pose, JackType second) {
        motionController.sendPoseWithType(pose, second);
    }

    // ==================== 连接与任务 ====================

    /**
     * 连接机器人
     *
     * @param connectInfo 连接信息
     * @return 是否成功
     * @throws AXConnectException 连接异常
     */
    public final boolean connect(ConnectInfo connectInfo) throws AXConnectException {
        if (!initialized) {
            throw new AXConnectException(ErrorCodes.connectNotInitialized);
        }
        reconnectInterval = connectInfo == null ? 10L : connectInfo.getTimeReconnect();
        return commandChannel.connect(connectInfo);
    }

    /**
     * 设置机器人的 SerialType
     *
     * @param type  SerialType类型
     */
    public final void setSerialType(SerialType type) {
        commandChannel.setSerialType(type);
    }

    /**
     * 断开与机器人的连接
     */
    public final void disconnect() {
        commandChannel.disconnect();
        motionController.disable();
        taskManager.stop();
    }

    /**
     * 创建任务
     *
     * @param taskInfo 任务信息
     * @return 任务ID
     * @throws AXTaskException 任务异常
     */
    public final String createTask(TaskInfo taskInfo) throws AXTaskException {
        return taskManager.createTask(taskInfo);
    }

    /**
     * 执行任务
     *
     * @param taskId 任务ID
     * @return 是否成功
     * @throws AXTaskException 任务异常
     */
    public final boolean executeTask(String taskId) throws AXTaskException {
        return taskManager.executeTask(taskId);
    }

    /**
     * 创建并执行任务
     *
     * @param taskInfo 任务信息
     * @return 是否成功
     * @throws AXTaskException 任务异常
     */
    public final boolean startTask(TaskInfo taskInfo) throws AXTaskException {
        return taskManager.startTask(taskInfo);
    }

    /**
     * 暂停当前任务
     *
     * @return 是否成功
     */
    public final boolean pauseTask() {
        return taskManager.pauseTask();
    }

    /**
     * 恢复当前任务
     *
     * @return 是否成功
     */
    public final boolean resumeTask() {
        return taskManager.resumeTask();
    }

    /**
     * 当前任务前往下一站点
     *
     * @return 是否成功
     */
    public final boolean continueTask() {
        return taskManager.continueTask();
    }

    /**
     * 取消当前任务
     *
     * @return 是否成功
     */
    public final boolean cancelTask() {
        return taskManager.cancelTask();
    }

    /**
     * 获取当前任务
     *
     * @return 当前任务
     */
    public final JSONObject getTaskInfo() {
        return taskManager.getTaskInfo();
    }

    /**
     * 获取任务详情
     *
     * @param taskId 任务ID
     * @return 任务详情
     */
    public final JSONObject getTaskDetail(String taskId) {
        return taskManager.getTaskDetail(taskId);
    }

    /**
     * 更新任务的站点状态
     *
     * @param taskId 任务ID
     * @param states 站点状态
     * @return 是否成功
     * @throws AXTaskException 任务异常
     */
    public final boolean updateTask(String taskId, Vector<StationState> states) throws AXTaskException {
        return taskManager.updateTask(taskId, states);
    }

    /**
     * 重启任务
     *
     * @param taskId 任务ID
     * @return 是否成功
     * @throws AXTaskException 任务异常
     */
    public final boolean restartTask(String taskId) throws AXTaskException {
        return taskManager.restartTask(taskId);
    }

    /**
     * 获取机器人的SN
     *
     * @return 机器人的SN
     */
    public final String getSerialNumber() {
        return commandChannel.getSerialNumber();
    }
}
