package com.yy.game.gamemodule.pkgame.gameresult.ui;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.ui.svga.ISvgaLoadCallback;
import com.yy.hiyo.game.service.IGameAudioService;

/**
 * On load, plays the pool animation and its sound, then updates the coin and bonus panels once at
 * frame 56.
 */
class GameResultPagerNew$10 implements ISvgaLoadCallback {
    final String poolName;
    final GameResultPagerNew pagerNew;

    GameResultPagerNew$10(GameResultPagerNew pagerNew, String poolName) {
        this.pagerNew = pagerNew;
        this.poolName = poolName;
    }

    @Override
    public void onFinished(SVGAVideoEntity videoItem) {
        // The view may be gone by the time loading finishes; without it, neither the sound nor the
        // panel update happens.
        if (null != pagerNew.svgaView) {
            pagerNew.svgaView.startAnimation();
            IGameAudioService audioService =
                    ServiceManagerProxy.getServiceManager().getService(IGameAudioService.class);
            audioService.play("coinEnterPool");
            // The flag is reset before the callback is set so the frame 56 step can fire again for
            // this run.
            pagerNew.svgaStarted = false;
            pagerNew.svgaView.setCallback(new SVGACallback() {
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
                    // Update the panels once when the animation reaches frame 56
                    if (frame == 56) {
                        if (!pagerNew.svgaStarted) {
                            pagerNew.svgaStarted = true;
                            pagerNew.coinPanel.play(poolName);
                            pagerNew.coinPanel.setFlying(true);
                            pagerNew.bonusPanel.setFlying(false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onFailed(Exception e) {

    }
}
