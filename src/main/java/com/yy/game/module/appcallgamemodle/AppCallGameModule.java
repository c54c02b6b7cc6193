/*
 * Lets controllers push a notification to the game through a fixed game proxy service. Both
 * notifyGame overloads go to send. send names the message by define's string form, puts the JSON
 * under "data" and, for the overload with an id only, adds "id". A null proxy or define drops the
 * notification with an error log.
 */
package com.yy.game.module.appcallgamemodle;

import com.yy.base.logger.MLog;
import com.yy.hiyo.game.base.module.appcallgamemodle.AppNotifyGameDefine;
import com.yy.hiyo.game.service.ICocosProxyService;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends app -> game notifications (video state, record state, group messages...) to the running
 * game through the cocos proxy: the notification's name is the message type, the JSON goes as
 * "data" and the id of the call it belongs to (if any) as "id".
 */
public class AppCallGameModule {
    private static final String TAG = "AppCallGameModule";
    private final ICocosProxyService cocosProxyService;

    public AppCallGameModule(ICocosProxyService cocosProxyService) {
        this.cocosProxyService = cocosProxyService;
    }

    public ICocosProxyService getCocosProxyService() {
        return cocosProxyService;
    }

    public void notifyGame(String json, AppNotifyGameDefine define) {
        // A null boxed id keeps "id" out of the params, which is all that tells the two overloads
        // apart.
        send(json, define, null);
    }

    public void notifyGame(String json, AppNotifyGameDefine define, long id) {
        send(json, define, id);
    }

    private void send(String json, AppNotifyGameDefine define, Long id) {
        if (cocosProxyService == null || define == null) {
            MLog.error(TAG, "notifyGame dropped, define:%s", String.valueOf(define));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // A null JSON is sent as an empty string, so every sent notification has a "data" entry.
        params.put("data", json == null ? "" : json);
        if (id != null) {
            params.put("id", id);
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "notifyGame %s: %s", String.valueOf(define), json);
        }
        // The tag argument is always 0 here, unlike the hg.startRecord answer in
        // GameAudioRecordHandler, which passes the call's tag.
        cocosProxyService.appCallGameWithType(String.valueOf(define), params, 0);
    }
}
