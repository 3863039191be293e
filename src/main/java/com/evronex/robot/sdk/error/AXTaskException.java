/*
 * Task failure declared by AXRobot's create, execute, start, update and restart task calls,
 * carrying the ErrorInfo code and message plus an error type.
 */
package com.evronex.robot.sdk.error;

import com.evronex.robot.sdk.model.ErrorInfo;
import com.evronex.robot.sdk.util.SdkState;

public final class AXTaskException extends AXBaseException {
   private int errorType;

   public AXTaskException(ErrorInfo info) {
      super(info.getCode(), info.getMessage());
      boolean current = AXBaseException.flag;
      this.errorType = info.getErrorType();
      if(SdkState.counter != 0) {
         AXBaseException.flag = !current;
      }

   }

   /**
    * Prepends prefix to the ErrorInfo message; errorType is not copied here, so getErrorType
    * returns 0.
    */
   public AXTaskException(ErrorInfo info, String prefix) {
      super(info.getCode(), prefix + info.getMessage());
      boolean current = AXBaseException.flag;
      if(current) {
         ++SdkState.counter;
      }

   }

   public final int getErrorType() {
      return this.errorType;
   }
}
