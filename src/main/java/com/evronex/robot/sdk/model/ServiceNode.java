/*
 * Lists the three cloud service nodes; the constants carry nothing beyond their names.
 */
package com.evronex.robot.sdk.model;

/**
 * 云端服务节点
 */
public enum ServiceNode {
    NATIONAL, GLOBAL, PRIVATE
}
