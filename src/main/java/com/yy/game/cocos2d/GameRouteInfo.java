/*
 * Collects statistics for one game connection, named by gid, connect type and room, from the
 * socket callbacks. Callers report the connection start, the open, each message sent or received,
 * and any error or close. Every mutable field is guarded by the instance lock, so callbacks and
 * readers on different threads see consistent values. Info logs are written only when
 * MLog.isLogLevelBlowInfo allows them.
 */
package com.yy.game.cocos2d;

import com.yy.base.logger.MLog;
import com.yy.game.cocos2d.net.SocketOpenInfo;

/**
 * Network metrics of one game connection (direct or proxied): connect time, bytes and messages in
 * each direction, and how it ended.
 */
public class GameRouteInfo {
    private static final String TAG = "GameRouteInfo";

    private final String gid;
    private final String connectType;
    private final String roomId;

    /**
     * Both times are wall-clock milliseconds, and zero means the event has not happened yet.
     */
    private long connectStartTime;
    private long openTime;
    private String remoteIp = "";
    private String connectInfo = "";
    private long sendBytes;
    private long receiveBytes;
    private int sendCount;
    private int receiveCount;
    /**
     * Integer.MIN_VALUE means neither an error nor a close has been reported.
     */
    private int closeCode = Integer.MIN_VALUE;
    /**
     * Stays null until onSocketError runs.
     */
    private String lastError;

    public GameRouteInfo(String gid, String connectType, String roomId) {
        this.gid = gid;
        this.connectType = connectType;
        this.roomId = roomId;
    }

    public synchronized void onConnectStart(String info) {
        connectStartTime = System.currentTimeMillis();
        connectInfo = info == null ? "" : info;
    }

    public synchronized void onSocketOpen(SocketOpenInfo info) {
        openTime = System.currentTimeMillis();
        if (info != null && info.getRemoteIp() != null) {
            remoteIp = info.getRemoteIp();
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "open gid:%s, type:%s, room:%s, cost:%d", gid, connectType, roomId, getConnectCost());
        }
    }

    public synchronized void onReceiveText(String text) {
        receiveCount++;
        if (text != null) {
            // Counts the string's chars, not its encoded bytes, while binary messages count the
            // array length. A null message still counts as one message.
            receiveBytes += text.length();
        }
    }

    public synchronized void onReceiveBinary(byte[] data) {
        receiveCount++;
        if (data != null) {
            receiveBytes += data.length;
        }
    }

    public synchronized void onSendText(String text) {
        sendCount++;
        if (text != null) {
            sendBytes += text.length();
        }
    }

    public synchronized void onSendBinary(byte[] data) {
        sendCount++;
        if (data != null) {
            sendBytes += data.length;
        }
    }

    public synchronized void onSocketError(String reason, Throwable throwable, int code) {
        // Takes the first non-null of the reason, the throwable's text and the code as text.
        // Example: a null reason and null throwable with code 1006 give "1006".
        lastError = reason != null ? reason : (throwable != null ? throwable.toString() : String.valueOf(code));
        // An error also sets closeCode, and a later onSocketClose overwrites it.
        closeCode = code;
        MLog.error(TAG, "socket error gid:%s, type:%s, code:%d, reason:%s", gid, connectType, code, lastError);
    }

    public synchronized void onSocketClose(int code) {
        closeCode = code;
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "close gid:%s, type:%s, code:%d, sent:%d/%d, received:%d/%d", gid, connectType, code,
                    sendCount, sendBytes, receiveCount, receiveBytes);
        }
    }

    public synchronized long getConnectCost() {
        // Example: start 1000 and open 1250 give 250; no start, or an open before the start, gives
        // 0.
        return connectStartTime > 0 && openTime >= connectStartTime ? openTime - connectStartTime : 0L;
    }

    public String getGid() {
        return gid;
    }

    public String getConnectType() {
        return connectType;
    }

    public String getRoomId() {
        return roomId;
    }

    public synchronized String getRemoteIp() {
        return remoteIp;
    }

    public synchronized String getConnectInfo() {
        return connectInfo;
    }

    public synchronized long getSendBytes() {
        return sendBytes;
    }

    public synchronized long getReceiveBytes() {
        return receiveBytes;
    }

    public synchronized int getCloseCode() {
        return closeCode;
    }

    public synchronized String getLastError() {
        return lastError;
    }
}
