package com.yy.appbase.kvomodule.module;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.service.callback.OnProfileCallback;

import java.util.List;

/**
 * Observable user profiles, cached by uid.
 */
public interface UserInfoModule {

    /**
     * Returns the cached profile of uid (a placeholder profile holding only the uid when not cached
     * yet; it is filled in when the profile arrives). With a callback the profile is also fetched.
     */
    UserInfoKS getUserInfo(long uid, OnProfileCallback callback);

    /**
     * Returns the profiles of uids (placeholders for uncached ones). With a callback all of them
     * are fetched and delivered.
     */
    List<UserInfoKS> getUserInfos(List<Long> uids, OnProfileCallback callback);

    /**
     * Returns the cached profile of uid without fetching it.
     */
    UserInfoKS getCacheUserInfo(long uid);

    /**
     * Caches the profile unless one with the same uid is cached; returns the cached one.
     */
    UserInfoKS updateUserInfoIfNotExist(UserInfoKS userInfo);
}
