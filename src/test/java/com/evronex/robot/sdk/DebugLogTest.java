/*
 * Checks that debug mode writes today's log under evronex-log, masked with a fixed XOR key and
 * then Base64-encoded, and that an older dated log is replaced by its gzip. A second test compares
 * getVersion with the sdk.version system property.
 */
package com.evronex.robot.sdk;

import com.evronex.robot.sdk.model.AppMode;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DebugLogTest {

    @Test
    public void writesADatedMaskedLogAndCompressesOlderOnes() throws Exception {
        File dir = new File("evronex-log");
        dir.mkdirs();
        // Emptying the folder means the existence checks only see files from this run.
        for (File file : dir.listFiles()) {
            file.delete();
        }
        // An earlier day's log, which the SDK is expected to compress once logging starts.
        File old = new File(dir, "20000101.log");
        Files.write(old.toPath(), "older".getBytes());

        AXRobot.setDebugMode(true);
        // Only the constructor runs here, without init, and that alone must write the first line.
        new AXRobot("key", "secret", AppMode.LOCAL_APP);
        File today = new File(dir, new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log");
        // Polls every 50 ms for up to 5 s, because the file may appear after the constructor
        // returns.
        long end = System.currentTimeMillis() + 5000L;
        while (!today.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(50L);
        }
        // Only the first line of the file is unmasked and checked.
        byte[] masked = Base64.getMimeDecoder().decode(Files.readAllLines(today.toPath()).get(0));
        byte[] key = "AXRobotLog".getBytes(StandardCharsets.UTF_8);
        // The 10-byte key repeats across the bytes, so byte i is XORed with key[i % 10].
        for (int i = 0; i < masked.length; i++) {
            masked[i] ^= key[i % key.length];
        }
        String line = new String(masked, StandardCharsets.UTF_8);
        // Only the end of the line is compared, so any prefix passes; the expected text names the
        // localhost:8090 addresses used in LOCAL_APP mode.
        assertTrue(line, line.endsWith("[RobotClient] serverHost: http://localhost:8090/, serverPath: ws://localhost:8090/"));
        assertFalse(old.exists());
        assertTrue(new File(dir, "20000101.log.gz").exists());
    }

    @Test
    public void versionIsThePomVersion() {
        // The build must pass the sdk.version property; without it, this compares the version with
        // null.
        assertEquals(System.getProperty("sdk.version"), new AXRobot("key", "secret", AppMode.LOCAL_APP).getVersion());
    }
}
