package com.yy.appbase.service;

import com.yy.appbase.service.oos.IUploadObjectCallBack;

/**
 * Object storage upload service (host: the storage server).
 */
public interface IOOSService {
    /**
     * Uploads the local file under the given object name; the callback gets the object's URL.
     */
    void uploadFile(String objectName, String filePath, IUploadObjectCallBack callBack);
}
