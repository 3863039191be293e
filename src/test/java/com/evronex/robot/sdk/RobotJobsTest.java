package com.evronex.robot.sdk;

import com.alibaba.fastjson.JSONObject;
import com.evronex.robot.sdk.model.ActionInfo;
import com.evronex.robot.sdk.model.ConfigInfo;
import com.evronex.robot.sdk.model.ConnectInfo;
import com.evronex.robot.sdk.model.EmergencyType;
import com.evronex.robot.sdk.model.JackType;
import com.evronex.robot.sdk.model.LightBelt;
import com.evronex.robot.sdk.model.LightIndex;
import com.evronex.robot.sdk.model.MapPose;
import com.evronex.robot.sdk.model.MotionType;
import com.evronex.robot.sdk.model.Pose;
import com.evronex.robot.sdk.model.RequestParam;
import com.evronex.robot.sdk.model.SerialType;
import com.evronex.robot.sdk.model.StateInfo;
import com.evronex.robot.sdk.model.StationState;
import com.evronex.robot.sdk.model.TaskInfo;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;
import java.util.Vector;

import static com.evronex.robot.sdk.SignInTest.assertCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The jobs of a robot connected through the cloud. */
public class RobotJobsTest extends StandInTest {
    /**
     * Shared by every test and set up once before any of them runs.
     */
    static AXRobot robot;

    @BeforeClass
    public static void connect() throws Exception {
        robot = new AXRobot(key, secret, HOST);
        // The results of init and connectRobot are not asserted here; a failure would show up in
        // the tests that use the robot.
        robot.init();
        robot.connectRobot(new ConnectInfo(ONLINE, null, 15, 5));
    }

    @AfterClass
    public static void disconnect() {
        robot.destroy();
    }

    static JSONObject sim() {
        return standIn.robot();
    }

    static long sent(String type) {
        return standIn.received.stream().filter(r -> type.equals(r.getString("type"))).count();
    }

    @Test
    public void stateShowsTheRobotAndFollowsCommands() throws Exception {
        StateInfo state = robot.getState();
        assertEquals(ONLINE, state.robotId);
        assertEquals(sim().getString("areaId"), state.areaId);
        // Battery must equal 86 exactly, since the delta is 0.
        assertEquals(86.0f, state.battery, 0f);
        Vector<StateInfo> seen = new Vector<StateInfo>();
        robot.subscribeRealState(seen::add);
        // A yaw of 1E6 means no heading is given; the state must then show yaw 0 along with the
        // new x and y.
        robot.moveTo(new Pose(3.5f, -1.0f, 1E6F));
        waitFor("state with the new pose", () -> seen.stream().anyMatch(s -> s.x == 3.5f && s.y == -1.0f && s.yaw == 0f));
        // Passing null removes the listener, so later tests do not add to this list.
        robot.subscribeRealState(null);
    }

    @Test
    public void manualDrivingSendsClampedVelocityOnlyWhileInControl() throws Exception {
        // Before beginControl, motion commands send nothing, so the velocity count must still be 0
        // after 300 ms.
        robot.motionControl(0.3f, 0f);
        Thread.sleep(300L);
        assertEquals(0, sent("velocity"));
        robot.beginControl();
        robot.motionControl(2.0f, -3.0f);
        waitFor("clamped speed", () -> sim().getFloatValue("speed") == 0.5f && sim().getFloatValue("angularSpeed") == -1.5f);
        robot.endControl();
        Thread.sleep(200L);
        // The count is taken after a 200 ms pause, and a motionControl after endControl must not
        // raise it.
        long count = sent("velocity");
        robot.motionControl(0.3f, 0f);
        Thread.sleep(300L);
        assertEquals(count, sent("velocity"));

        // Manual and Auto flip isManualMode on the record, which is checked right after each call
        // returns.
        assertTrue(robot.motionFor(MotionType.Manual));
        assertTrue(sim().getBooleanValue("isManualMode"));
        assertTrue(robot.motionFor(MotionType.Auto));
        assertFalse(sim().getBooleanValue("isManualMode"));
    }

