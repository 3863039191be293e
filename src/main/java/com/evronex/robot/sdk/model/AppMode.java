package com.evronex.robot.sdk.model;

/**
 * APP模式：LAN_APP 局域网直连机器人，LOCAL_APP 运行在机器人本机，WAN_APP 经云端连接
 */
public enum AppMode {
    LAN_APP, LOCAL_APP, WAN_APP
}
