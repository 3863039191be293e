package com.evronex.robot.sdk;

import com.evronex.robot.sdk.model.ConnectInfo;
import com.evronex.robot.stub.RobotStandIn;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.evronex.robot.sdk.SignInTest.assertCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ConnectTest extends StandInTest {
    static AXRobot robot;

    @BeforeClass
    public static void signIn() throws Exception {
        // an address without its closing "/" is accepted and completed
        robot = new AXRobot(key, secret, "http://localhost:" + RobotStandIn.ROBOT_PORT);
        assertTrue(robot.init());
    }

    @Test
    public void connectsByIdOrToTheFirstOnlineRobot() throws Exception {
        assertTrue(robot.connectRobot(new ConnectInfo(ONLINE, null, 15, 5)));
        assertEquals(ONLINE, robot.getRobotId());
        robot.destroy();
        assertTrue(robot.connectRobot(new ConnectInfo(null, null, 15, 5)));
        assertEquals(ONLINE, robot.getRobotId());
        robot.destroy();
        assertTrue(robot.connectRobot(null));
        robot.destroy();
    }

    @Test
    public void refusesShortTimeoutUnknownAndOfflineRobots() {
        // A timeout of 14, one below the 15 used elsewhere, gives 34007.
        assertCode(34007, () -> robot.connectRobot(new ConnectInfo(ONLINE, null, 14, 5)));
        assertCode(34001, () -> robot.connectRobot(new ConnectInfo("AXA9999999", null, 15, 5)));
        assertCode(34002, () -> robot.connectRobot(new ConnectInfo(OFFLINE, null, 15, 5)));
    }
}
