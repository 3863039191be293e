/*
 * Maps each device type to the integer that getType() returns: Standard is 1 and Compact is 2.
 */
package com.evronex.robot.sdk.model;

/**
 * 机器人设备类型，下发灯带指令时使用
 */
public enum SerialType {
    Standard(1), Compact(2);

    private final int type;

    SerialType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
