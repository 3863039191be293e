/*
 * Maps each emergency-stop command to the integer that getType() returns: Start is 1 and Stop is
 * 0.
 */
package com.evronex.robot.sdk.model;

/**
 * 急停指令：Start 开始急停，Stop 取消急停
 */
public enum EmergencyType {
    Start(1), Stop(0);

    private final int type;

    EmergencyType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
