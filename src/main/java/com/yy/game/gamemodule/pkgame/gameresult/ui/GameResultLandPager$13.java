package com.yy.game.gamemodule.pkgame.gameresult.ui;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.base.logger.MLog;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.ui.svga.ISvgaLoadCallback;
import com.yy.game.R;
import com.yy.game.GameResources;
import com.yy.hiyo.dyres.api.DyResLoader;
import com.yy.hiyo.dyres.inner.DResource;

/**
 * Loads the win animation into registerView for result type 0, 1 or any other value, and adds the
 * first-win caption for type 0 only.
 */
class GameResultLandPager$13 implements Runnable {
    final boolean enabled;
    final int resultType;
    final GameResultLandPager landPager;

    GameResultLandPager$13(GameResultLandPager landPager, boolean enabled, int resultType) {
        this.landPager = landPager;
        this.enabled = enabled;
        this.resultType = resultType;
    }

    public void run() {
        if (enabled && landPager.registerView != null) {
            // Type 0 picks the first resource, 1 the second, and every other value, including
            // negatives, falls back to the third.
            DResource dySvgaRes = resultType == 0 ? GameResources.gameFirstWinSvga : (resultType == 1 ? GameResources.gameSecondWinSvga : GameResources.gameThirdWinSvga);
            DyResLoader.INSTANCE.loadSvga(landPager.registerView, dySvgaRes, new ISvgaLoadCallback() {
                final GameResultLandPager$13 owner;

                {
                    owner = GameResultLandPager$13.this;
                }

                @Override
                public void onFinished(SVGAVideoEntity videoItem) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameResultLandPager", "updateResultBG new register onFinished", new Object[0]);
                    }

                    // The view is checked again because the load finishes later and registerView
                    // may have been cleared by then.
                    if (owner.landPager.registerView != null && videoItem != null) {
                        if (owner.resultType == 0) {
                            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                            TextPaint textPaint = new TextPaint();
                            // -1 is the ARGB int 0xFFFFFFFF, opaque white.
                            textPaint.setColor(-1);
                            textPaint.setTextSize(ResolutionUtils.spToPx(12F));
                            textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                            // The text replaces the layer keyed "hint" in the animation, so the
                            // resource must contain a layer with that key or the caption is not
                            // shown.
                            dynamicEntity.setDynamicText(ResourceUtils.getString(R.string.short_tips_first_win), textPaint, "hint");
                            SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                            owner.landPager.registerView.setImageDrawable(drawable);
                        }

                        // Types other than 0 keep whatever drawable the loader set and only start
                        // playback.
                        owner.landPager.registerView.startAnimation();
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    MLog.error("GameResultLandPager", e);
                }
            });
        }
    }
}
