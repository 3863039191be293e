package com.evronex.robot.sdk.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {
    private static final String[] strings;

    public static boolean isEmptyOrNull(String value) {
        return value == null || "".equals(value.trim()) || strings[2].equals(value);
    }

    public static String md5Hex(String text) {
        boolean singlePass = Config.singlePass;

        byte[] digest;
        try {
            MessageDigest md = MessageDigest.getInstance(strings[0]);
            digest = md.digest(text.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(strings[1]);
        }

        String hex = (new BigInteger(1, digest)).toString(16);
        for(int missing = 32 - hex.length(); missing > 0; --missing) {
            hex = "0" + hex;
            if(singlePass) {
                break;
            }
        }
        return hex;
    }

    static {
        // Decodes the string table from a block of length-prefixed entries
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "\u001b\u0003p\u001b\u001b\u0003pp7u\u000b95,$>tL8(1p7o\r?+$2:|\u000482)<";
        int encodedLength = "\u001b\u0003p\u001b\u001b\u0003pp7u\u000b95,$>tL8(1p7o\r?+$2:|\u000482)<".length();
        char entryLength = '\u0003';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + entryLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 86;
                        break;
                    case 1:
                        key = 71;
                        break;
                    case 2:
                        key = 69;
                        break;
                    case 3:
                        key = 80;
                        break;
                    case 4:
                        key = 86;
                        break;
                    case 5:
                        key = 25;
                        break;
                    default:
                        key = 108;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += entryLength) < encodedLength) {
                entryLength = encoded.charAt(pos);
            } else {
                break;
            }
        }
        strings = decoded;
    }
}
