/*
 * Thrown by AXRobot.connectRobot; takes its code and message from an ErrorInfo.
 */
package com.evronex.robot.sdk.error;

import com.evronex.robot.sdk.model.ErrorInfo;

public final class AXConnectException extends AXBaseException {
   public AXConnectException(ErrorInfo info) {
      super(info.getCode(), info.getMessage());
   }
}