    @Test
    public void navigationMovesTheRobot() throws Exception {
        robot.moveTo(new Pose(1f, 2f, 0.5f));
        waitFor("moved", () -> robot.getState().x == 1f && robot.getState().y == 2f && robot.getState().yaw == 0.5f);
        assertTrue(robot.goHome(new Pose(0f, 0f, 3.14f)));
        waitFor("home", () -> robot.getState().isGoHome && robot.getState().x == 0f);
        // moveToShelf returns nothing, so only the resulting state is checked: x at 8 and
        // jackProgress at 1.0.
        robot.moveToShelf(new Pose(8f, 3f, 0f), JackType.Up);
        waitFor("under the shelf", () -> robot.getState().x == 8f && robot.getState().jackProgress == 1.0);
    }

    @Test
    public void emergencyStopStartsAndStops() throws Exception {
        assertTrue(robot.setEmergency(EmergencyType.Start));
        waitFor("stopped", () -> robot.getState().isEmergencyStop);
        assertTrue(robot.setEmergency(EmergencyType.Stop));
        waitFor("released", () -> !robot.getState().isEmergencyStop);
    }

    @Test
    public void localisationAndMaps() throws Exception {
        // Resetting the pose with an area id moves the state into that area as well.
        assertTrue(robot.resetPose(new MapPose(new Pose(2f, 2f, 0f), "area-2")));
        waitFor("pose in area-2", () -> "area-2".equals(robot.getState().areaId) && robot.getState().x == 2f);
        assertTrue(robot.resetMap("area-1"));
        waitFor("area-1", () -> "area-1".equals(robot.getState().areaId));
        assertTrue(robot.updateMap());
        // updateMap only has to leave a lastUpdateMap key on the record; its value is not checked.
        assertTrue(sim().containsKey("lastUpdateMap"));
        assertTrue(robot.startGlobalPos());
        assertEquals(1.0f, sim().getFloatValue("locQuality"), 0f);
    }

    @Test
    public void deviceCommandsAndTheirLimits() {
        assertTrue(robot.openSprayer(3));
        assertEquals(3, sim().getIntValue("sprayerLevel"));
        // Levels 0 and 6 are refused with false, while 3 is accepted.
        assertFalse(robot.openSprayer(0));
        assertFalse(robot.openSprayer(6));
        assertTrue(robot.closeSprayer());
        assertEquals(0, sim().getIntValue("sprayerLevel"));

        assertTrue(robot.openBoxDoor(new int[]{1, 2}));
        assertTrue(robot.closeBoxDoor(new int[]{1}));
        // Opening doors 1 and 2 and then closing door 1 leaves only door 2 open.
        assertEquals(Arrays.asList(2), sim().getJSONArray("openDoors").toJavaList(Integer.class));
        // An empty door array is refused.
        assertFalse(robot.openBoxDoor(new int[0]));

        LightBelt belt = new LightBelt(LightBelt.Color.Red, new Vector<LightIndex>(Arrays.asList(new LightIndex(0, 10))));
        assertTrue(robot.openLightBelt(belt));
        JSONObject sentBelt = sim().getJSONObject("lightBelt");
        // Red arrives as the int 0xFFFF0000, which is negative as a Java int.
        assertEquals(0xFFFF0000, sentBelt.getIntValue("color"));
        assertEquals(10, sentBelt.getJSONArray("indexs").getJSONObject(0).getIntValue("num"));
        // deviceType is 1 under the serial type in effect so far; after setSerialType(Compact) the
        // record shows 2.
        assertEquals(1, sentBelt.getIntValue("deviceType"));
        robot.setSerialType(SerialType.Compact);
        assertTrue(robot.closeLightBelt(belt));
        // Closing the belt removes the lightBelt key, and a null belt is refused.
        assertNull(sim().get("lightBelt"));
        assertEquals(2, sim().getIntValue("deviceType"));
        assertFalse(robot.openLightBelt(null));

        assertTrue(robot.setVolume(60));
        assertEquals(60, sim().getIntValue("volume"));
        assertTrue(robot.setSpeed(0.8f));
        assertEquals(0.8f, sim().getFloatValue("speedRatio"), 0f);
        // A speed of 1.3 is refused, while 0.8 was accepted.
        assertFalse(robot.setSpeed(1.3f));
        assertTrue(robot.setJackAction(JackType.Down));
        assertEquals(0.0, sim().getDoubleValue("jackProgress"), 0.0);
    }

