/*
 * Public mutable fields with no constructor; unset fields stay null or zero.
 */
package com.evronex.robot.sdk.model;

/**
 * 机器人状态中的当前任务：ID、状态、已用时长（秒）、里程（米）
 */
public class TaskObj {
    public String id;
    public int state;
    public long duration;
    public double mileage;
}
