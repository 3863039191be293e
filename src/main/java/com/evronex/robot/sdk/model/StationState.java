/*
 * Holds one station's progress in fields set by the constructor; state takes one of the three
 * codes listed below.
 */
package com.evronex.robot.sdk.model;

/**
 * 站点状态：点位ID及其状态（0 未到达，1 前往中，2 已完成）
 */
public class StationState {
    public String poiId;
    public int state;

    public StationState(String poiId, int state) {
        this.poiId = poiId;
        this.state = state;
    }
}
