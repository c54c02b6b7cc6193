/*
 * Loads one of three win SVGAs into a GameResult2V2Page's registerResultSvga view and starts it
 * once loaded. The index selects the resource. Only index 0 wraps the entity in an SVGADrawable
 * with a dynamic text layer: the localized first-win tip in white bold 12sp, in the "hint" slot.
 * run() exits early when disabled or when the view is missing. The load callback checks the view
 * again and rejects a null entity before touching anything.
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

class WinResultBgTask implements Runnable {

    final GameResult2V2Page outer;
    final boolean enabled;
    final int index;
    WinResultBgTask(GameResult2V2Page outer, boolean enabled, int index) {
        this.outer = outer;
        this.enabled = enabled;
        this.index = index;
    }

    @Override
    public void run() {
        if (!enabled || outer.registerResultSvga == null) {
            return;
        }
        // Index 0 picks the first win resource and 1 the second; all other values fall to the
        // third, e.g. index 7 or -2 load gameThirdWinSvga.
        DResource it = index == 0 ? GameResources.gameFirstWinSvga :
                index == 1 ? GameResources.gameSecondWinSvga : GameResources.gameThirdWinSvga;
        DyResLoader.INSTANCE.loadSvga(outer.registerResultSvga, it, new ISvgaLoadCallback() {
            @Override
            public void onFinished(SVGAVideoEntity svgaVideoEntity) {
                if(MLog.isLogLevelBlowInfo()) {
                    MLog.info("GameResult2V2Page", "updateResultBG new register onFinished", new Object[0]);
                }
                // This runs when loading ends, apart from the guard in run(), so the view is
                // checked once more.
                if(outer.registerResultSvga == null || svgaVideoEntity == null){
                    return;
                }
                if (index == 0) {
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();

                    TextPaint textPaint = new TextPaint();
                    textPaint.setColor(Color.WHITE);
                    textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                    textPaint.setTextSize(ResolutionUtils.spToPx(12));
                    dynamicEntity.setDynamicText(ResourceUtils.getString(R.string.short_tips_first_win), textPaint, "hint");

                    Drawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                    // The tip text shows only through this drawable, so indexes other than 0 start
                    // the view with whatever it already holds.
                    outer.registerResultSvga.setImageDrawable(drawable);
                }
                outer.registerResultSvga.startAnimation();
            }

            @Override
            public void onFailed(Exception e) {
                // Failures are logged under this page's tag only; nothing is shown in place of the
                // animation.
                MLog.error("GameResult2V2Page", "new register err:" + e, new Object[0]);
            }
        });
    }
}
