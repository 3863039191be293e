/*
 * Declares what the SDK's modules need from a robot connection: token, base and socket URLs,
 * headers, mode and robot id. It also provides a way to send a request and wait for its answer,
 * and callbacks that carry state, action, event and task updates back.
 */
package com.evronex.robot.sdk.model;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * SDK各功能模块访问机器人连接的接口，由 RobotClient 实现
 */
public interface RobotConnection {
    String getToken();

    String getBaseUrl();

    HashMap<String, String> getHeaders();

    String getSocketUrl();

    AppMode getAppMode();

    void send(RobotRequest request);

    String getRobotId();

    StateInfo getState();

    boolean waitForResponse(String requestId, long timeout);

    void onStateChanged(StateInfo stateInfo);

    void onActionChanged(ActionInfo actionInfo);

    int getSerialType();

    HashMap<String, String> getExtraHeaders();

    void onEvent(JSONObject data);

    void onTaskUpdate(String taskId, int taskState, long duration, double mileage);
}
