/*
 * Tracks one game package download. State, progress and total size are written only through
 * setValue under their Kvo keys, which lets KvoSource observers see those changes. The id,
 * download type, pre-download flag and error details are plain public fields assigned directly.
 * Callers read the three observed values through the getters and write them only through the
 * matching setters.
 */
package com.yy.hiyo.game.base.bean;

import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;

/**
 * Download state of one game package. Observers bind to "state", "progress" and "totalBytes".
 */
public class GameDownloadInfo extends KvoSource {
    /**
     * Each key equals the name in the matching field's KvoFieldAnnotation and is the same string
     * its setter passes to setValue, so the key and the annotation must change together.
     */
    public static final String Kvo_state = "state";
    public static final String Kvo_progress = "progress";
    public static final String Kvo_totalBytes = "totalBytes";

    public enum DownloadType {
        /**
         * Each type carries a fixed int from getValue that does not depend on declaration order;
         * none maps to 0 and no_pause to 3.
         */
        none(0), silent(1), by_hand(2), no_pause(3);

        private final int value;

        DownloadType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DownloadState {
        download_not, download_wait, download_start, downloading, download_pause,
        download_finish, download_complete, download_fail
    }

    public String gameId;
    public DownloadType downloadType = DownloadType.none;
    public boolean isPreDownload;
    public int downloadErrCode;
    public String downloadErrInfo;

    @KvoFieldAnnotation(name = Kvo_state)
    public DownloadState state = DownloadState.download_not;

    @KvoFieldAnnotation(name = Kvo_progress)
    public long progress;

    @KvoFieldAnnotation(name = Kvo_totalBytes)
    public long totalBytes;

    public GameDownloadInfo(String gameId) {
        this.gameId = gameId;
    }

    public DownloadState getState() {
        return state;
    }

    /**
     * Routes through setValue with the state key instead of assigning the field. Writing the
     * public field directly would skip KvoSource.
     */
    public void setState(DownloadState state) {
        setValue(Kvo_state, state);
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        setValue(Kvo_progress, progress);
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        setValue(Kvo_totalBytes, totalBytes);
    }
}
