/*
 * Thrown by AXRobot.init; takes its code and message from an ErrorInfo.
 */
package com.evronex.robot.sdk.error;

import com.evronex.robot.sdk.model.ErrorInfo;

public final class AXInitException extends AXBaseException {
   public AXInitException(ErrorInfo info) {
      super(info.getCode(), info.getMessage());
   }
}
