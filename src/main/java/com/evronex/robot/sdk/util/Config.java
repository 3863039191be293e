/*
 * Static, mutable switches shared across the whole process; all three start false.
 */
package com.evronex.robot.sdk.util;

/**
 * SDK运行开关
 */
public final class Config {
    public static boolean singlePass = false;
    public static boolean debug = false;
    public static boolean flag = false;
}
