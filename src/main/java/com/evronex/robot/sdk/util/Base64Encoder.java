package com.evronex.robot.sdk.util;

/**
 * base64编码
 *
 */
public final class Base64Encoder {

    private static final char[] alphabet;

    private static final String[] STRINGS;

    static {
        // 解码字符串表：每段前一个字符为段长度，首段长度为64
        String[] table = new String[2];
        int count = 0;
        String encoded = "k\u001e\u000f\"_\u0012\u0010b\u0015\u0006-V\u0019\u0019e\u000c\u001d4I\u0000\u0002|\u000b\u0014?@55I8)\u0000}<>@7 \u000bt;'[.?\u0012o\" R%6V+fd\u001eizQ\"m|\u0005\u0002\u0017a";
        int length = encoded.length();
        int chunkLength = 64;
        int pos = 0;
        while (true) {
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 42;
                        break;
                    case 1:
                        mask = 92;
                        break;
                    case 2:
                        mask = 76;
                        break;
                    case 3:
                        mask = 102;
                        break;
                    case 4:
                        mask = 26;
                        break;
                    case 5:
                        mask = 84;
                        break;
                    default:
                        mask = 87;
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
        alphabet = STRINGS[0].toCharArray();
    }

    public static String encodeBase64(byte[] input) {
        int len = input.length;
        StringBuilder buf = new StringBuilder(input.length * 3 / 2);
        int end = len - 3;
        int i = 0;
        int n = 0;
        while (i <= end) {
            int d = ((((int) input[i]) & 0x0ff) << 16)
                    | ((((int) input[i + 1]) & 0x0ff) << 8)
                    | (((int) input[i + 2]) & 0x0ff);
            buf.append(alphabet[(d >> 18) & 63]);
            buf.append(alphabet[(d >> 12) & 63]);
            buf.append(alphabet[(d >> 6) & 63]);
            buf.append(alphabet[d & 63]);
            i += 3;
            if (n++ >= 14) {
                n = 0;
                buf.append(" ");
            }
        }
        if (i == len - 2) {
            int d = (((int) input[i]) & 255) << 16
                    | (((int) input[i + 1]) & 255) << 8;
            buf.append(alphabet[(d >> 18) & 63]);
            buf.append(alphabet[(d >> 12) & 63]);
            buf.append(alphabet[(d >> 6) & 63]);
            buf.append("=");
        } else if (i == len - 1) {
            int d = (((int) input[i]) & 255) << 16;
            buf.append(alphabet[(d >> 18) & 63]);
            buf.append(alphabet[(d >> 12) & 63]);
            buf.append(STRINGS[1]);
        }
        return buf.toString();
    }

}
