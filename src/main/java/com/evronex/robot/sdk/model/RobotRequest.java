/*
 * Builds one command for the robot and turns it into the JSON text sent over the socket. Each
 * instance takes a random UUID when it is constructed, and getSeq exposes it as the id the robot
 * echoes when it acknowledges. needsResponse tells the sender whether an acknowledgement is
 * expected.
 */
package com.evronex.robot.sdk.model;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/**
 * 下发给机器人的指令：每条指令有唯一ID，需要回应的指令由机器人以该ID确认
 */
public class RobotRequest {
    /**
     * The id is random per instance, so two requests built from identical data still carry
     * different ids.
     */
    private final String requestId = UUID.randomUUID().toString();
    private final String robotId;
    private final String type;
    private final JSONObject data;
    private final boolean needsResponse;
    private final int timeout;

    public RobotRequest(String robotId, String type, JSONObject data, boolean needsResponse) {
        // A timeout of 0 keeps the timeout key out of the message.
        this(robotId, type, data, needsResponse, 0);
    }

    /**
     * @param timeout 机器人执行该指令允许的时间（秒），0 表示不限
     */
    public RobotRequest(String robotId, String type, JSONObject data, boolean needsResponse, int timeout) {
        this.robotId = robotId;
        this.type = type;
        this.data = data;
        this.needsResponse = needsResponse;
        this.timeout = timeout;
    }

    public final String getSeq() {
        return this.requestId;
    }

    public final boolean needsResponse() {
        return this.needsResponse;
    }

    /**
     * @return 通过socket发送的JSON文本
     */
    public final String getMessage() {
        JSONObject message = new JSONObject();
        message.put("id", this.requestId);
        message.put("robotId", this.robotId);
        message.put("type", this.type);
        message.put("data", this.data);
        message.put("needAck", this.needsResponse);
        // Only positive timeouts are sent: timeout 30 adds "timeout":30, while 0 or a negative
        // value adds nothing.
        if (this.timeout > 0) {
            message.put("timeout", this.timeout);
        }
        return message.toJSONString();
    }
}
