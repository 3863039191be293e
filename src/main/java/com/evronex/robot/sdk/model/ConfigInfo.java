/*
 * Holds two public fields set by the constructor; lowBattery is a percentage, so 0 to 100.
 */
package com.evronex.robot.sdk.model;

/**
 * 机器人配置：名称及低电量回充阈值（百分比）
 */
public class ConfigInfo {
    public String robotName;
    public int lowBattery;

    public ConfigInfo(String robotName, int lowBattery) {
        this.robotName = robotName;
        this.lowBattery = lowBattery;
    }
}
