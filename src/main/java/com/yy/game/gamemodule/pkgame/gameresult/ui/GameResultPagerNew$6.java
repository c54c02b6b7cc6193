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
 * Win animation loader for newRegisterView; type 0 also gets the first-win caption in the "hint"
 * layer.
 */
class GameResultPagerNew$6 implements Runnable {
    final boolean enabled;
    final int resultType;
    final GameResultPagerNew pagerNew;

    GameResultPagerNew$6(GameResultPagerNew pagerNew, boolean enabled, int resultType) {
        this.pagerNew = pagerNew;
        this.enabled = enabled;
        this.resultType = resultType;
    }

    public void run() {
        if (enabled && pagerNew.newRegisterView != null) {

            // resultType 0 and 1 pick the first and second win resources; every other value picks
            // the third.
            DResource dySvgaRes = resultType == 0 ? GameResources.gameFirstWinSvga : (resultType == 1 ? GameResources.gameSecondWinSvga : GameResources.gameThirdWinSvga);
            DyResLoader.INSTANCE.loadSvga(pagerNew.newRegisterView, dySvgaRes, new ISvgaLoadCallback() {
                final GameResultPagerNew$6 owner;

                {
                    owner = GameResultPagerNew$6.this;
                }

                public void onFinished(SVGAVideoEntity videoItem) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameResultPagerNew", "updateResultBG new register onFinished", new Object[0]);
                    }

                    // Rechecked because the view can be cleared, or videoItem be null, before the
                    // asynchronous load ends.
                    if (owner.pagerNew.newRegisterView != null && videoItem != null) {
                        if (owner.resultType == 0) {
                            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                            TextPaint textPaint = new TextPaint();
                            textPaint.setColor(-1);
                            textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                            textPaint.setTextSize(ResolutionUtils.spToPx(12.0F));
                            // White, bold sans-serif 12sp text replaces the layer keyed "hint".
                            dynamicEntity.setDynamicText(ResourceUtils.getString(R.string.short_tips_first_win), textPaint, "hint");
                            SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                            owner.pagerNew.newRegisterView.setImageDrawable(drawable);
                        }

                        // All types start playback; only type 0 swaps in the captioned drawable.
                        owner.pagerNew.newRegisterView.startAnimation();
                    }
                }

                public void onFailed(Exception e) {
                    MLog.error("GameResultPagerNew", "new register err:" + e, new Object[0]);
                }
            });
        }
    }
}
