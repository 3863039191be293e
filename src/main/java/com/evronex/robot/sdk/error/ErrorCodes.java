package com.evronex.robot.sdk.error;

import com.evronex.robot.sdk.model.ErrorInfo;

public final class ErrorCodes {
   public static final ErrorInfo initError;
   public static final ErrorInfo initTimeout;
   public static final ErrorInfo taskError;
   public static final ErrorInfo taskNotFound;
   public static final ErrorInfo taskInvalid;
   public static final ErrorInfo taskRejected;
   public static final ErrorInfo taskBusy;
   public static final ErrorInfo taskAborted;
   public static final ErrorInfo taskTimeout;
   public static final ErrorInfo taskCancelled;
   public static final ErrorInfo connectError;
   public static final ErrorInfo connectTimeout;
   public static final ErrorInfo connectRefused;
   public static final ErrorInfo connectLost;
   public static final ErrorInfo connectAuthFailed;
   public static final ErrorInfo connectUnknownHost;
   public static final ErrorInfo connectProtocolError;

   static {
      String[] texts = new String[26];
      int count = unpack(texts, 0, "", (char) 20);
      unpack(texts, count, "", 'L');

      initError = new ErrorInfo(33000, texts[24]);
      initTimeout = new ErrorInfo(33001, texts[3]);
      new ErrorInfo(0, texts[10]);
      taskError = new ErrorInfo(34000, texts[18]);
      taskNotFound = new ErrorInfo(34001, texts[7]);
      taskInvalid = new ErrorInfo(34002, texts[2]);
      taskRejected = new ErrorInfo(34003, texts[0]);
      taskBusy = new ErrorInfo(34004, texts[11]);
      new ErrorInfo(34005, texts[12]);
      taskAborted = new ErrorInfo(34006, texts[9]);
      taskTimeout = new ErrorInfo(34007, texts[6]);
      taskCancelled = new ErrorInfo(34008, texts[1]);
      new ErrorInfo(0, texts[21]);
      connectError = new ErrorInfo(35000, texts[22]);
      connectTimeout = new ErrorInfo(35001, texts[23]);
      connectRefused = new ErrorInfo(35002, texts[15]);
      new ErrorInfo(35003, texts[4]);
      new ErrorInfo(35004, texts[5]);
      connectLost = new ErrorInfo(35005, texts[13]);
      new ErrorInfo(35006, texts[16]);
      new ErrorInfo(35007, texts[19]);
      connectAuthFailed = new ErrorInfo(35008, texts[25]);
      new ErrorInfo(35009, texts[17]);
      new ErrorInfo(35010, texts[14]);
      connectUnknownHost = new ErrorInfo(35011, texts[8]);
      connectProtocolError = new ErrorInfo(35012, texts[20]);
   }

   // Splits a packed block of masked texts; every text after the first is preceded by its length as a char.
   private static int unpack(String[] out, int start, String packed, int firstLength) {
      int index = start;
      int length = firstLength;
      int position = 0;
      while (true) {
         out[index++] = decode(packed.substring(position, position + length));
         position += length;
         if (position >= packed.length()) {
            return index;
         }
         length = packed.charAt(position);
         position++;
      }
   }

   // Reverses the XOR masking of one text.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 7) {
            case 0:
               key = 29;
               break;
            case 1:
               key = 84;
               break;
            case 2:
               key = 104;
               break;
            case 3:
               key = 40;
               break;
            case 4:
               key = 9;
               break;
            case 5:
               key = 50;
               break;
            default:
               key = 43;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
