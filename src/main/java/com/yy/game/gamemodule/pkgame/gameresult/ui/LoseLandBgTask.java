/*
 * Loads one of three lose SVGAs into a GameResultLandPager's registerResultSvga view and plays it.
 * The index picks the resource. Only index 0 gets a dynamic text layer: the localized first-loss
 * tip, drawn in white bold 12sp into the slot keyed "hint". Nothing is loaded unless the enabled
 * flag is set and the view exists, and both the view and the loaded entity are checked again when
 * the load returns.
 */
package com.yy.game.gamemodule.pkgame.gameresult.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.base.logger.MLog;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.ui.svga.ISvgaLoadCallback;
import com.yy.game.GameResources;
import com.yy.game.R;
import com.yy.hiyo.dyres.api.DyResLoader;
import com.yy.hiyo.dyres.inner.DResource;

class LoseLandBgTask implements Runnable {

    final GameResultLandPager outer;
    final boolean enabled;
    final int index;

    LoseLandBgTask(GameResultLandPager outer, boolean enabled, int index) {
        this.outer = outer;
        this.enabled = enabled;
        this.index = index;
    }

    @Override
    public void run() {
        if (!enabled || outer.registerResultSvga == null) {
            return;
        }
        // 0 maps to the first lose resource and 1 to the second; every other value, negative ones
        // included, maps to the third, so index 5 loads gameThirdLoseSvga.
        DResource it = index == 0 ? GameResources.gameFirstLoseSvga :
                index == 1 ? GameResources.gameSecondLoseSvga : GameResources.gameThirdLoseSvga;
        DyResLoader.INSTANCE.loadSvga(outer.registerResultSvga, it, new ISvgaLoadCallback() {
            @Override
            public void onFinished(SVGAVideoEntity svgaVideoEntity) {
                if(MLog.isLogLevelBlowInfo()) {
                    MLog.info("GameResultLandPager", "updateResultBG new register onFinished", new Object[0]);
                }
                // The load completes later than run(), so the view is re-read from the pager
                // rather than trusted from the earlier check.
                if(outer.registerResultSvga == null || svgaVideoEntity == null){
                    return;
                }
                if (index == 0) {
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();

                    TextPaint textPaint = new TextPaint();
                    textPaint.setColor(Color.WHITE);
                    textPaint.setTextSize(ResolutionUtils.spToPx(12));
                    textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                    dynamicEntity.setDynamicText(ResourceUtils.getString(R.string.short_tips_first_lost), textPaint, "hint");

                    Drawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                    // Only index 0 sets a drawable here; other indexes are started with whatever
                    // the view already holds.
                    outer.registerResultSvga.setImageDrawable(drawable);
                }
                outer.registerResultSvga.startAnimation();

            }

            @Override
            public void onFailed(Exception e) {
                // A failed load is only logged; no fallback image is shown and the view is left as
                // it was.
                MLog.error("GameResultLandPager", e);
            }
        });
    }
}
