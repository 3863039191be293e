/*
 * Immutable connection settings: the fields are private, set only in the constructor and read
 * through final getters. Which of robotId and robotIp applies depends on the app mode, and the
 * example passes null for both.
 */
package com.evronex.robot.sdk.model;

/**
 * 连接信息：机器人ID（WAN_APP）或机器人IP（LAN_APP），超时与重连间隔单位为秒
 */
public class ConnectInfo {
    private String robotId;
    private String robotIp;
    /**
     * In seconds, not milliseconds; the example passes 30.
     */
    private long timeout;
    /**
     * In seconds, the same unit that SocketTask.setReconnectInterval takes.
     */
    private long timeReconnect;

    public ConnectInfo(String robotId, String robotIp, long timeout, long timeReconnect) {
        this.robotId = robotId;
        this.robotIp = robotIp;
        this.timeout = timeout;
        this.timeReconnect = timeReconnect;
    }

    public final String getRobotId() {
        return this.robotId;
    }

    public final String getRobotIp() {
        return this.robotIp;
    }

    public final long getTimeout() {
        return this.timeout;
    }

    public final long getTimeReconnect() {
        return this.timeReconnect;
    }
}
