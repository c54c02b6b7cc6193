/*
 * Receives calls coming from the game and routes them to the app-side APIs exposed by
 * ProxyServices. dispatchAppCall unpacks context, seqId and an args Vector from the event map,
 * then switches on the action name to a thin wrapper that forwards to the game-info, local-data,
 * game-data or app-call-game API. notifyGameReady and notifyGameExit only store their contexts in
 * fields, and gameSendData later reads both, so those notifications decide which contexts a data
 * send carries. Only getUserInfo moves to a task executor; the other wrappers call through on the
 * dispatching thread.
 */
package com.yy.game.gameproxy.gamecallapp;

import com.yy.appbase.core.DefaultController;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.Environment;
import com.yy.game.porxy.proxy.ProxyServices;

import java.util.Collection;
import java.util.Map;
import java.util.Vector;

/**
 * <p>描述：</p>
 * GameCallAppProxy实现类
 */
@Deprecated
public class GameCallAppProxy extends DefaultController implements GameCallAppCallback {

    /**
     * Source of every downstream API; set once in the constructor and used by each wrapper method.
     */
    ProxyServices proxy;
    /**
     * Context from the latest notifyGameReady; gameSendData sends with it, and falls back to an
     * empty string while it is still null.
     */
    String context;
    /**
     * Context from the latest notifyGameExit; gameSendData passes it as rpcContext as it stands,
     * so it is null until an exit notification has arrived.
     */
    String gameContext;

    public GameCallAppProxy(Environment env, ProxyServices proxyServices) {
        super(env);
        this.proxy = proxyServices;
    }

    @Override
    public void notifyGameReady(String context) {
        this.context = context;
    }

    @Override
    public void notifyGameExit(String context) {
        gameContext = context;
    }

    /**
     * 业务数据上报
     *
     * @param name 上报uri
     * @param flag 耗时
     * @param ret  返回码
     */
    public void reportReturnCode(final String name, final int flag, final int ret) {
        proxy.getAppCallGameApi().reportReturnCode(name, flag, ret);
    }

    /**
     * 下载文件
     *
     * @param context          回调标识
     * @param fileUrl          文件下载地址
     * @param downloadFilePath 本地存储路径
     * @param priority         下载优先级
     */
    public void downloadFile(final String context,
                             final String fileUrl,
                             final String downloadFilePath, int priority) {
        proxy.getLocalDataApi().downloadFile(context, fileUrl, downloadFilePath, priority);
    }

    /**
     * 下载图片并且缩放
     *
     * @param context 回调标识
     * @param url     图片地址
     * @param width   缩放后的宽
     * @param height  缩放后的高
     */
    public void getImageData(String context, String url, int width, int height) {
        proxy.getLocalDataApi().getImageData(context, url, width, height);
    }

