package com.evronex.robot.sdk.model;

/**
 * 位姿：x、y 单位为米，yaw 单位为弧度；yaw 为 1.0E6F 表示不指定朝向
 */
public class Pose {
    public float x;
    public float y;
    public float yaw = 1.0E6F;

    public Pose() {
    }

    public Pose(float x, float y, float yaw) {
        this.x = x;
        this.y = y;
        this.yaw = yaw;
    }
}
