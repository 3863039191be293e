package com.evronex.robot.sdk.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class HttpUtil {
    private static final String[] strings;

    public static String sendRequest(String url, byte[] data, String method, Map<String, String> headers) {
        return doRequest(url, data, strings[0], null, false, method, headers);
    }

    private static String doRequest(String url, byte[] data, String charset, String unusedText, boolean unusedFlag,
                                    String method, Map<String, String> headers) {
        HttpURLConnection connection = null;
        boolean singlePass = Config.singlePass;

        try {
            URL requestUrl = new URL(url);
            connection = (HttpURLConnection)requestUrl.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod(strings[2]);
            if(method != null) {
                connection.setRequestMethod(method);
                method = method.toLowerCase();
                if(method.equals(strings[1]) || method.equals(strings[5])) {
                    connection.setDoOutput(false);
                }
            }

            connection.setUseCaches(false);
            if(headers != null) {
                Iterator iterator = headers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    connection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
                    if (singlePass) {
                        break;
                    }
                }
            }
            connection.connect();
            if(data != null) {
                DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                out.write(data);
                out.flush();
                out.close();
            }

            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset));
            StringBuffer sb = new StringBuffer();

            String line;
            while((line=br.readLine()) != null) {
                sb.append(line);
                if (singlePass) {
                    break;
                }
            }

            br.close();
            String result = sb.toString();
            String msg = String.format(strings[7], url, data == null?"":new String(data), result);
            AppLogger.getInstance().log(strings[4], msg);
            return result;
        } catch (Exception e) {
            String msg = String.format(strings[6], url, data == null?"":new String(data));
            AppLogger.getInstance().log(strings[3], msg, e);
            e.printStackTrace();
            return null;
        } finally {
            if(connection != null) {
                connection.disconnect();
            }

        }

    }

    static {
        // Decodes the string table from two blocks of length-prefixed entries
        String[] decoded = new String[8];
        int count = 0;
        String encoded = "|\u0003\u0001\u00045\u0003N23\u0004y\u0018\u0014}\u0008a#3YX-#E\u0008a#3YX-#E\u0006M2+Ly<";
        int encodedLength = "|\u0003\u0001\u00045\u0003N23\u0004y\u0018\u0014}\u0008a#3YX-#E\u0008a#3YX-#E\u0006M2+Ly<".length();
        char entryLength = '\u0005';
        int pos = -1;
        boolean secondBlock = false;
        while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + entryLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 41;
                        break;
                    case 1:
                        key = 87;
                        break;
                    case 2:
                        key = 71;
                        break;
                    case 3:
                        key = 41;
                        break;
                    case 4:
                        key = 13;
                        break;
                    case 5:
                        key = 89;
                        break;
                    default:
                        key = 74;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += entryLength) < encodedLength) {
                entryLength = encoded.charAt(pos);
            } else if (!secondBlock) {
                secondBlock = true;
                encoded = "L%5F\u007fcj\\%+\u0014(*f\u00093&]ldoZ\u001a\\%+\u0014(*f\u00093&]ldoZ{g[h*?E#z\u000c~";
                encodedLength = "L%5F\u007fcj\\%+\u0014(*f\u00093&]ldoZ\u001a\\%+\u0014(*f\u00093&]ldoZ{g[h*?E#z\u000c~".length();
                entryLength = '\u0016';
                pos = -1;
            } else {
                break;
            }
        }
        strings = decoded;
    }
}
