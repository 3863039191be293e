package com.evronex.robot.sdk;

import com.alibaba.fastjson.JSONObject;
import com.evronex.robot.sdk.error.AXConnectException;
import com.evronex.robot.sdk.error.AXInitException;
import com.evronex.robot.sdk.error.AXTaskException;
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
import com.evronex.robot.sdk.model.SerialType;
import com.evronex.robot.sdk.model.ServiceNode;
import com.evronex.robot.sdk.model.StateInfo;
import com.evronex.robot.sdk.model.StationState;
import com.evronex.robot.sdk.model.TaskInfo;
import com.evronex.robot.sdk.util.SdkState;
import com.evronex.robot.sdk.util.RobotClient;
import com.evronex.robot.sdk.util.AppLogger;

import java.util.Vector;

public final class AXRobot {
   private static final String VERSION = decode("\u0002#pS\u001b");
   public static int counter;
   private RobotClient client;

   // Reverses the XOR masking of an embedded text.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 7) {
            case 0:
               key = 51;
               break;
            case 1:
               key = 13;
               break;
            case 2:
               key = 64;
               break;
            case 3:
               key = 125;
               break;
            case 4:
               key = 43;
               break;
            case 5:
               key = 65;
               break;
            default:
               key = 18;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public AXRobot(String appId, String appSecret, AppMode mode) {
      this.client = RobotClient.getInstance();
      this.client.init(appId, appSecret, mode);
   }

   public AXRobot(String appId, String appSecret, ServiceNode node) {
      this.client = RobotClient.getInstance();
      this.client.initWithNode(appId, appSecret, node);
   }

   public AXRobot(String appId, String appSecret, String host) {
      int current = counter;
      this.client = RobotClient.getInstance();
      int next = current;
      this.client.initPrivate(appId, appSecret, host);
      if (SdkState.counter != 0) {
         next++;
         counter = next;
      }
   }

   @Deprecated
   public AXRobot(String appId, String appSecret, AppMode mode, String host) {
      int current = counter;
      this.client = RobotClient.getInstance();
      this.client.initWithHost(appId, appSecret, mode, host);
      if (current != 0) {
         ++SdkState.counter;
      }
   }

   public final boolean init() throws AXInitException {
      return this.client.start();
   }

   public final boolean connectRobot(ConnectInfo info) throws AXConnectException {
      return this.client.connect(info);
   }

   public final void setSerialType(SerialType type) {
      this.client.setSerialType(type);
   }

   public final void destroy() {
      this.client.disconnect();
   }

   public final void beginControl() {
      this.client.beginControl();
   }

   public final void endControl() {
      this.client.endControl();
   }

   public final boolean motionFor(MotionType type) {
      return this.client.sendMotion(type);
   }

   public final boolean setEmergency(EmergencyType type) {
      return this.client.setEmergency(type);
   }

   public final void motionControl(float linearSpeed, float angularSpeed) {
      this.client.moveVelocity(linearSpeed, angularSpeed);
   }

   public final void moveTo(Pose pose) {
      this.client.moveToPose(pose);
   }

   public final boolean resetPose(MapPose pose) {
      return this.client.setMapPose(pose);
   }

   public final boolean resetMap(String areaId) {
      return this.client.relocateInArea(areaId);
   }

   public final boolean updateMap() {
      return this.client.updateMap();
   }

   public final boolean goHome(Pose pose) {
      return this.client.goHome(pose);
   }

   public final boolean openSprayer(int level) {
      return this.client.openSprayer(level);
   }

   public final boolean closeSprayer() {
      return this.client.closeSprayer();
   }

   public final boolean openBoxDoor(int[] doorIds) {
      return this.client.openBoxDoor(doorIds);
   }

   public final boolean closeBoxDoor(int[] doorIds) {
      return this.client.closeBoxDoor(doorIds);
   }

   public final boolean openLightBelt(LightBelt belt) {
      return this.client.setLightBelt(belt);
   }

   public final boolean closeLightBelt(LightBelt belt) {
      return this.client.clearLightBelt(belt);
   }

   public final boolean setVolume(int volume) {
      return this.client.setVolume(volume);
   }

   public final boolean setSpeed(float speed) {
      return this.client.setSpeedRatio(speed);
   }

   public final String getVersion() {
      return VERSION;
   }

   public final JSONObject getPoiList(RequestParam param) {
      return this.client.getPoiList(param);
   }

   public final JSONObject getPoiById(String poiId) {
      return this.client.getPoiById(poiId);
   }

   public final JSONObject getAreaList() {
      return this.client.getAreaList();
   }

   public final JSONObject getEffectiveAreaList() {
      return this.client.getEffectiveAreaList();
   }

   public final StateInfo getState() {
      return this.client.getState();
   }

   public final void subscribeRealState(OnRobotListener listener) {
      this.client.setRobotListener(listener);
   }

   public final void subscribeTaskState(OnTaskListener listener) {
      this.client.setTaskListener(listener);
   }

   public final String createTask(TaskInfo taskInfo) throws AXTaskException {
      return this.client.createTask(taskInfo);
   }

   public final boolean executeTask(String taskId) throws AXTaskException {
      return this.client.executeTask(taskId);
   }

   public final boolean startTask(TaskInfo taskInfo) throws AXTaskException {
      return this.client.startTask(taskInfo);
   }

   public final boolean pauseTask() {
      return this.client.pauseTask();
   }

   public final boolean resumeTask() {
      return this.client.resumeTask();
   }

   public final boolean resumeMotion() {
      return this.client.resumeTask();
   }

   public final boolean continueTask() {
      return this.client.continueTask();
   }

   public final boolean cancelTask() {
      return this.client.cancelTask();
   }

   public final JSONObject getCurrentTask() {
      return this.client.getTaskInfo();
   }

   public final JSONObject getTaskById(String taskId) {
      return this.client.getTaskDetail(taskId);
   }

   public final boolean updateTask(String taskId, Vector<StationState> states) throws AXTaskException {
      return this.client.updateTask(taskId, states);
   }

   public final boolean restartTask(String taskId) throws AXTaskException {
      return this.client.restartTask(taskId);
   }

   public final String getRobotId() {
      return this.client.getSerialNumber();
   }

   public final boolean updateConfigInfo(ConfigInfo config) {
      return this.client.setConfig(config);
   }

   public static final void setDebugMode(boolean enabled) {
      AppLogger.getInstance().setEnabled(enabled);
   }

   public final boolean setJackAction(JackType type) {
      return this.client.setJackType(type);
   }

   public final void moveToShelf(Pose pose, JackType type) {
      this.client.moveJackToPose(pose, type);
   }

   public final boolean restartRobot() {
      return this.client.restartRobot();
   }

   public final boolean startGlobalPos() {
      return this.client.startGlobalPos();
   }
}