    @Test
    public void configArrivesUnderItsWireNamesAndRestart() {
        assertTrue(robot.updateConfigInfo(new ConfigInfo("lobby", 20)));
        JSONObject config = sim().getJSONObject("config");
        // The config's battery value travels under the wire name low_battery, never as lowBattery.
        assertEquals(20, config.getIntValue("low_battery"));
        assertFalse(config.containsKey("lowBattery"));
        assertEquals("lobby", config.getString("robotName"));
        assertTrue(robot.restartRobot());
        assertTrue(sim().containsKey("lastRestartRobot"));
    }

    @Test
    public void poisAndAreas() {
        RequestParam byType = new RequestParam();
        byType.type = 1;
        byType.page = new RequestParam.Page(2, 2);
        // Type 1 with Page(2, 2) gives a total of 3, and poi-5 comes first in the returned list.
        JSONObject page = robot.getPoiList(byType).getJSONObject("data");
        assertEquals(3, page.getIntValue("total"));
        assertEquals("poi-5", page.getJSONArray("list").getJSONObject(0).getString("poiId"));
        RequestParam byArea = new RequestParam();
        byArea.areaId = "area-2";
        assertEquals(2, robot.getPoiList(byArea).getJSONObject("data").getIntValue("total"));
        assertEquals("Shelf A", robot.getPoiById("poi-4").getJSONObject("data").getString("name"));
        assertEquals(3, robot.getAreaList().getJSONObject("data").getJSONArray("list").size());
        // Of the 3 areas, 2 come back from the effective list.
        assertEquals(2, robot.getEffectiveAreaList().getJSONObject("data").getJSONArray("list").size());
    }

    @Test
    public void tasksRunThroughTheirStates() throws Exception {
        // The task state is traced step by step: 1 after create, 2 after execute, 3 after pause, 2
        // after resume, and 5 after cancel.
        String id = robot.createTask(new TaskInfo("tour", new Vector<String>(Arrays.asList("poi-1", "poi-2"))));
        assertEquals(1, taskState(robot.getTaskById(id)));
        assertTrue(robot.executeTask(id));
        assertEquals(2, taskState(robot.getCurrentTask()));
        assertTrue(robot.pauseTask());
        assertEquals(3, taskState(robot.getCurrentTask()));
        assertTrue(robot.resumeTask());
        assertEquals(2, taskState(robot.getCurrentTask()));
        assertTrue(robot.continueTask());
        // continueTask moves the current task's station to 1.
        assertEquals(1, robot.getCurrentTask().getJSONObject("data").getIntValue("station"));
        assertTrue(robot.cancelTask());
        assertEquals(5, taskState(robot.getTaskById(id)));

        // Setting poi-2 to state 2 shows on the second station, at index 1.
        assertTrue(robot.updateTask(id, new Vector<StationState>(Arrays.asList(new StationState("poi-2", 2)))));
        assertEquals(2, robot.getTaskById(id).getJSONObject("data").getJSONArray("stations").getJSONObject(1).getIntValue("state"));
        assertTrue(robot.restartTask(id));
        assertEquals(2, taskState(robot.getCurrentTask()));
        // After a restart, the robot's state must report tasking with this task's id.
        waitFor("task in state", () -> robot.getState().isTasking && id.equals(robot.getState().taskObj.id));

        assertTrue(robot.startTask(new TaskInfo("again", new Vector<String>(Arrays.asList("poi-3")))));
        assertEquals("again", robot.getCurrentTask().getJSONObject("data").getString("name"));
        // An unknown task id makes executeTask throw 35001.
        assertCode(35001, () -> robot.executeTask("task-none"));
    }

    static int taskState(JSONObject answer) {
        // Reads data.state from an answer; an answer without data throws a NullPointerException.
        return answer.getJSONObject("data").getIntValue("state");
    }

    @Test
    public void taskChangesReachTheTaskListener() throws Exception {
        Vector<ActionInfo> actions = new Vector<ActionInfo>();
        robot.subscribeTaskState(actions::add);
        // Gives the subscription half a second before the task is created, so the running event is
        // not missed.
        Thread.sleep(500L);
        String id = robot.createTask(new TaskInfo("events", new Vector<String>(Arrays.asList("poi-2"))));
        robot.executeTask(id);
        // Several actions may arrive, so the test waits for any one with state 2 at poi-2 for this
        // task.
        waitFor("running event", () -> actions.stream().anyMatch(a -> id.equals(a.taskId) && a.state == 2 && "poi-2".equals(a.station)));
    }
}
