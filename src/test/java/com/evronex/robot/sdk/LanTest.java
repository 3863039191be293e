package com.evronex.robot.sdk;

import com.evronex.robot.sdk.model.ActionInfo;
import com.evronex.robot.sdk.model.AppMode;
import com.evronex.robot.sdk.model.ConnectInfo;
import com.evronex.robot.sdk.model.EmergencyType;
import com.evronex.robot.sdk.model.StateInfo;
import com.evronex.robot.sdk.model.TaskInfo;
import org.junit.Test;

import java.util.Arrays;
import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LanTest extends StandInTest {

    @Test
    public void connectsByRobotIpDrivesTheRobotAndReconnects() throws Exception {
        AXRobot robot = new AXRobot(key, secret, AppMode.LAN_APP);
        assertTrue(robot.init());
        // No robot id is given, so the id asserted next is learned from the robot at 127.0.0.1.
        assertTrue(robot.connectRobot(new ConnectInfo(null, "127.0.0.1", 15, 1)));
        assertEquals(ONLINE, robot.getRobotId());

        assertTrue(robot.setEmergency(EmergencyType.Start));
        waitFor("emergency stop in state", () -> robot.getState().isEmergencyStop);

        Vector<ActionInfo> actions = new Vector<ActionInfo>();
        robot.subscribeTaskState(actions::add);
        String taskId = robot.createTask(new TaskInfo("lan", new Vector<String>(Arrays.asList("poi-1"))));
        // Only the first action is compared, so the first event delivered must belong to this
        // task.
        waitFor("task event", () -> !actions.isEmpty() && taskId.equals(actions.get(0).taskId));

        Vector<StateInfo> states = new Vector<StateInfo>();
        robot.subscribeRealState(states::add);
        standIn.stop();
        Thread.sleep(300L);
        states.clear();
        startStandIn();
        waitFor("state after the socket reconnected", () -> !states.isEmpty());
        robot.destroy();
    }

    @Test
    public void connectsFromTheRobotItselfWithoutConnectInfo() throws Exception {
        AXRobot robot = new AXRobot(key, secret, AppMode.LOCAL_APP);
        assertTrue(robot.init());
        assertTrue(robot.connectRobot(null));
        assertEquals(ONLINE, robot.getRobotId());
        robot.destroy();
    }
}
