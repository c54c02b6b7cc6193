package com.yy.appbase.service;

import com.yy.appbase.data.UserInfoBean;
import com.yy.appbase.service.callback.OnGameHistoryCallback;
import com.yy.appbase.service.callback.OnProfileListCallback;

import java.util.List;

/**
 * User profiles and the user's game history.
 */
public interface IUserInfoService {

    /**
     * Returns the cached profile of uid (null if not cached). With a callback the profile is also
     * fetched and delivered to it.
     */
    UserInfoBean getUserInfo(long uid, OnProfileListCallback callback);

    /**
     * Returns the cached profiles among uids. With a callback all profiles are fetched and
     * delivered to it.
     */
    List<UserInfoBean> getUserInfo(List<Long> uids, OnProfileListCallback callback);

    /**
     * Fetches the play history (per game counts) of uid.
     */
    void getGameHistory(long uid, OnGameHistoryCallback callback);
}
