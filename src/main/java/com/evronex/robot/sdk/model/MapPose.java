/*
 * Pairs a pose with the ID of the map it lies on.
 */
package com.evronex.robot.sdk.model;

/**
 * 地图上的位姿：位姿及其所在地图ID
 */
public class MapPose {
    /**
     * A MapPose built without arguments gets a non-null pose at 0, 0 with no heading (yaw 1.0E6F).
     */
    public Pose pose = new Pose();
    public String areaId;

    public MapPose() {
    }

    public MapPose(Pose pose, String areaId) {
        this.pose = pose;
        this.areaId = areaId;
    }
}
