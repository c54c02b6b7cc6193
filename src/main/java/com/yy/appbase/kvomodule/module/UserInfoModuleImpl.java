/*
 * Keeps one UserInfoKS per uid in a ConcurrentHashMap, so every caller gets the same observable
 * object for a uid. Lookups first return placeholders holding only the uid. With a callback, the
 * whole uid list is fetched through IUserInfoService, and each returned bean is merged into its
 * cached object before the callback hears of success. Entries are added here but never removed.
 */
package com.yy.appbase.kvomodule.module;

import android.os.Handler;
import android.os.Looper;

import com.yy.appbase.data.UserInfoBean;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.BizModule;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.callback.OnProfileCallback;
import com.yy.appbase.service.callback.OnProfileListCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

/**
 * {@link UserInfoModule} backed by an in-memory cache of observable profiles; missing profiles are
 * fetched through {@link IUserInfoService} and merged into the cached objects, so observers of a
 * profile see the update.
 */
public class UserInfoModuleImpl extends BizModule<Map<Long, UserInfoKS>> implements UserInfoModule {

    /**
     * Used only to deliver the missing-service failure later on the main thread instead of inside
     * the call.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UserInfoModuleImpl() {
        super(new ConcurrentHashMap<Long, UserInfoKS>());
    }

    /**
     * Get-or-create. putIfAbsent settles a race between two threads making the same placeholder:
     * the loser adopts the winner's object. The cast holds because the constructor always passes a
     * ConcurrentHashMap.
     */
    private UserInfoKS cached(long uid) {
        UserInfoKS info = mData.get(uid);
        if (info == null) {
            info = new UserInfoKS(uid);
            UserInfoKS old = ((ConcurrentHashMap<Long, UserInfoKS>) mData).putIfAbsent(uid, info);
            if (old != null) {
                info = old;
            }
        }
        return info;
    }

    @Override
    public UserInfoKS getUserInfo(long uid, OnProfileCallback callback) {
        List<Long> uids = new ArrayList<>(1);
        uids.add(uid);
        List<UserInfoKS> result = getUserInfos(uids, callback);
        return result.isEmpty() ? cached(uid) : result.get(0);
    }

    @Override
    public List<UserInfoKS> getUserInfos(final List<Long> uids, final OnProfileCallback callback) {
        final List<UserInfoKS> result = new ArrayList<>();
        if (uids == null) {
            return result;
        }
        for (Long uid : uids) {
            // Null uids are skipped, so the result can be shorter than uids, yet the fetch below
            // still receives the full list.
            if (uid != null) {
                result.add(cached(uid));
            }
        }
        if (callback == null) {
            return result;
        }
        // Prefers the service manager given to onCreate and falls back to ServiceManagerProxy
        // before the module is created.
        IUserInfoService service = getService() != null
                ? getService().getService(IUserInfoService.class)
                : ServiceManagerProxy.getService(IUserInfoService.class);
        if (service == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(callback.id(), "no user info service", "");
                }
            });
            return result;
        }
        service.getUserInfo(new ArrayList<>(uids), new OnProfileListCallback() {
            @Override
            public void onUISuccess(List<UserInfoBean> userInfo) {
                if (userInfo != null) {
                    for (UserInfoBean bean : userInfo) {
                        if (bean != null) {
                            // Merges into the cached object instead of replacing it, so observers
                            // of that profile see the new values; uids missing from the reply keep
                            // their placeholders.
                            cached(bean.getUid()).update(bean.getUserInfoKS());
                        }
                    }
                }
                // A fresh list holding the same objects as the returned list, now updated.
                callback.onSuccess(callback.id(), new ArrayList<>(result));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onFail(callback.id(), String.valueOf(e), "");
            }

            @Override
            public void onResponseError(int responseCode, String message, String response) {
                callback.onFail(callback.id(), message, response);
            }
        });
        return result;
    }

    @Override
    public UserInfoKS getCacheUserInfo(long uid) {
        return cached(uid);
    }

    @Override
    public UserInfoKS updateUserInfoIfNotExist(UserInfoKS userInfo) {
        if (userInfo == null) {
            return null;
        }
        // When a profile with that uid is already cached, it is returned unchanged and the
        // argument is not merged into it.
        UserInfoKS old = ((ConcurrentHashMap<Long, UserInfoKS>) mData).putIfAbsent(userInfo.uid, userInfo);
        return old != null ? old : userInfo;
    }
}