    @Override
    public void dispatchAppCall(String action, Map<String, Object> eventParams, int serializeNum) {
        // Defaults for a null eventParams: empty context, seqId 0, and an args object that is not
        // a Vector, so params stays empty.
        String context = "";
        long seqId = 0L;
        Object args = new Object();
        Vector<String> params = new Vector<>();
        if (eventParams != null) {
            context = (String) eventParams.get("context");
            if (eventParams.get("seqId") != null) {
                // seqId may arrive as any Number and is widened to long, e.g. an Integer 7 becomes
                // 7L; a missing key leaves it at 0.
                seqId = ((Number) eventParams.get("seqId")).longValue();
            }
            args = eventParams.get("args");
        }
        // Only a Vector args value is copied; any other type or a missing key leaves params empty.
        // An exception while copying is logged and the request is still dispatched with whatever
        // params holds.
        if (args instanceof Vector) {
            try {
                params.addAll((Collection<String>) args);
            } catch (Exception e) {
                MLog.error("GameCallAppProxy", e);
            }
        }

        // Actions not listed here fall through with no effect. The four get...FromApp actions use
        // the parsed seqId and args, while the remaining cases read their own keys directly from
        // eventParams.
        switch (action) {
            case "getInfoFromApp":
                getInfo(context, seqId, params);
                break;
            case "getUserInfoFromApp":
                getUserInfo(context, seqId, params);
                break;
            case "getGameInfoFromApp":
                getGameInfo(context, seqId, params);
                break;
            case "getDeviceInfoFromApp":
                getDeviceInfo(context, seqId, params);
                break;
            case "gameSaveDataToLocal":
                String key = (String) eventParams.get("key");
                String jsonData = (String) eventParams.get("jsonData");
                saveDataToLocal(context, key, jsonData);
                break;
            case "getImageData": {
                String fileUrl = (String) eventParams.get("fileUrl");
                // Scale sizes are read as Number so both integer and floating values are accepted;
                // a fractional value is truncated, e.g. 120.7 becomes 120.
                int scaleWidth = ((Number) eventParams.get("scaleWidth")).intValue();
                int scaleHeight = ((Number) eventParams.get("scaleHeight")).intValue();
                getImageData(context, fileUrl, scaleWidth, scaleHeight);
                break;
            }
            case "gameLoadDataFromLocal": {
                String objKey = (String) eventParams.get("objKey");
                loadDataFromLocal(context, objKey);
                break;
            }
            case "gameDownloadFile":
                String fileUrl = (String) eventParams.get("fileUrl");
                String localFilePath = (String) eventParams.get("localFilePath");
                Object obj = eventParams.get("priority");
                // Priority defaults to 50. Only an Integer value is honoured, and a negative one
                // falls back to 50, e.g. -3 gives 50 while 0 or 80 are kept; a Long or Double
                // priority also gives 50.
                int priority = 50;
                if (obj instanceof Integer) {
                    priority = (int) obj;
                    if (priority < 0) {
                        priority = 50;
                    }
                    MLog.debug("GameCallAppProxy", "GAMEDOWNLOAD_FILE priority=%s", priority);
                }
                downloadFile(context, fileUrl, localFilePath, priority);
                break;
            case "gameSendData":
                byte[] header = (byte[]) eventParams.get("header");
                byte[] body = (byte[]) eventParams.get("body");
                // Sends with the context stored by notifyGameReady rather than this call's
                // context, and with the context stored by notifyGameExit as the rpcContext.
                sendGameData(this.context != null ? this.context : "", header, body, gameContext);
                break;
            case "reportMetricsReturnCodeWithUri":
                String name = (String) eventParams.get("uri");
                // The elapsed time becomes reportReturnCode's second argument, named flag there;
                // fractional values are truncated to int.
                int flag = ((Number) eventParams.get("time")).intValue();
                int ret = ((Number) eventParams.get("returnCode")).intValue();
                reportReturnCode(name, flag, ret);
                break;
        }
    }

    /**
     * 游戏端调用app透传msg
     *
     * @param context    回调标识
     * @param headData   头数据
     * @param bodyData   body数据
     * @param rpcContext rpc名字
     */
    public void sendGameData(String context, byte[] headData, byte[] bodyData, String rpcContext) {
        // The header bytes are decoded with the default charset only to build the debug log line;
        // the bytes sent on are not changed.
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug("GameCallAppProxy", "[gameSendData] context=%s || header=%s", context,
                    new String(headData));
        }
        proxy.getGameDataApi().sendProxyData(context, headData, bodyData, rpcContext);
    }

    /**
     * 获取app version，language等等应用信息
     *
     * @param context 回调标识
     * @param args    参数列表
     */
    public void getInfo(String context, long seqId, Vector<String> args) {
        proxy.getGameInfoApi().fetchInfo(context, seqId, args);
    }

    /**
     * 获取用户信息
     *
     * @param context 回调标识
     * @param args    参数列表
     */
    public void getUserInfo(String context, long seqId, Vector<String> args) {
        // Unlike the other fetches, user info is requested from a YYTaskExecutor thread, so this
        // method returns before the request starts; context, seqId and args are captured by the
        // runnable.
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                proxy.getGameInfoApi().fetchUserInfo(context, seqId, args);
            }
        });
    }

    /**
     * 获取一次游戏信息
     *
     * @param context 回调标识
     * @param args    参数列表
     * @param seqId   seqId
     */
    public void getGameInfo(String context, long seqId, Vector<String> args) {
        proxy.getGameInfoApi().fetchGameInfo(context, seqId, args);
    }

    /**
     * 获取设备信息
     *
     * @param context 回调标识
     * @param args    参数列表
     * @param seqId   seqId
     */
    public void getDeviceInfo(String context, long seqId, Vector<String> args) {
        proxy.getGameInfoApi().fetchDeviceInfo(context, seqId, args);
    }

    /**
     * 保存数据到本地
     *
     * @param context  回调标识
     * @param key      key
     * @param jsonData data
     */
    public void saveDataToLocal(String context, String key, String jsonData) {
        proxy.getLocalDataApi().saveDataToLocal(context, key, jsonData);
    }

    /**
     * 读取本地数据
     *
     * @param context 回调标识
     * @param objKey  key
     */
    public void loadDataFromLocal(String context, String objKey) {
        proxy.getLocalDataApi().loadDataFromLocal(context, objKey);
    }

}
