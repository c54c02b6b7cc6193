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
 * Loads the lose animation into registerView for result types 0, 1 or other, and adds the
 * first-loss caption only for type 0.
 */
class GameResultLandPager$16 implements Runnable {
    final boolean enabled;
    final int resultType;
    final GameResultLandPager landPager;

    GameResultLandPager$16(GameResultLandPager landPager, boolean enabled, int resultType) {
        this.landPager = landPager;
        this.enabled = enabled;
        this.resultType = resultType;
    }

    public void run() {
        if (enabled && landPager.registerView != null) {
            // 0 selects the first lose resource, 1 the second, and any other value the third.
            DResource dySvgaRes = resultType == 0 ? GameResources.gameFirstLoseSvga : (resultType == 1 ? GameResources.gameSecondLoseSvga : GameResources.gameThirdLoseSvga);
            DyResLoader.INSTANCE.loadSvga(landPager.registerView, dySvgaRes, new ISvgaLoadCallback() {
                final GameResultLandPager$16 owner;

                {
                    owner = GameResultLandPager$16.this;
                }

                @Override
                public void onFinished(SVGAVideoEntity videoItem) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameResultLandPager", "updateResultBG new register onFinished", new Object[0]);
                    }

                    // Checked again after the asynchronous load, since registerView may have been
                    // cleared and videoItem may be null.
                    if (owner.landPager.registerView != null && videoItem != null) {
                        if (owner.resultType == 0) {
                            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                            TextPaint textPaint = new TextPaint();
                            // -1 as an ARGB int is opaque white.
                            textPaint.setColor(-1);
                            textPaint.setTextSize(ResolutionUtils.spToPx(12F));
                            textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                            // The caption is bound to the animation layer keyed "hint"; without
                            // that layer in the resource nothing is drawn.
                            dynamicEntity.setDynamicText(ResourceUtils.getString(R.string.short_tips_first_lost), textPaint, "hint");
                            SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                            owner.landPager.registerView.setImageDrawable(drawable);
                        }

                        // For types other than 0 this just starts the animation the loader placed
                        // in the view.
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
