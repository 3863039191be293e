/*
 * Checked exception base that keeps a numeric error code alongside the message, read back through
 * getCode.
 */
package com.evronex.robot.sdk.error;

public class AXBaseException extends Exception {
   public static boolean flag;
   private int code;

   public AXBaseException(int code, String message) {
      super(message);
      this.code = code;
   }

   public int getCode() {
      return this.code;
   }
}
