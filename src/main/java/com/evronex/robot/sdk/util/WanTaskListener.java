/*
 * Handles messages on the command socket in WAN_APP mode. When it opens and the state socket is
 * already open, it clears the connecting wait before forwarding the message, so whichever socket
 * opens second ends the wait.
 */
package com.evronex.robot.sdk.util;

/**
 * WAN_APP模式下指令通道的socket回调：消息交给 RobotSession 处理，状态通道也已连上时结束连接等待
 */
final class WanTaskListener implements SocketTask.Listener {
    private final RobotSession session;

    WanTaskListener(RobotSession session) {
        this.session = session;
    }

    @Override
    public final void onMessage(int type, Object message) {
        if (type == SocketTask.OPEN) {
            SocketTask stateTask = RobotSession.peekLocalTask(this.session);
            if (stateTask != null && stateTask.isOpen()) {
                RobotSession.clearConnecting(this.session, false);
            }
        }
        RobotSession.onMessage(this.session, type, message);
    }
}
