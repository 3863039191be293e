/*
 * Runs one end-to-end session against the SDK from main. It builds an AXRobot, initializes and
 * connects it, and registers two callbacks that only print. It then runs queries, a move and a
 * task sequence before tearing down. The callbacks print on other threads, so their output
 * interleaves with the main thread's lines. Each step prints its result without checking it, so a
 * failed step shows up only in the output.
 */
package com.evronex.robot.example;

import com.alibaba.fastjson.JSON;
import com.evronex.robot.sdk.AXRobot;
import com.evronex.robot.sdk.model.ConnectInfo;
import com.evronex.robot.sdk.model.Pose;
import com.evronex.robot.sdk.model.RequestParam;
import com.evronex.robot.sdk.model.StateInfo;
import com.evronex.robot.sdk.model.TaskInfo;

import java.util.Arrays;
import java.util.Vector;

/**
 * Uses the SDK as an app would: signs in to a private robot cloud, connects to the first online robot,
 * reads and follows its state, moves it and runs a task.
 * Arguments: the cloud's address, the app key and the app secret.
 */
public final class RobotExample {
    public static void main(String[] args) throws Exception {
        AXRobot.setDebugMode(true);
        // The constructor takes key, secret and then address, so args[0] goes last; fewer than
        // three arguments throws ArrayIndexOutOfBoundsException.
        AXRobot robot = new AXRobot(args[1], args[2], args[0]);
        System.out.println("SDK " + robot.getVersion() + ", init: " + robot.init());
        // Neither robot ID nor IP is given; 30 is the timeout and 5 the reconnect interval, both
        // in seconds.
        System.out.println("connectRobot: " + robot.connectRobot(new ConnectInfo(null, null, 30, 5)) + ", robot " + robot.getRobotId());
        robot.subscribeRealState(state -> System.out.println("  state: x=" + state.x + " y=" + state.y + " area=" + state.areaId + " tasking=" + state.isTasking));
        // fastjson prints every public field of the event.
        robot.subscribeTaskState(action -> System.out.println("  task event: " + JSON.toJSONString(action)));

        StateInfo state = robot.getState();
        System.out.println("getState: battery=" + state.battery + " x=" + state.x + " y=" + state.y + " area=" + state.areaId);
        RequestParam param = new RequestParam();
        // Limits the point query to the robot's current map; type stays -1, so any point type
        // matches.
        param.areaId = state.areaId;
        System.out.println("getPoiList: " + robot.getPoiList(param));

        robot.moveTo(new Pose(1.0f, 2.0f, 0.5f));
        // Waits half a second so the next getState has a chance to reflect the move.
        Thread.sleep(500L);
        System.out.println("moveTo: robot now at x=" + robot.getState().x + " y=" + robot.getState().y);

        String taskId = robot.createTask(new TaskInfo("tour", new Vector<String>(Arrays.asList("poi-1", "poi-2"))));
        System.out.println("createTask: " + taskId);
        System.out.println("executeTask: " + robot.executeTask(taskId));
        System.out.println("pauseTask: " + robot.pauseTask());
        System.out.println("getCurrentTask: " + robot.getCurrentTask());
        // Gives the subscribed callbacks half a second to print late events before destroy().
        Thread.sleep(500L);
        robot.destroy();
        System.out.println("destroyed");
        // Ends the JVM even if SDK or socket threads are still alive.
        System.exit(0);
    }
}
