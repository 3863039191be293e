package com.evronex.robot.sdk;

import com.evronex.robot.stub.RobotStandIn;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** Starts the robot and cloud stand-in in-process on the robot port for a test class. */
public abstract class StandInTest {
    /**
     * HOST ends with "/", as the SDK's URL joins require.
     */
    static final String HOST = "http://127.0.0.1:" + RobotStandIn.ROBOT_PORT + "/";
    static final String ONLINE = "AXA1000001";
    static final String OFFLINE = "AXS2000002";
    static RobotStandIn standIn;
    static String key;
    static String secret;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = new RobotStandIn(RobotStandIn.ROBOT_PORT).begin(true);
        key = standIn.settings.getString("appKey");
        secret = standIn.settings.getString("appSecret");
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    /**
     * Checks the condition first, so a condition that is already true returns at once; otherwise
     * it polls every 50 ms and fails with the given text once 5 s have passed.
     */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50L);
        }
    }
}
