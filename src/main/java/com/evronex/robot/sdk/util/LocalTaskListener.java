/*
 * Handles messages on the state socket. In WAN_APP mode, when this socket opens and the command
 * socket is already open, it clears the connecting wait. That check runs before the message is
 * forwarded, so the session handles the open after the wait is cleared.
 */
package com.evronex.robot.sdk.util;

import com.evronex.robot.sdk.model.AppMode;

/**
 * 状态通道的socket回调：消息交给 RobotSession 处理；WAN_APP模式下指令通道也已连上时结束连接等待，
 * LAN_APP、LOCAL_APP模式下由收到的第一条状态结束
 */
final class LocalTaskListener implements SocketTask.Listener {
    private final RobotSession session;
    private final AppMode mode;

    LocalTaskListener(RobotSession session, AppMode mode) {
        this.session = session;
        this.mode = mode;
    }

    @Override
    public final void onMessage(int type, Object message) {
        if (type == SocketTask.OPEN && this.mode == AppMode.WAN_APP) {
            SocketTask commandTask = RobotSession.peekWanTask(this.session);
            if (commandTask != null && commandTask.isOpen()) {
                RobotSession.clearConnecting(this.session, false);
            }
        }
        RobotSession.onMessage(this.session, type, message);
    }
}
