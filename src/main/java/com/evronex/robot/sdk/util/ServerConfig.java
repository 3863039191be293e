/*
 * Static fields shared across the SDK; headers starts empty and is one map for every reader.
 */
package com.evronex.robot.sdk.util;

import java.util.HashMap;

/**
 * 当前服务器地址：HTTP地址、socket地址及请求头（含授权）
 */
public final class ServerConfig {
    public static String serverHost;
    public static String serverPath;
    public static HashMap<String, String> headers = new HashMap<String, String>();
}
