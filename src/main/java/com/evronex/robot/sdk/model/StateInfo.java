/*
 * Flat, mutable snapshot of robot state with public fields and no constructor. Any field left
 * unset keeps its Java default: null, false or 0. The example reads battery, x, y, areaId and
 * isTasking from it.
 */
package com.evronex.robot.sdk.model;

/**
 * 机器人实时状态
 */
public class StateInfo {
    public String robotId;
    public int[] errors;
    public TaskObj taskObj;
    public boolean isManualMode;
    public boolean isTasking;
    public boolean isCharging;
    public boolean isRemoteMode;
    public boolean isEmergencyStop;
    public boolean hasObstruction;
    public boolean isGoHome;
    public float battery;
    public float speed;
    public float x;
    public float y;
    public float yaw;
    public float locQuality;
    public String areaId;
    public String moveState;
    public String stuckState;
    public String robotSignal;
    public long timestamp;
    public long duration;
    public double mileage;
    public double jackProgress;
}
