package com.yy.game.gamemodule.pkgame.gameresult.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResolutionUtils;
import com.yy.game.GameResources;
import com.yy.hiyo.dyres.api.DyResLoader;

/**
 * Portrait 1v1 result page of a coin (gold) game: the register animation, then the coins fly into
 * the pool (coin SVGA; at frame 56 the coin panel lights up and the bonus panel dims), the tip
 * slides down and a guide shows once.
 */
public class GameResultPagerNew extends BaseResultPager {

    SVGAImageView newRegisterView;
    SVGAImageView svgaView;
    boolean svgaStarted;
    final CoinPanel coinPanel;
    final CoinPanel bonusPanel;
    final TextView guideView;

    public GameResultPagerNew(Context context, ResultPagerCallback callback) {
        super(context, callback);
        newRegisterView = new SVGAImageView(context);
        newRegisterView.setLoops(1);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ResolutionUtils.dip2Px(120f));
        lp.addRule(ALIGN_PARENT_TOP);
        lp.topMargin = ResolutionUtils.dip2Px(24f);
        addView(newRegisterView, lp);

        svgaView = new SVGAImageView(context);
        svgaView.setLoops(1);
        LayoutParams coinLp = new LayoutParams(LayoutParams.MATCH_PARENT, ResolutionUtils.dip2Px(160f));
        coinLp.addRule(CENTER_IN_PARENT);
        addView(svgaView, coinLp);

        LinearLayout panels = new LinearLayout(context);
        panels.setOrientation(LinearLayout.HORIZONTAL);
        coinPanel = new CoinPanel(context, "Coins");
        bonusPanel = new CoinPanel(context, "Bonus");
        panels.addView(coinPanel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        panels.addView(bonusPanel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        LayoutParams panelsLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        panelsLp.addRule(BELOW, seatsView.getId());
        panelsLp.topMargin = ResolutionUtils.dip2Px(40f);
        addView(panels, panelsLp);

        guideView = text(context, 13, false);
        guideView.setText("Invite your opponent for a rematch!");
        guideView.setVisibility(View.GONE);
        LayoutParams guideLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        guideLp.addRule(CENTER_HORIZONTAL);
        guideLp.addRule(ABOVE, emojiBarContainer.getId());
        guideLp.bottomMargin = ResolutionUtils.dip2Px(80f);
        addView(guideView, guideLp);

        actionButton.setOnClickListener(v -> presenter.onActionClick());
        backButton.setOnClickListener(v -> callback.onBack());
    }

    @Override
    public void bind(GameResultData data) {
        super.bind(data);
        coinPanel.setFlying(false);
        bonusPanel.setFlying(true);
        if (data.result == GameResultData.RESULT_WIN) {
            YYTaskExecutor.postToMainThread(new GameResultPagerNew$6(this, data.showRegister, data.registerIndex));
        } else if (data.result == GameResultData.RESULT_LOSE) {
            YYTaskExecutor.postToMainThread(new GameResultPagerNew$7(this, data.showRegister, data.registerIndex));
        }
        if (data.goldGame) {
            DyResLoader.loadSvga(svgaView, GameResources.gameResultCoinsSvga, new GameResultPagerNew$10(this, data.coinPoolName));
        }
        YYTaskExecutor.postToMainThread(new GameResultPagerNew$13(this), 1500L);
        if (data.fromPlayAgain) {
            YYTaskExecutor.postToMainThread(new GameResultPagerNew$15(this), 2000L);
        }
    }
}
