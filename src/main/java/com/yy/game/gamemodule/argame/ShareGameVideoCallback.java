/*
 * Handles the post-publishing response only by logging. A success code logs the post id at info
 * level, while failures, timeouts and errors are logged as errors.
 */
package com.yy.game.gamemodule.argame;

import com.yy.base.logger.MLog;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.callback.IProtoCallback;

import net.ihago.bbs.srv.mgr.ShareGameVideoRes;

/**
 * Answer of ShareGameVideoReq (publishing the uploaded game video as a post): logs the post id,
 * or the failure.
 */
public class ShareGameVideoCallback extends IProtoCallback<ShareGameVideoRes> {

    private static final String TAG = "GameVideoShareModel";

    @Override
    public void onResponse(ShareGameVideoRes message, long code, String reason) {
        // Any non-success code stops here, so the post id is read only for successful answers.
        if (!ProtoManager.isSuccessCode(code)) {
            MLog.error(TAG, "shareVideo failed, code=%d, reason=%s", code, reason);
            return;
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "shareVideo success, post=%s", message == null ? "" : message.post_id);
        }
    }

    @Override
    public boolean retryWhenTimeout(boolean canRetry) {
        MLog.error(TAG, "shareVideo timeout");
        // Returning false declines the retry whatever canRetry says; the error handler below does
        // the same.
        return false;
    }

    @Override
    public boolean retryWhenError(boolean canRetry, String reason, int code) {
        MLog.error(TAG, "shareVideo error, code=%d, reason=%s", code, reason);
        return false;
    }
}
