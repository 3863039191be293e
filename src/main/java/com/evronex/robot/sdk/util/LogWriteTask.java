/*
 * Wraps one log call so it can run on a logging thread. It captures the logger, message and error
 * when created and hands all three to AppLogger.writeLog when run.
 */
package com.evronex.robot.sdk.util;

/**
 * 在日志线程中写入一条日志
 */
final class LogWriteTask implements Runnable {
    private final AppLogger logger;
    private final String message;
    private final Exception error;

    LogWriteTask(AppLogger logger, String message, Exception error) {
        this.logger = logger;
        this.message = message;
        this.error = error;
    }

    @Override
    public final void run() {
        AppLogger.writeLog(this.logger, this.message, this.error);
    }
}
