/*
 * Lists the failures of using a pre-downloaded package. Each code is non-zero, so it stays
 * distinct from the 0 that means success.
 */
package com.yy.game.download;

/**
 * Why a pre-downloaded package could not be used.
 */
public enum PreDownloadError {
    /** Moving the package from pre_download/ to its place failed. */
    MOVE_FILE_ERROR(1001),
    /** The package's md5 is not the expected one. */
    MD5_NOT_EQUALS(1002);

    private final int code;

    PreDownloadError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
