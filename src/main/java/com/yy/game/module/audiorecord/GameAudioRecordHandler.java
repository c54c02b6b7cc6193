/*
 * Registers with the game proxy service for the ten voice-message types, turns each message into a
 * request string and calls the matching GameAudioRecordController method. The controller is cached
 * with the proxy it was built for. getController destroys it and builds a new one whenever the
 * service lookup returns a different proxy. Only hg.startRecord gets a callback, which answers on
 * type + ".callback" with the message's tag. Messages arrive only after bind, and supportTypes
 * claims none while an AR game is playing.
 */
package com.yy.game.module.audiorecord;

import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.Environment;
import com.yy.game.module.appcallgamemodle.AppCallGameModule;
import com.yy.hiyo.game.base.module.appcallgamemodle.AppNotifyGameDefine;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.ICocosProxyService;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameMessageHandler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds the game's voice-message calls ("hg.startRecord" ... "hg.cancelDownloadRecord") to a
 * {@link GameAudioRecordController} that tells the running game (through the cocos proxy) each
 * state change. The request JSON is the message's "data" (or the message itself).
 */
public class GameAudioRecordHandler implements IGameMessageHandler {
    public static final String START_RECORD = "hg.startRecord";
    public static final String CANCEL_RECORD = "hg.cancelRecord";
    public static final String STOP_RECORD = "hg.stopRecord";
    public static final String UPLOAD_RECORD = "hg.uploadRecord";
    public static final String PLAY_RECORD = "hg.playRecord";
    public static final String PAUSE_PLAY_RECORD = "hg.pausePlayRecord";
    public static final String RESUME_PLAY_RECORD = "hg.resumePlayRecord";
    public static final String STOP_PLAY_RECORD = "hg.stopPlayRecord";
    public static final String DOWNLOAD_RECORD = "hg.downloadRecord";
    public static final String CANCEL_DOWNLOAD_RECORD = "hg.cancelDownloadRecord";

    private final Environment environment;
    /**
     * The proxy the current controller was built with. The hg.startRecord callback reads it when
     * it answers, not when recording started, so the answer goes through the proxy of the latest
     * getController call.
     */
    private ICocosProxyService boundProxy;
    private GameAudioRecordController controller;

    public GameAudioRecordHandler(Environment environment) {
        this.environment = environment;
    }

    /** Registers for the voice calls with the game proxy when it is there. */
    public void bind() {
        ICocosProxyService proxy = ServiceManagerProxy.getService(ICocosProxyService.class);
        // Without a proxy nothing is registered, and no voice message reaches this handler.
        if (proxy != null) {
            proxy.addGameTypeMessageHandler(this);
        }
    }

    /** The controller of the current game proxy; recreated when the proxy changes. */
    public synchronized GameAudioRecordController getController() {
        ICocosProxyService proxy = ServiceManagerProxy.getService(ICocosProxyService.class);
        // Proxies are compared by reference. E.g. the first call with proxy A builds a controller
        // for A, a later call that still sees A reuses it, and a call that sees B destroys A's
        // controller and builds one for B. A null lookup also counts as a change, and the new
        // controller's notifications are then dropped.
        if (controller == null || proxy != boundProxy) {
            if (controller != null) {
                controller.destroy();
            }
            boundProxy = proxy;
            controller = new GameAudioRecordController(environment, new AppCallGameModule(proxy));
        }
        return controller;
    }

    @Override
    public String[] supportTypes() {
        // An AR game's "hg.startRecord" is its camera recording (VideoGameModule, bound only for AR
        // games): voice messages serve the other games.
        IGameCenterService center = ServiceManagerProxy.getService(IGameCenterService.class);
        // No game center service, or no game playing, counts as not AR, so all ten types are
        // offered.
        GameInfo playing = center == null ? null : center.getCurPlayingGame();
        if (playing != null && playing.isARGame()) {
            // An empty array claims no type while an AR game plays.
            return new String[0];
        }
        return new String[]{START_RECORD, CANCEL_RECORD, STOP_RECORD, UPLOAD_RECORD, PLAY_RECORD,
                PAUSE_PLAY_RECORD, RESUME_PLAY_RECORD, STOP_PLAY_RECORD, DOWNLOAD_RECORD, CANCEL_DOWNLOAD_RECORD};
    }

    @Override
    public void onMessageHandler(final String type, Map<String, Object> msgObj, final int tag) {
        Object data = msgObj == null ? null : msgObj.get("data");
        // A "data" entry is used in its string form. Without one, the whole message map becomes
        // the request JSON, and a null map gives "{}".
        String req = data != null ? String.valueOf(data) : new JSONObject(msgObj == null ? new HashMap<>() : msgObj).toString();
        // Fetched for every message, so a proxy change is picked up before the call is routed.
        GameAudioRecordController c = getController();
        switch (type) {
            case START_RECORD:
                c.startRecord2(req, new IComGameCallAppCallBack() {
                    @Override
                    public long getId() {
                        // The message tag doubles as the call id, widened from int to long.
                        return tag;
                    }

                    @Override
                    public void callGame(Object result) {
                        // With no bound proxy at answer time, the answer is dropped.
                        ICocosProxyService proxy = boundProxy;
                        if (proxy != null) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("data", String.valueOf(result));
                            // E.g. an hg.startRecord message with tag 7 is answered on
                            // "hg.startRecord.callback" with tag 7 and the result's string form as
                            // "data".
                            proxy.appCallGameWithType(type + ".callback", params, tag);
                        }
                    }

                    @Override
                    public void notifyGame(String json, AppNotifyGameDefine define) {
                        // A fresh AppCallGameModule over the current boundProxy on each call; a
                        // null proxy makes it drop the notification.
                        new AppCallGameModule(boundProxy).notifyGame(json, define);
                    }
                });
                break;
            case CANCEL_RECORD:
                c.cancelRecord2(req);
                break;
            case STOP_RECORD:
                c.stopRecord2(req);
                break;
            case UPLOAD_RECORD:
                c.uploadRecord2(req);
                break;
            case PLAY_RECORD:
                c.playRecord2(req);
                break;
            case PAUSE_PLAY_RECORD:
                c.pausePlayRecord2(req);
                break;
            case RESUME_PLAY_RECORD:
                c.resumePlayRecord2(req);
                break;
            case STOP_PLAY_RECORD:
                c.stopPlayRecord2(req);
                break;
            case DOWNLOAD_RECORD:
                c.downloadRecord2(req);
                break;
            case CANCEL_DOWNLOAD_RECORD:
                c.cancelDownloadRecord2(req);
                break;
            // Types outside the ten do nothing, though getController has already run for them.
            default:
                break;
        }
    }
}
