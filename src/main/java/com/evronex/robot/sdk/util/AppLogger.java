package com.evronex.robot.sdk.util;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppLogger {
    private boolean enabled;
    private static final String[] strings;
    private String logDir = strings[8];
    private String lastDate = "";
    private long maxAgeMillis = 604800000L;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private AppLogger() {
        // Use the alternative log directory when the probed class is available
        try {
            Class.forName(strings[1]);
            this.logDir = strings[6];
        } catch (Exception e) {
            // not on Android: keep the default log directory
        }

    }

    private static AppLogger instance;

    public static AppLogger getInstance() {
        if(instance == null) {
            synchronized(AppLogger.class) {
                if(instance == null) {
                    instance = new AppLogger();
                }
            }
        }

        return instance;
    }

    public final void log(String tag, String message) {
        this.log(tag, message, null);
    }

    public final void log(String tag, String message, Exception error) {
        if(this.enabled) {
            SimpleDateFormat format = new SimpleDateFormat(strings[3]);
            String time = format.format(new Date());
            message = String.format(strings[7], time, tag, message);
            message = XorCipher.encrypt(message, strings[5]);
            if(this.executor != null) {
                this.executor.submit(new LogWriteTask(this, message, error));
            }
        }

    }

    // Deletes expired log files and compresses the older remaining ones
    private void cleanOldLogs(String dir) {
        boolean singlePass = Config.singlePass;
        try {
            File[] files = (new File(dir)).listFiles();
            if(files != null && files.length != 0) {
                Calendar now = Calendar.getInstance();
                SimpleDateFormat format = new SimpleDateFormat(strings[9]);
                String currentDate = format.format(now.getTime());
                File[] list = files;
                int count = files.length;

                for(int index = 0; index < count; ++index) {
                    File file = list[index];
                    if(System.currentTimeMillis() - file.lastModified() > this.maxAgeMillis) {
                        file.delete();
                    } else if(!file.getName().startsWith(currentDate) && !file.getName().endsWith(strings[4])) {
                        File source = file;
                        String parent = dir;
                        file = new File(parent, file.getName().replace(strings[2], strings[11]));
                        GzipFiles.compressFile(source, file);
                        if(GzipFiles.hasGzipContent(file)) {
                            source.delete();
                        }
                    }
                    if(singlePass) {
                        break;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void writeLog(AppLogger logger, String message, Exception error) {
        File dir = new File(logger.logDir);
        if(dir.isFile()) {
            dir.delete();
        }

        if(!dir.exists()) {
            dir.mkdirs();
        }

        if(dir.exists()) {
            SimpleDateFormat format = new SimpleDateFormat(strings[10]);
            String date = format.format(new Date());
            String fileName = date + strings[0];
            if(!date.equals(logger.lastDate)) {
                logger.lastDate = date;
                logger.cleanOldLogs(logger.logDir);
            }

            try {
                PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, fileName), true));
                writer.println(message);
                if(error != null) {
                    error.printStackTrace(writer);
                }

                writer.flush();
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    static {
        // Decodes the string table from two blocks of length-prefixed entries
        String[] decoded = new String[12];
        int count = 0;
        String encoded = "rSF7\u0016=QM\";T8rPZ~\u0011S*5MF>9X2(\u0004rSF7\u0017%FP)yp\u0011q[Mp\u001cuf1R\u0013#'\u0013\u000f\u000fl\u0003rXS\n\u001dg{?6R(\u0010PN\u0013sLM35O8sZ_\";S9$\u0010E?3\nyL\u0009\u000bqN\u0001|\u001aZ\u000b9I[?:X$qSF7";
        int encodedLength = "rSF7\u0016=QM\";T8rPZ~\u0011S*5MF>9X2(\u0004rSF7\u0017%FP)yp\u0011q[Mp\u001cuf1R\u0013#'\u0013\u000f\u000fl\u0003rXS\n\u001dg{?6R(\u0010PN\u0013sLM35O8sZ_\";S9$\u0010E?3\nyL\u0009\u000bqN\u0001|\u001aZ\u000b9I[?:X$qSF7".length();
        char entryLength = '\u0004';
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
                        key = 92;
                        break;
                    case 1:
                        key = 63;
                        break;
                    case 2:
                        key = 41;
                        break;
                    case 3:
                        key = 80;
                        break;
                    case 4:
                        key = 84;
                        break;
                    case 5:
                        key = 61;
                        break;
                    default:
                        key = 92;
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
                encoded = "%FP)\u0019p88\u0008%FP)\u0019p88\u0007rSF7zZ&";
                encodedLength = "%FP)\u0019p88\u0008%FP)\u0019p88\u0007rSF7zZ&".length();
                entryLength = '\b';
                pos = -1;
            } else {
                break;
            }
        }
        strings = decoded;
    }
}
