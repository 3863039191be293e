package com.evronex.robot.sdk.error;

import com.evronex.robot.sdk.model.ErrorInfo;

public final class ErrorCodes {
   public static final ErrorInfo initError;
   public static final ErrorInfo initUnknownMode;
   public static final ErrorInfo connectNoOnlineRobot;
   public static final ErrorInfo connectRobotNotFound;
   public static final ErrorInfo connectRobotOffline;
   public static final ErrorInfo connectBadRobotList;
   public static final ErrorInfo connectError;
   public static final ErrorInfo connectNotInitialized;
   public static final ErrorInfo connectTimeoutTooShort;
   public static final ErrorInfo connectTimeout;
   public static final ErrorInfo taskCreateError;
   public static final ErrorInfo taskExecuteError;
   public static final ErrorInfo taskStartError;
   public static final ErrorInfo taskUpdateError;
   public static final ErrorInfo taskRestartError;
   public static final ErrorInfo taskNoAnswer;
   public static final ErrorInfo taskBadAnswer;

   static {
      String[] texts = new String[26];
      int count = unpack(texts, 0, "O;\nG}\u0012Gt'\u001c\u0008dSG{;\u001aElV*I=\u0005Mm\u0012Dh H_h[_t:\u000f\u0008o]Y= \u0000M)@D\u007f;\u001c\u0008}]\u000b~;\u0006FlQ_\u001eI<\r\u0008{WZh1\u001b\\lV\u000bo;\nG}\u0012Bnt\u0007No^Bs13H:\u0003FfEE=5\u0018X)_Dy1R\u0008|AN=\u0018)fVs{MxHdFqjQ\u000b)xY\u0012Dot?iGmjM\u0004\u0018[5\u0001DlV\u000bi;HXhGXxt\u001c@l\u0012_|'\u0003\u0019[5\u0001DlV\u000bi;HZlA^p1H\\aW\u000bi5\u001bC/I<\r\u0008j]Es1\u000b\\)FBp1\u0007]}\u0012Fh'\u001c\u0008kW\u000b| HDlSXitY\u001d)AN~;\u0006Lz\u001eS;HZfPDit\u001fA}Z\u000bi<\r\u0008{WZh1\u001b\\lV\u000bT\u0010\u001eS;HIgA\\x&HN{]F= \u0000M)FJn?H[l@]x&!^5\u0004D)[Et @\u0001)PN{;\u001aM)QDs:\rK}`D\u007f;\u001c\u0000 \u0007N!\u000bKlAX>[5\u0001DlV\u000bi;HY|WYdt\u001c@l\u0012Yr6\u0007\\)^Bn HG{\u0012_rt\u0007Xl\\\u000bi<\r\u0008{]Ir HKf\\Ex7\u001cAf\\\u001dI<\r\u0008{]Ir HKf\\Ex7\u001cAf\\\u000bj5\u001b\u0008e]Xi\"[5\u0001DlV\u000bi;H]yVJi1H\\aW\u000bi5\u001bC)A_| \u0001GgA\u0018[5\u0001DlV\u000bi;HY|WYdt\u001c@l\u0012_|'\u0003\u0018[5\u0001DlV\u000bi;H[}SYit\u001c@l\u0012_|'\u0003\u001b[5\u0001DlV\u000bi;HKf\\_t:\u001dM)FCxt\u001cIzY [5\u0001DlV\u000bi;HY|WYdt\u001c@l\u0012Hh&\u001aMgF\u000bi5\u001bC\"S;HZfPDit\u0007N)FCt'HIjQDh:\u001c\u0008`A\u000br:\u0004AgW\u0019[5\u0001DlV\u000bi;HKh\\Hx8H\\aW\u000bi5\u001bC&H:\u001aMhVJ\u007f8\r\u0008h\\Xj1\u001a\u0008o@Dpt\u001c@l\u0012_|'\u0003\u0008zWYk1\u001a", (char) 20);
      unpack(texts, count, "H:\u0003FfEE=1\u001aZf@\u0011= \u0000M)@D\u007f;\u001c\u0008f@\u000bi<\r\u0008zWYk1\u001a\u0008zWEit\nIjY\u000b|t\u001aMy^R= \u0000M)aoVt\u000bIg\\Dit\u001aMhV\u0019[5\u0001DlV\u000bi;HK{WJi1H\\aW\u000bi5\u001bC\u001a[5\u0001DlV\u000bi;HMqWHh \r\u0008}ZN= \u0009[b-N=\u000fF$[E=&\rN|ANynHKaWHvt\u001c@l\u0012Jm$HClK\u000b|:\u000c\u0008zWHo1\u001c\u001a[5\u0001DlV\u000bi;HZlA_|&\u001c\u0008}ZN= \u0009[b", 'L');

      initError = new ErrorInfo(33000, texts[24]);
      initUnknownMode = new ErrorInfo(33001, texts[3]);
      new ErrorInfo(0, texts[10]);
      connectNoOnlineRobot = new ErrorInfo(34000, texts[18]);
      connectRobotNotFound = new ErrorInfo(34001, texts[7]);
      connectRobotOffline = new ErrorInfo(34002, texts[2]);
      connectBadRobotList = new ErrorInfo(34003, texts[0]);
      connectError = new ErrorInfo(34004, texts[11]);
      new ErrorInfo(34005, texts[12]);
      connectNotInitialized = new ErrorInfo(34006, texts[9]);
      connectTimeoutTooShort = new ErrorInfo(34007, texts[6]);
      connectTimeout = new ErrorInfo(34008, texts[1]);
      new ErrorInfo(0, texts[21]);
      taskCreateError = new ErrorInfo(35000, texts[22]);
      taskExecuteError = new ErrorInfo(35001, texts[23]);
      taskStartError = new ErrorInfo(35002, texts[15]);
      new ErrorInfo(35003, texts[4]);
      new ErrorInfo(35004, texts[5]);
      taskUpdateError = new ErrorInfo(35005, texts[13]);
      new ErrorInfo(35006, texts[16]);
      new ErrorInfo(35007, texts[19]);
      taskRestartError = new ErrorInfo(35008, texts[25]);
      new ErrorInfo(35009, texts[17]);
      new ErrorInfo(35010, texts[14]);
      taskNoAnswer = new ErrorInfo(35011, texts[8]);
      taskBadAnswer = new ErrorInfo(35012, texts[20]);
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
