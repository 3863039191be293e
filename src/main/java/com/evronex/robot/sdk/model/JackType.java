/*
 * Maps each jack action to the integer that getType() returns: Up is 1 and Down is 2.
 */
package com.evronex.robot.sdk.model;

/**
 * 升降杆动作：Up 顶起，Down 降下
 */
public enum JackType {
    Up(1), Down(2);

    private final int type;

    JackType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
