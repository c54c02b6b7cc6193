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
 * Win animation loader for GameResultPager; type 0 gets the first-win caption in the layer keyed
 * "hint".
 */
class GameResultPager$7 implements Runnable {
    final boolean enabled;
    final int resultType;
    final GameResultPager resultPager;

    GameResultPager$7(GameResultPager resultPager, boolean enabled, int resultType) {
        this.resultPager = resultPager;
        this.enabled = enabled;
        this.resultType = resultType;
    }

    public void run() {
        if (enabled && resultPager.registerView != null) {
            // 0 selects the first win resource, 1 the second, and any other value the third.
            DResource dySvgaRes = resultType == 0 ? GameResources.gameFirstWinSvga : (resultType == 1 ? GameResources.gameSecondWinSvga : GameResources.gameThirdWinSvga);
            DyResLoader.INSTANCE.loadSvga(resultPager.registerView, dySvgaRes, new ISvgaLoadCallback() {
                final GameResultPager$7 owner;

                {
                    owner = GameResultPager$7.this;
                }

                @Override
                public void onFinished(SVGAVideoEntity videoItem) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameResultPager", "updateResultBG new register onFinished", new Object[0]);
                    }

                    // Both values are rechecked because this runs after an asynchronous load.
                    if (owner.resultPager.registerView != null && videoItem != null) {
                        if (owner.resultType == 0) {
                            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                            TextPaint textPaint = new TextPaint();
                            textPaint.setColor(-1);
                            textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                            textPaint.setTextSize(ResolutionUtils.spToPx(12.0F));
                            // The white, bold 12sp caption replaces the "hint" layer text.
                            dynamicEntity.setDynamicText(ResourceUtils.getString(R.string.short_tips_first_win), textPaint, "hint");
                            SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                            owner.resultPager.registerView.setImageDrawable(drawable);
                        }

                        // Playback starts for every type once the checks pass.
                        owner.resultPager.registerView.startAnimation();
                    }
                }

                public void onFailed(Exception e) {
                    MLog.error("GameResultPager", "new register err:" + e, new Object[0]);
                }
            });
        }
    }
}
