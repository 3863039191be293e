/*
 * Registered through AXRobot.subscribeTaskState; receives an ActionInfo per task change reported.
 */
package com.evronex.robot.sdk;

import com.evronex.robot.sdk.model.ActionInfo;

public interface OnTaskListener {
   void onTaskChanged(ActionInfo action);
}
