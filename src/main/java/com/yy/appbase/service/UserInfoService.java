/*
 * Fetches user profiles and game history over HTTP and keeps every fetched profile in a uid-keyed
 * cache. A profile lookup returns the cached beans at once. When a callback is given, it also
 * requests all the asked uids, caches what comes back and passes the fresh list to the callback.
 * Game history is not cached: each call sends one request and forwards the result.
 */
package com.yy.appbase.service;

import com.yy.appbase.data.GameHistoryBean;
import com.yy.appbase.data.UserInfoBean;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.service.callback.OnGameHistoryCallback;
import com.yy.appbase.service.callback.OnProfileListCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

/**
 * {@link IUserInfoService} over the HTTP API: profiles (cached once fetched) and the user's game
 * history.
 */
public class UserInfoService implements IUserInfoService {
    public static final String PROFILES_PATH = "/user/profiles";
    public static final String GAME_HISTORY_PATH = "/user/gameHistory";

    /** One profile as the back end sends it. */
    public static class Profile {
        public long uid;
        public String nick;
        public String avatar;
        public int sex;
        public String birthday;
    }

    /**
     * Concurrent because it is read by callers and written from the response callbacks, and
     * entries are only added or replaced here.
     */
    private final Map<Long, UserInfoBean> cache = new ConcurrentHashMap<>();

    @Override
    public UserInfoBean getUserInfo(long uid, final OnProfileListCallback callback) {
        getUserInfo(Collections.singletonList(uid), callback);
        return cache.get(uid);
    }

    @Override
    public List<UserInfoBean> getUserInfo(List<Long> uids, final OnProfileListCallback callback) {
        // Holds only the beans already cached, in request order; uids not cached yet are left out.
        List<UserInfoBean> cached = new ArrayList<>();
        if (uids == null) {
            return cached;
        }
        StringBuilder ids = new StringBuilder();
        // Every non-null uid is requested, cached or not, so the request also refreshes stale
        // entries. For example, uids [3, null, 7] send "3,7", and a repeated uid is sent twice.
        for (Long uid : uids) {
            if (uid == null) {
                continue;
            }
            UserInfoBean bean = cache.get(uid);
            if (bean != null) {
                cached.add(bean);
            }
            ids.append(ids.length() > 0 ? "," : "").append(uid);
        }
        // With no callback, no request is sent and the call only reads the cache.
        if (callback != null) {
            Map<String, String> params = new HashMap<>();
            params.put("uids", ids.toString());
            HttpUtil.httpReq(UriProvider.resolve(PROFILES_PATH), params, HttpUtil.METHOD_GET, new INetRespCallback<List<Profile>>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.onError(call, e, id);
                }

                @Override
                public void onResponse(String response, BaseResponseBean<List<Profile>> res, int id) {
                    // A success flag with no data is also reported as a response error; when there
                    // is no parsed body at all, the code is -1 and the message is empty.
                    if (res == null || !res.isSuccess() || res.data == null) {
                        callback.onResponseError(res == null ? -1 : res.code, res == null ? "" : res.message, response);
                        return;
                    }
                    List<UserInfoBean> result = new ArrayList<>();
                    // Missing text fields become empty strings, so beans built here never carry
                    // null nick, avatar or birthday.
                    for (Profile p : res.data) {
                        UserInfoKS ks = new UserInfoKS(p.uid);
                        ks.nick = p.nick == null ? "" : p.nick;
                        ks.avatar = p.avatar == null ? "" : p.avatar;
                        ks.sex = p.sex;
                        ks.birthday = p.birthday == null ? "" : p.birthday;
                        UserInfoBean bean = new UserInfoBean(ks);
                        // A later response for the same uid replaces the earlier bean.
                        cache.put(p.uid, bean);
                        result.add(bean);
                    }
                    callback.onUISuccess(result);
                }
            });
        }
        return cached;
    }

    @Override
    public void getGameHistory(long uid, final OnGameHistoryCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        // The request is sent even when the callback is null, and its result is then dropped.
        HttpUtil.httpReq(UriProvider.resolve(GAME_HISTORY_PATH), params, HttpUtil.METHOD_GET, new INetRespCallback<List<GameHistoryBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null) {
                    callback.onError(call, e, id);
                }
            }

            @Override
            public void onResponse(String response, BaseResponseBean<List<GameHistoryBean>> res, int id) {
                if (callback == null) {
                    return;
                }
                if (res == null || !res.isSuccess()) {
                    callback.onResponseError(res == null ? -1 : res.code, res == null ? "" : res.message, response);
                } else {
                    // A successful response without data is delivered as an empty list, so callers
                    // never get null.
                    callback.onUISuccess(res.data == null ? new ArrayList<>() : res.data, id);
                }
            }
        });
    }
}
