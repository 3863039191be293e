/*
 * Holds one task change in three public fields set by the constructor; state takes one of the five
 * codes listed below.
 */
package com.evronex.robot.sdk.model;

/**
 * 任务变化：任务ID、当前站点（点位ID）及任务状态（1 已创建，2 执行中，3 已暂停，4 已完成，5 已取消）
 */
public class ActionInfo {
    public String taskId;
    public String station;
    public int state;

    public ActionInfo(String taskId, String station, int state) {
        this.taskId = taskId;
        this.station = station;
        this.state = state;
    }
}
