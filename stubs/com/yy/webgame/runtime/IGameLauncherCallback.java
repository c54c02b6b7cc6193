/*
 * Stand-in for the native web-game runtime (com.yy.webgame.runtime, not served): the callback
 * through which the running game calls the host app, as the module implements it.
 */
package com.yy.webgame.runtime;

import android.view.MotionEvent;

import java.util.Map;

public interface IGameLauncherCallback {

    void onReceiveMessage(String type, Map<String, Object> msgObj, int tag);

    Object onReceiveMessageSync(String type, Map<String, Object> msg, int tag);

    void onReportException(int ret, String location, String message, String stack, String engineStack);

    void onSetCrashExtensionField(String description);

    void onStatisticEvent(String eventId, String jsonData);

    void onNotifyNetProxySendData(String context, byte[] header, byte[] body);

    void onWebSocketRequestOpen(String url, String protocol, int tag);

    void onWebSocketRequestSendString(String data, int tag);

    void onWebSocketRequestSendBinary(byte[] data, int tag);

    void onWebSocketRequestClose(int tag);

    void onHttpConnectionSend(int tag, String url, byte[] data, String method, int connectTimeout,
                              int readTimeout, int writeTimeout, int maxRetryCount);

    void onHttpConnectionAbort(int tag);

    void onTryDownloadFile(String url, int tag);

    boolean onPreHandleTouchEvent(MotionEvent event);

    void onExitGameError(int exitCode);
}
