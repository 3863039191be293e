/*
 * Lists the kinds of motion command that can be sent to the robot.
 */
package com.evronex.robot.sdk.model;

/**
 * 运动指令类型
 */
public enum MotionType {
    Forward, Back, TurnLeft, TurnRight, Cancel, Auto, Manual
}
