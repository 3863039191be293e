/*
 * Signs the app in to the cloud and keeps the token it gets back. getInstance builds one instance
 * per JVM lazily, so the key, secret and connection passed by the first caller stay in use and
 * later arguments are ignored. authenticate posts a signed body to the connection's base URL and
 * stores token and extraToken. It also puts the token into the shared ServerConfig headers, so
 * other requests built from those headers carry it.
 */
package com.evronex.robot.sdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evronex.robot.sdk.model.RobotConnection;

/**
 * WAN_APP模式下向云端授权，保存授权返回的token
 */
public final class AuthManager {
    private final String appKey;
    private final String appSecret;
    private final RobotConnection connection;
    private String token;
    private String extraToken;

    private static AuthManager instance;

    public static AuthManager getInstance(String appKey, String appSecret, RobotConnection connection) {
        // The outer test skips the lock once the instance exists; the inner test keeps two threads
        // that both saw null from each building an instance.
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager(appKey, appSecret, connection);
                }
            }
        }
        return instance;
    }

    private AuthManager(String appKey, String appSecret, RobotConnection connection) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.connection = connection;
    }

    /**
     * 以 appKey、时间戳及 md5(appKey + 时间戳 + appSecret) 签名登录云端
     *
     * @return 授权成功返回true，否则false
     */
    public final boolean authenticate() {
        try {
            // One timestamp string goes into both the body and the signature, so the two always
            // agree.
            String timestamp = String.valueOf(System.currentTimeMillis());
            JSONObject body = new JSONObject();
            body.put("appKey", this.appKey);
            body.put("timestamp", timestamp);
            body.put("sign", StringUtils.md5Hex(this.appKey + timestamp + this.appSecret));
            // The base URL is joined with no separator, so it must end with "/".
            String url = this.connection.getBaseUrl() + "api/auth/token";
            JSONObject result = JSON.parseObject(HttpUtil.sendRequest(url, body.toJSONString().getBytes(), "POST", null));
            // Any code other than 200 returns false and leaves the token from an earlier success
            // in place.
            if (result.getIntValue("code") != 200) {
                return false;
            }
            JSONObject data = result.getJSONObject("data");
            this.token = data.getString("token");
            this.extraToken = data.getString("extraToken");
            ServerConfig.headers.put("token", this.token);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final String getToken() {
        return this.token;
    }

    public final String getExtraToken() {
        return this.extraToken;
    }
}
