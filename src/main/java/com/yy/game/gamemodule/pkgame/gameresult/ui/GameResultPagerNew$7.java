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
 * Lose animation loader for newRegisterView; type 0 also gets the first-loss caption in the "hint"
 * layer.
 */
class GameResultPagerNew$7 implements Runnable {
    final boolean enabled;
    final int resultType;
    final GameResultPagerNew pagerNew;

    GameResultPagerNew$7(GameResultPagerNew pagerNew, boolean enabled, int resultType) {
        this.pagerNew = pagerNew;
        this.enabled = enabled;
        this.resultType = resultType;
    }

    public void run() {
        if (enabled && pagerNew.newRegisterView != null) {
            // 0 and 1 map to the first and second lose resources; any other value maps to the
            // third.
            DResource dySvgaRes = resultType == 0 ? GameResources.gameFirstLoseSvga : (resultType == 1 ? GameResources.gameSecondLoseSvga : GameResources.gameThirdLoseSvga);
            DyResLoader.INSTANCE.loadSvga(pagerNew.newRegisterView, dySvgaRes, new ISvgaLoadCallback() {
                final GameResultPagerNew$7 owner;

                {
                    owner = GameResultPagerNew$7.this;
                }

                public void onFinished(SVGAVideoEntity videoItem) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameResultPagerNew", "updateResultBG new register onFinished", new Object[0]);
                    }

                    // Both values may be null when the load returns, so they are checked before
                    // drawing.
                    if (owner.pagerNew.newRegisterView != null && videoItem != null) {
                        if (owner.resultType == 0) {
                            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                            TextPaint textPaint = new TextPaint();
                            textPaint.setColor(-1);
                            textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                            textPaint.setTextSize(ResolutionUtils.spToPx(12.0F));
                            // The caption is drawn into the "hint" layer, which must exist in the
                            // resource.
                            dynamicEntity.setDynamicText(ResourceUtils.getString(R.string.short_tips_first_lost), textPaint, "hint");
                            SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                            owner.pagerNew.newRegisterView.setImageDrawable(drawable);
                        }

                        // Every type starts playback once the view and item are present.
                        owner.pagerNew.newRegisterView.startAnimation();
                    }
                }

                public void onFailed(Exception e) {
                    MLog.error("GameResultPagerNew", "newRegisterNotWin err:" + e, new Object[0]);
                }
            });
        }

    }
}
