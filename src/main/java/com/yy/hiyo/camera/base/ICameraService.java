package com.yy.hiyo.camera.base;

import com.yy.appbase.service.callback.OnCameraCallbak;

/**
 * Picks photos from the camera or the gallery.
 * from: 1 camera, 2 gallery, 3 let the user choose.
 */
public interface ICameraService {
    void pickPhoto(String title, OnCameraCallbak callback, int from);
}
