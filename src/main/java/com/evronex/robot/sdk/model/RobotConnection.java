package com.evronex.robot.sdk.model;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * SDK各功能模块访问机器人连接的接口，由 RobotClient 实现
 */
public interface RobotConnection {
    String getToken();

    String getServerHost();

    HashMap<String, String> getHeaders();

    String getServerPath();

    AppMode getAppMode();

    void sendRequest(RobotRequest request);

    String getDeviceId();

    StateInfo getState();

    boolean sendAndWait(String requestSeq, long timeout);

    void onStateChanged(StateInfo stateInfo);

    void onActionChanged(ActionInfo actionInfo);

    int getNetworkType();

    HashMap<String, String> getExtraHeaders();

    void reportData(JSONObject data);

    void reportMetric(String mKey, int mType, long mDur, double mData);
}
