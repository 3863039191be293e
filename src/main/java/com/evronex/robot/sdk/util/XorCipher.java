package com.evronex.robot.sdk.util;

import java.io.UnsupportedEncodingException;

/**
 * 异或加密处理
 *
 */
public final class XorCipher {

    private static byte[] emptyBytes;

    private static final String[] STRINGS;

    static {
        // 解码字符串表：每段前一个字符为段长度，首段长度为5
        String[] table = new String[2];
        int count = 0;
        String encoded = " \u000b?U%\u0005 \u000b?U%";
        int length = encoded.length();
        int chunkLength = 5;
        int pos = 0;
        while (true) {
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 117;
                        break;
                    case 1:
                        mask = 95;
                        break;
                    case 2:
                        mask = 121;
                        break;
                    case 3:
                        mask = 120;
                        break;
                    case 4:
                        mask = 29;
                        break;
                    case 5:
                        mask = 94;
                        break;
                    default:
                        mask = 26;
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
        STRINGS = table;
        emptyBytes = new byte[0];
    }

    /**
     * 加密操作
     *
     * @param content 需要加密的内容
     * @param key     密码
     * @return 加密过的内容
     */
    public static String encrypt(String content, String key) {
        if (StringUtils.isEmptyOrNull(content) || StringUtils.isEmptyOrNull(key)) {
            return content;
        }
        try {
            byte[] input_data = content.getBytes(STRINGS[1]);
            byte[] result = xorBytes(input_data, key, STRINGS[0]);
            return Base64Encoder.encodeBase64(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    private static byte[] xorBytes(byte[] data, String key, String charsetName) {
        try {
            byte[] kb = key.getBytes(charsetName);
            byte[] out = new byte[data.length];
            for (int i = 0; i < data.length; i++) {
                out[i] = (byte) (data[i] ^ kb[i % kb.length]);
            }
            return out;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return emptyBytes;
    }

}
