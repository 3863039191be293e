/*
 * Wraps a java_websocket client. connect() builds a new client, adds the token header if one is
 * set, and starts it. The client's open, message and close callbacks reach the one Listener as
 * OPEN, MESSAGE or CLOSED. Each close also calls reconnectLater, which waits on a new thread and
 * reconnects only if close() has not been called and the dropped client is still the current one.
 * Errors are logged through AppLogger and never reach the listener. Set the token before
 * connect(), the only place it is read.
 */
package com.evronex.robot.sdk.util;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.HashMap;

/**
 * 一条WebSocket连接：握手时带上token，未经 close() 断开时按重连间隔自动重连
 */
public final class SocketTask {
    /** 连接已建立 */
    public static final int OPEN = 1;
    /** 收到文本消息 */
    public static final int MESSAGE = 2;
    /** 连接已断开 */
    public static final int CLOSED = 3;

    private Listener listener;
    /**
     * Defaults to 10 seconds; the value is read each time a reconnect wait begins.
     */
    private long reconnectInterval = 10L;
    private String token;
    /**
     * Volatile because the reconnect thread compares it with the dropped client while connect()
     * may replace it.
     */
    private volatile WebSocketClient client;
    /**
     * Set by close() and cleared by connect(); volatile so the reconnect thread sees a close()
     * made during its wait.
     */
    private volatile boolean closed;

    /**
     * socket事件回调：type 为 OPEN、MESSAGE 或 CLOSED，message 仅在 MESSAGE 时为收到的文本
     */
    public interface Listener {
        void onMessage(int type, Object message);
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * @param seconds 断线后重连的间隔（秒）
     */
    public final void setReconnectInterval(long seconds) {
        // Takes effect from the next scheduled reconnect, since the reconnect thread reads the
        // field when it starts waiting.
        this.reconnectInterval = seconds;
    }

    /**
     * Only connect() reads it, so a token set later applies from the next connect() call.
     */
    public final void setToken(String token) {
        this.token = token;
    }

    public final void connect(final String url) {
        // Clears an earlier close() so the new client can reconnect by itself again.
        this.closed = false;
        HashMap<String, String> headers = new HashMap<String, String>();
        // When StringUtils.isEmptyOrNull reports the token empty, no token header is sent.
        if (!StringUtils.isEmptyOrNull(this.token)) {
            headers.put("token", this.token);
        }
        // A new client for each connect(); once replaced, an older client's drops no longer
        // reconnect, because reconnectLater checks that it is still current.
        this.client = new WebSocketClient(URI.create(url), headers) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                notifyListener(OPEN, null);
            }

            @Override
            public void onMessage(String message) {
                notifyListener(MESSAGE, message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // The listener hears CLOSED first, then a reconnect is scheduled; this also runs
                // after close(), but reconnectLater returns early then.
                notifyListener(CLOSED, null);
                reconnectLater(this);
            }

            @Override
            public void onError(Exception e) {
                // The error goes only to the log, tagged with the URL; the listener gets no event
                // for it.
                AppLogger.getInstance().log("SocketTask", url, e);
            }
        };
        // The library's connect() starts its own thread and returns at once, so OPEN arrives later
        // through onOpen.
        this.client.connect();
    }

    public final boolean isOpen() {
        // Reads the volatile field once, so the null check and isOpen() apply to the same client.
        WebSocketClient current = this.client;
        return current != null && current.isOpen();
    }

    public final void send(String text) {
        try {
            // Sends only while open; otherwise the text is dropped without error, and any
            // exception from sending is logged instead of thrown.
            if (isOpen()) {
                this.client.send(text);
            }
        } catch (Exception e) {
            AppLogger.getInstance().log("SocketTask", text, e);
        }
    }

    public final void close() {
        // Marks closed before closing the client, so the onClose that follows schedules no
        // reconnect.
        this.closed = true;
        // Null when connect() was never called.
        if (this.client != null) {
            this.client.close();
        }
    }

    private void notifyListener(int type, Object message) {
        // With no listener set, events are discarded.
        if (this.listener != null) {
            this.listener.onMessage(type, message);
        }
    }

    // 连接的线程里不能重连，另起线程等待重连间隔后重连
    private void reconnectLater(final WebSocketClient dropped) {
        // After close(), no reconnect thread is started.
        if (this.closed) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The interval is in seconds; the default 10 gives a 10000 ms wait.
                    Thread.sleep(reconnectInterval * 1000L);
                } catch (InterruptedException e) {
                    return;
                }
                // Checked again after the wait: a close() or a new connect() during the sleep
                // cancels this reconnect.
                if (!closed && client == dropped) {
                    // reconnect() reopens the same client object, so it stays current and a later
                    // drop repeats the cycle.
                    dropped.reconnect();
                }
            }
        }).start();
    }
}
