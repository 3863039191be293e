/*
 * A single static int shared by all SDK code; it starts at 0.
 */
package com.evronex.robot.sdk.util;

/**
 * SDK全局计数
 */
public final class SdkState {
    public static int counter;
}
