/*
 * Starts the coin-result SVGA for a GameResultLandPager once its resource has loaded, plays the
 * "coinEnterPool" sound, and installs a step listener on the same view. When playback reaches
 * frame 56, that listener hands the stored tag to onCoinAnimFrame and then the stored
 * GameCoinResult to handleCoinResult. The pager's shared coinStepHandled flag is cleared here and
 * set by the listener, so the two pager calls happen once per start.
 */
package com.yy.game.gamemodule.pkgame.gameresult.ui;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.logger.MLog;
import com.yy.framework.core.ui.svga.ISvgaLoadCallback;
import com.yy.hiyo.game.coins.GameCoinResult;
import com.yy.hiyo.game.service.IGameAudioService;

class CoinResultSvgaCallback implements ISvgaLoadCallback {

    final GameResultLandPager outer;
    final String tag;
    final GameCoinResult result;
    CoinResultSvgaCallback(GameResultLandPager outer, String tag, GameCoinResult result) {
        this.outer = outer;
        this.tag = tag;
        this.result = result;
    }

    @Override
    public void onFinished(SVGAVideoEntity svgaVideoEntity) {
        // With no coin view on the pager, no animation, no sound and no listener are set up, so
        // handleCoinResult is never called for this result.
        if(outer.coinSvga != null) {
            outer.coinSvga.startAnimation();

            // Cleared before the listener is installed, so a flag left true by an earlier run
            // cannot block this run's frame handler.
            outer.coinStepHandled = false;
            IGameAudioService audioService = ServiceManagerProxy.getServiceManager().getService(IGameAudioService.class);
            audioService.play("coinEnterPool");

            if(MLog.isLogLevelBlowInfo()){
                MLog.info("GameResultLandPager","showCoinResult start svga", new Object[0]);
            }
            outer.coinSvga.setCallback(new SVGACallback() {
                @Override
                public void onPause() {
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onRepeat() {
                }

                @Override
                public void onStep(int frame, double percentage) {
                    // runs once, when the animation reaches frame 56
                    if(frame == 56 && !outer.coinStepHandled){
                        // Set before the pager calls, so a further onStep report for frame 56
                        // skips them.
                        outer.coinStepHandled = true;
                        outer.onCoinAnimFrame(tag);
                        outer.handleCoinResult(result);
                    }
                }
            });
        }
    }

    @Override
    public void onFailed(Exception e) {

    }
}
