/*
 * Fetches a friend list from the API gateway and returns it as FriendBean objects. loadFriends
 * builds one request and sends it through ProtoManager. Each of the three outcomes (timeout, error
 * or response) ends in one callback, posted to the main thread through notifySuccess or
 * notifyFailure. The model keeps no state besides its lazily created singleton, so separate loads
 * run independently.
 */
package com.yy.game.bean;

import androidx.annotation.Nullable;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.callback.IProtoCallback;

import common.Header;

import ikxd.apigateway.ApiGateway;
import ikxd.apigateway.GetHFAFriendsReq;
import ikxd.apigateway.Uri;
import ikxd.apigateway.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class FriendListDataModel {

    private static FriendListDataModel instance;

    /**
     * Double-checked creation: the unlocked null test skips synchronization once the instance
     * exists, and the second test inside the lock stops two racing threads from each constructing
     * one.
     */
    public static FriendListDataModel getInstance() {
        if (instance == null) {
            synchronized (FriendListDataModel.class) {
                if (instance == null) {
                    instance = new FriendListDataModel();
                }
            }
        }

        return instance;
    }

    private FriendListDataModel() {

    }

    public void loadFriends(final Callback callback) {
        // Asks for at most 40 friends. The gateway envelope carries the header for the
        // ikxd_apigateway_d service and the uri that names the request type.
        GetHFAFriendsReq hfaFriendsReq = new GetHFAFriendsReq.Builder().limit(40L).build();
        Header header = ProtoManager.getInstance().getHeader("ikxd_apigateway_d");
        ApiGateway req = new ApiGateway.Builder().header(header).get_hfa_friends_req(hfaFriendsReq).uri(Uri.kUriGetHFAFriendsReq).build();
        ProtoManager.getInstance().send(req, new IProtoCallback<ApiGateway>() {
            @Override
            public boolean retryWhenTimeout(boolean next) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("FriendListDataModel", "on load friends timeout:" + next);
                }

                // A timeout reaches the caller as a plain onFailed, and false is returned.
                notifyFailure(callback);
                return false;
            }

            @Override
            public void onResponse(@Nullable ApiGateway res) {
                if (res == null) {
                    MLog.error("FriendListDataModel", "getFriends error, proto is null");
                    notifyFailure(callback);
                    return;
                }

                final List<UserInfo> friendUsers = res.get_hfa_friends_res.users;
                List<FriendBean> friendBeanList = new ArrayList<>();
                // Each UserInfo is wrapped one-to-one, so an empty user list yields an empty list
                // passed to onFriendsLoaded rather than a failure.
                for (UserInfo user : friendUsers) {
                    friendBeanList.add(new FriendBean(user));
                }

                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("FriendListDataModel", "on get friends success,size:%d", friendBeanList.size());
                }

                notifySuccess(friendBeanList, callback);
            }

            @Override
            public boolean retryWhenError(boolean next, String reason, int code) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("FriendListDataModel", "on load friends error:%s ,code:%d", reason, code);
                }

                notifyFailure(callback);
                return false;
            }
        });
    }

    private void notifySuccess(final List<FriendBean> friendList, final Callback callback) {
        YYTaskExecutor.postToMainThread(() -> {
            // A null callback is allowed; the result is then dropped without any call.
            if (callback != null) {
                callback.onFriendsLoaded(friendList);
            }
        });
    }

    private void notifyFailure(final Callback callback) {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    public interface Callback {
        public void onFriendsLoaded(List<FriendBean> friends);

        public void onFailed();
    }
}
