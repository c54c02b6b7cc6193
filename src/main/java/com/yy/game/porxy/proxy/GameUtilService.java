/*
 * Every call names the game by context and returns void; downloadFile also takes a priority, and
 * getImageData a requested width and height.
 */
package com.yy.game.porxy.proxy;

/**
 * Local services for the game: key/value storage, file download and image data.
 */
public interface GameUtilService {
    void saveDataToLocal(String context, String key, String data);

    void loadDataFromLocal(String context, String key);

    void downloadFile(String context, String fileUrl, String toFilePath, int priority);

    void getImageData(String context, String imageUrl, int width, int height);
}
