/*
 * Immutable error record whose type is derived from the code at construction, so the two always
 * agree.
 */
package com.evronex.robot.sdk.model;

/**
 * 错误信息：错误码、描述及错误类型（错误码的千位段，如 33 初始化、34 连接、35 任务）
 */
public class ErrorInfo {
    private int code;
    private String message;
    private int errorType;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
        // Integer division keeps the thousands: code 34012 gives type 34, and any code below 1000
        // gives 0.
        this.errorType = code / 1000;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    public final int getErrorType() {
        return this.errorType;
    }
}
