/*
 * Mutable holder for one upload, handed back to IUploadObjectCallBack.
 */
package com.yy.appbase.service.oos;

/**
 * One object upload: the object name, the local file and, once uploaded, the object's URL.
 */
public class UploadObjectRequest {
    public String mObjectName;
    public String mFilePath;
    /**
     * Null until set after a successful upload.
     */
    public String mUrl;

    public UploadObjectRequest() {
    }

    public UploadObjectRequest(String objectName, String filePath) {
        this.mObjectName = objectName;
        this.mFilePath = filePath;
    }

    @Override
    public String toString() {
        // Prints unset fields as null.
        return "UploadObjectRequest{" + mObjectName + ", " + mFilePath + " -> " + mUrl + "}";
    }
}
