/*
 * Two-outcome callback: onFinished receives the loaded video entity, and onFailed receives the
 * exception.
 */
package com.yy.framework.core.ui.svga;

import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Result of loading an SVGA animation.
 */
public interface ISvgaLoadCallback {

    void onFinished(SVGAVideoEntity videoItem);

    void onFailed(Exception e);
}
