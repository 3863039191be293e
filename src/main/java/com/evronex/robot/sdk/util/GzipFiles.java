/*
 * Gzip-compresses one file into another, and checks whether a gzip file opens and still has data
 * to read. compressFile copies the source in 4096-byte chunks through a GZIPOutputStream and
 * judges success by the destination's length; hasGzipContent opens the result with a
 * GZIPInputStream.
 */
package com.evronex.robot.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipFiles {
    public static final boolean compressFile(File target, File dest) {
        // When set, the copy loop stops after its first chunk
        boolean singlePass = Config.singlePass;

        // Missing, directory or empty sources return false and leave dest untouched.
        if (target.isFile() && target.length() != 0L) {
            // Removing the old file first means a failed run leaves no stale archive behind.
            if (dest.exists()) {
                dest.delete();
            }
            GZIPOutputStream out = null;
            FileInputStream in = null;
            try {
                byte[] buf = new byte[4096];
                in = new FileInputStream(target);
                out = new GZIPOutputStream(new FileOutputStream(dest));
                int count;
                while ((count = in.read(buf)) > 0) {
                    out.write(buf, 0, count);
                    if (singlePass) {
                        break;
                    }
                }
                out.flush();

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Closing the gzip stream writes its trailer, so the file is complete only after
                // this.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            // Errors are only printed, so any non-empty dest counts as success, even a partial
            // one.
            return dest.length() > 0L;
        }
        return false;

    }

    public static final boolean hasGzipContent(File gzipFile) {
        GZIPInputStream ins = null;
        try {
            ins = new GZIPInputStream(new FileInputStream(gzipFile));
            // available() stays 1 until end of stream, so a readable header gives true.
            return ins.available() > 0;
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
