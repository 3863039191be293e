/*
 * The order of stations is the visiting order: the example's list visits poi-1, then poi-2.
 */
package com.evronex.robot.sdk.model;

import java.util.Vector;

/**
 * 任务信息：任务名称及按顺序经过的站点（点位ID）
 */
public class TaskInfo {
    public String name;
    public Vector<String> stations;

    public TaskInfo(String name, Vector<String> stations) {
        this.name = name;
        this.stations = stations;
    }
}
