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
 * Lose animation loader for GameResultPager; type 0 also gets the first-loss caption drawn into
 * the layer keyed "hint".
 */
class GameResultPager$10 implements Runnable {
    final boolean enabled;
    final int resultType;
    final GameResultPager resultPager;

    GameResultPager$10(GameResultPager resultPager, boolean enabled, int resultType) {
        this.resultPager = resultPager;
        this.enabled = enabled;
        this.resultType = resultType;
    }

    public void run() {
        if (enabled && resultPager.registerView != null) {
            // Any resultType other than 0 or 1 uses the third lose resource.
            DResource dySvgaRes = resultType == 0 ? GameResources.gameFirstLoseSvga : (resultType == 1 ? GameResources.gameSecondLoseSvga : GameResources.gameThirdLoseSvga);
            DyResLoader.INSTANCE.loadSvga(resultPager.registerView, dySvgaRes, new ISvgaLoadCallback() {
                final GameResultPager$10 owner;

                {
                    owner = GameResultPager$10.this;
                }

                @Override
                public void onFinished(SVGAVideoEntity videoItem) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameResultPager", "updateResultBG new register onFinished", new Object[0]);
                    }

                    // The load completes later, so registerView and videoItem are both checked
                    // before use.
                    if (owner.resultPager.registerView != null && videoItem != null) {
                        if (owner.resultType == 0) {
                            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                            TextPaint textPaint = new TextPaint();
                            textPaint.setColor(-1);
                            textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                            textPaint.setTextSize(ResolutionUtils.spToPx(12.0F));
                            // The caption goes into the "hint" layer; the paint is white, bold
                            // sans-serif, 12sp converted to pixels.
                            dynamicEntity.setDynamicText(ResourceUtils.getString(R.string.short_tips_first_lost), textPaint, "hint");
                            SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                            owner.resultPager.registerView.setImageDrawable(drawable);
                        }

                        // Playback starts for every type; only type 0 replaces the drawable first.
                        owner.resultPager.registerView.startAnimation();
                    }
                }

                // Failures are only logged, so the view keeps its previous content.
                public void onFailed(Exception e) {
                    MLog.error("GameResultPager", "newRegisterNotWin err:" + e, new Object[0]);
                }
            });
        }
    }
}
