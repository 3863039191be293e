package com.evronex.robot.sdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evronex.robot.sdk.model.RequestParam;
import com.evronex.robot.sdk.model.RobotConnection;

/**
 * 调API查询点位和区域的客户端
 *
 */
public final class ApiClient {

    private RobotConnection connection;

    private static ApiClient instance;

    private static final String[] STRINGS;

    static {
        // 解码字符串表：每段前一个字符为段长度，首段长度为4
        String[] table = new String[16];
        int count = 0;
        for (String encoded : new String[]{"\nX\u001b%\u0009?q.\u0014{qR,r\u0007(x*\u001elL_\u0008;g!^hjRu\n8b;\u0018v`H)^,\u0006;e-\u0010Qa\u0003\u001dR\u001c\u0008*v/\u0014KlA?\u0004\nX\u001b%\u000c;g!^hjRu{!\u0002l\u0007(x*\u001elL_\r;g!^yw^;8$\u0018kq\u0007*v/\u0014VpV", ".n8\u0014\u0004*v/\u0014\u0010;g!^n7\u0014;e-\u00107iR)c"}) {
            int length = encoded.length();
            int chunkLength = 4;
            int pos = 0;
            while (true) {
                char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int mask;
                    switch (i % 7) {
                        case 0:
                            mask = 90;
                            break;
                        case 1:
                            mask = 23;
                            break;
                        case 2:
                            mask = 72;
                            break;
                        case 3:
                            mask = 113;
                            break;
                        case 4:
                            mask = 24;
                            break;
                        case 5:
                            mask = 5;
                            break;
                        default:
                            mask = 59;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ mask);
                }
                table[count++] = new String(chars).intern();
                pos += chunkLength;
                if (pos >= length) {
                    break;
                }
                chunkLength = encoded.charAt(pos);
                pos++;
            }
        }
        STRINGS = table;
    }

    public static ApiClient getInstance(RobotConnection connection) {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient(connection);
                }
            }
        }
        return instance;
    }

    private ApiClient(RobotConnection connection) {
        this.connection = connection;
    }

    /**
     * 获取区域（地图）列表
     *
     * @param isV2 为true时只取有效的区域
     * @return 区域列表
     */
    public final JSONObject queryAreaList(boolean isV2) {
        try {
            JSONObject msgBody = new JSONObject();
            msgBody.put(STRINGS[2], this.connection.getRobotId());
            String url = this.connection.getBaseUrl() + STRINGS[11];
            if (isV2) {
                url = this.connection.getBaseUrl() + STRINGS[15];
                msgBody.put(STRINGS[1], isV2);
            }
            String body = HttpUtil.sendRequest(url, msgBody.toJSONString().getBytes(), STRINGS[0], this.connection.getHeaders());
            return JSON.parseObject(body);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取点位列表
     *
     * @param param 查询条件，可为null
     * @return 机器人的点位列表
     */
    public final JSONObject queryPoiList(RequestParam param) {
        try {
            JSONObject msgBody = new JSONObject();
            msgBody.put(STRINGS[10], this.connection.getRobotId());
            if (param != null) {
                if (param.type != -1) {
                    msgBody.put(STRINGS[13], param.type);
                }
                if (!StringUtils.isEmptyOrNull(param.areaId)) {
                    msgBody.put(STRINGS[5], param.areaId);
                }
                if (!StringUtils.isEmptyOrNull(param.businessId)) {
                    msgBody.put(STRINGS[4], param.businessId);
                }
                if (param.page != null) {
                    JSONObject page = new JSONObject();
                    page.put(STRINGS[12], param.page.pageNum);
                    page.put(STRINGS[7], param.page.pageSize);
                    msgBody.put(STRINGS[14], page);
                }
            }
            String url = this.connection.getBaseUrl() + STRINGS[9];
            String body = HttpUtil.sendRequest(url, msgBody.toJSONString().getBytes(), STRINGS[8], this.connection.getHeaders());
            return JSON.parseObject(body);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取指定点位
     *
     * @param poiId 点位ID
     * @return 点位信息
     */
    public final JSONObject queryPoiById(String poiId) {
        try {
            String url = this.connection.getBaseUrl() + STRINGS[3] + poiId;
            String body = HttpUtil.sendRequest(url, null, STRINGS[6], this.connection.getHeaders());
            return JSON.parseObject(body);
        } catch (Exception e) {
            return null;
        }
    }

}
