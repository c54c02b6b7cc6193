/*
 * Receives the outcome of a share's video and cover uploads: either both URLs, or an error code
 * with a message.
 */
package com.yy.game.gamemodule.argame;

/**
 * Result of uploading a share's video and cover: both URLs once both uploads succeeded, or the
 * first failure.
 */
public interface UploadResultCallback {

    void onSuccess(String videoUrl, String coverUrl);

    void onFailure(int code, String msg);
}
