/*
 * Loops on whichever thread runs it. Before each send it checks both its own stop flag and whether
 * the controller is still active.
 */
package com.evronex.robot.sdk.util;

/**
 * 速度控制期间定时重发最近一次的速度，直到 stop() 或控制结束
 */
final class MotionTask implements Runnable {
    private final MotionController controller;
    /**
     * Volatile so that a stop() from another thread is seen by the loop at its next check.
     */
    private volatile boolean stopped;

    MotionTask(MotionController controller) {
        this.controller = controller;
    }

    public final void stop() {
        this.stopped = true;
    }

    @Override
    public final void run() {
        while (!this.stopped && MotionController.isActive(this.controller)) {
            MotionController.sendVelocity(this.controller);
            try {
                // 100 ms between sends gives about ten velocity commands per second.
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                // An interrupt ends the loop at once, with no further send.
                return;
            }
        }
    }
}
