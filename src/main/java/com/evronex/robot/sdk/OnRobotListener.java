/*
 * Registered through AXRobot.subscribeRealState; receives each StateInfo the client reports.
 */
package com.evronex.robot.sdk;

import com.evronex.robot.sdk.model.StateInfo;

public interface OnRobotListener {
   void onStateChanged(StateInfo state);
}
