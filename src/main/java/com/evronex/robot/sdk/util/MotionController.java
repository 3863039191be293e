package com.evronex.robot.sdk.util;

import com.alibaba.fastjson.JSONObject;
import com.evronex.robot.sdk.model.JackType;
import com.evronex.robot.sdk.model.MotionType;
import com.evronex.robot.sdk.model.Pose;
import com.evronex.robot.sdk.model.RobotConnection;
import com.evronex.robot.sdk.model.RobotRequest;

/**
 * 非导航控制类
 *
 */
public final class MotionController {

    private RobotConnection connection;

    private boolean active;

    private boolean running;

    private long lastSendTime;

    private float linearSpeed;

    private float angularSpeed;

    private float maxLinearSpeed;

    private float maxAngularSpeed;

    private MotionTask motionTask;

    private static MotionController instance;

    private static final String[] STRINGS;

    static {
        // 解码字符串表：每段前一个字符为段长度，首段长度为4
        String[] table = new String[12];
        int count = 0;
        for (String encoded : new String[]{"\u0007_#\u0009\u0003\u0013Q0\u0006\u0007_3\u0005p9\u000b\u0007_1\u0009K8O\u0002U+\n\u0003\u0013Q0\u0008\u000eE5\rk>s\u0004\u0006\u0007_1\u0009K8\u0006\u0018U7\u0009~#\u0007\u000b^ \u0019s6n\u0008\u001cU+\u0003|>h\u0013", "\u001eI7\u0009\u0006\u0006Y)\u0009~%"}) {
            int length = encoded.length();
            int chunkLength = 4;
            int pos = 0;
            while (true) {
                char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int mask;
                    switch (i % 7) {
                        case 0:
                            mask = 106;
                            break;
                        case 1:
                            mask = 48;
                            break;
                        case 2:
                            mask = 71;
                            break;
                        case 3:
                            mask = 108;
                            break;
                        case 4:
                            mask = 31;
                            break;
                        case 5:
                            mask = 87;
                            break;
                        default:
                            mask = 28;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ mask);
                }
                table[count++] = new String(chars).intern();
                pos += chunkLength;
                if (pos >= length) {
                    break;
                }
                chunkLength = encoded.charAt(pos);
                pos++;
            }
        }
        STRINGS = table;
    }

    public static MotionController getInstance(RobotConnection connection) {
        if (instance == null) {
            synchronized (MotionController.class) {
                if (instance == null) {
                    instance = new MotionController(connection);
                }
            }
        }
        return instance;
    }

    private MotionController(RobotConnection connection) {
        this.connection = connection;
        this.lastSendTime = -1L;
        this.active = false;
        this.running = false;
        this.maxLinearSpeed = 0.5f;
        this.maxAngularSpeed = 1.5f;
    }

    /**
     * 发送运动指令
     *
     * @param motionType 运动类型
     * @return true：成功； false：失败
     */
    public final boolean sendMotion(MotionType motionType) {
        int action = -1;
        if (motionType == MotionType.Forward) {
            action = 1;
        }
        if (motionType == MotionType.Back) {
            action = 2;
        }
        if (motionType == MotionType.TurnLeft) {
            action = 3;
        }
        if (motionType == MotionType.TurnRight) {
            action = 4;
        }
        if (motionType == MotionType.Cancel) {
            action = 0;
        }
        if (motionType == MotionType.Auto) {
            action = 5;
        }
        if (motionType == MotionType.Manual) {
            action = 6;
        }
        if (action != -1) {
            JSONObject msgBody = new JSONObject();
            msgBody.put(STRINGS[10], action);
            msgBody.put(STRINGS[5], 100);
            msgBody.put(STRINGS[7], 1);
            RobotRequest request = new RobotRequest(this.connection.getRobotId(), STRINGS[2], msgBody, true);
            this.connection.send(request);
            // 阻塞等待回应
            if (motionType == MotionType.Auto || motionType == MotionType.Manual) {
                return this.connection.waitForResponse(request.getSeq(), 15000L);
            }
            return true;
        }
        return false;
    }

    private void cancelTask() {
        if (this.motionTask != null) {
            this.motionTask.stop();
            this.motionTask = null;
        }
    }

    /**
     * 激活机器人的speed功能
     */
    public final void enable() {
        this.active = true;
    }

    /**
     * 关闭机器人的speed功能
     */
    public final void disable() {
        this.lastSendTime = -1L;
        this.active = false;
        this.running = false;
        cancelTask();
    }

    /**
     * 设置速度并下发
     *
     * @param linearSpeed  线速度
     * @param angularSpeed 角速度
     */
    public final void setVelocity(float linearSpeed, float angularSpeed) {
        if (!this.active) {
            return;
        }
        this.linearSpeed = linearSpeed;
        this.angularSpeed = angularSpeed;
        if (!this.running) {
            this.running = true;
            cancelTask();
            this.motionTask = new MotionTask(this);
            new Thread(this.motionTask).start();
        }
        sendVelocity();
    }

    /**
     * 下发速度
     */
    private void sendVelocity() {
        if (!this.active || !this.running) {
            cancelTask();
            return;
        }
        long time = System.currentTimeMillis();
        // two messages should be separated by more than 100 ms
        if (time - this.lastSendTime < 100L) {
            return;
        }
        this.lastSendTime = time;
        if (this.linearSpeed > this.maxLinearSpeed) {
            this.linearSpeed = this.maxLinearSpeed;
        } else if (this.linearSpeed < -0.2) {
            this.linearSpeed = -0.2f;
        }
        if (this.angularSpeed > this.maxAngularSpeed) {
            this.angularSpeed = this.maxAngularSpeed;
        } else if (this.angularSpeed < -this.maxAngularSpeed) {
            this.angularSpeed = -this.maxAngularSpeed;
        }
        JSONObject msgBody = new JSONObject();
        msgBody.put(STRINGS[0], 7);
        msgBody.put(STRINGS[11], this.linearSpeed);
        msgBody.put(STRINGS[8], this.angularSpeed);
        RobotRequest request = new RobotRequest(this.connection.getRobotId(), STRINGS[9], msgBody, false);
        this.connection.send(request);
    }

    /**
     * 下发当前位姿
     *
     * @param pose 包含x,y,yaw单位为m和弧度
     */
    public final void sendPose(Pose pose) {
        JSONObject msgBody = new JSONObject();
        msgBody.put("x", pose.x);
        msgBody.put("y", pose.y);
        msgBody.put(STRINGS[4], pose.yaw != 1.0E6F ? pose.yaw : 0.0F);
        RobotRequest request = new RobotRequest(this.connection.getRobotId(), STRINGS[6], msgBody, false);
        this.connection.send(request);
    }

    /**
     * 下发当前位姿和起重类型
     *
     * @param pose     包含x,y,yaw单位为m和弧度
     * @param jackType 起重类型
     */
    public final void sendPoseWithType(Pose pose, JackType jackType) {
        JSONObject msgBody = new JSONObject();
        msgBody.put(STRINGS[10], jackType.getType());
        msgBody.put("x", pose.x);
        msgBody.put("y", pose.y);
        msgBody.put(STRINGS[1], pose.yaw != 1.0E6F ? pose.yaw : 0.0F);
        RobotRequest request = new RobotRequest(this.connection.getRobotId(), STRINGS[3], msgBody, false);
        this.connection.send(request);
    }

    static boolean isActive(MotionController controller) {
        return controller.active;
    }

    static void sendVelocity(MotionController controller) {
        controller.sendVelocity();
    }

}
