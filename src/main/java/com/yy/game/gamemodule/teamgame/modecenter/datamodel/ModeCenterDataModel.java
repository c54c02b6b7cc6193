/*
 * Requests the online and playing counts for one game by its gid and hands the parsed result to a
 * callback. Both the response path and the error path post to the main thread before calling back.
 * Every outcome reaches exactly one of onSuccess or onFail, unless the callback is null.
 */
package com.yy.game.gamemodule.teamgame.modecenter.datamodel;

import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.gamemodule.teamgame.modecenter.model.ModeCenterData;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads the mode center's counts (online, playing) of a game from the API host.
 */
public class ModeCenterDataModel {
    public static final String PATH = "/game/modeCenter/onlineCount";

    /** Hears the counts, on the main thread. */
    public interface ModeCenterDataCallback {
        void onSuccess(ModeCenterData data);

        void onFail(String errorMsg);
    }

    public void loadModeData(String gid, final ModeCenterDataCallback callback) {
        Map<String, String> params = new HashMap<>();
        // A null gid is sent as an empty value rather than being left out.
        params.put("gid", gid == null ? "" : gid);
        HttpUtil.httpReq(UriProvider.generateApiUrl(PATH), params, 1, new INetRespCallback<ModeCenterData>() {
            @Override
            public void onResponse(String response, final BaseResponseBean<ModeCenterData> bean, int id) {
                // The callback is posted to the main thread so it always runs there, as the
                // interface promises.
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is checked inside the posted task, so the result is
                        // simply dropped.
                        if (callback == null) {
                            return;
                        }
                        // A missing bean, an unsuccessful bean and empty data all end in the same
                        // "no data" failure.
                        if (bean != null && bean.isSuccess() && bean.data != null) {
                            callback.onSuccess(bean.data);
                        } else {
                            callback.onFail("no data");
                        }
                    }
                });
            }

            @Override
            public void onError(Call call, final Exception e, int id) {
                MLog.error("ModeCenterDataModel", "load mode data failed: %s", String.valueOf(e));
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // String.valueOf yields "null" when no exception object is passed.
                            callback.onFail(String.valueOf(e));
                        }
                    }
                });
            }
        });
    }
}
