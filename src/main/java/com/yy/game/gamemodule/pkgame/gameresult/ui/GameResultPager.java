package com.yy.game.gamemodule.pkgame.gameresult.ui;

import android.content.Context;
import android.view.View;

import com.opensource.svgaplayer.SVGAImageView;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResolutionUtils;

/**
 * Portrait 1v1 result page: the players, the win / lose "register" animation over the header
 * (with the first-win / first-loss caption), then the tip slides down.
 */
public class GameResultPager extends BaseResultPager {

    SVGAImageView registerView;

    public GameResultPager(Context context, ResultPagerCallback callback) {
        super(context, callback);
        registerView = new SVGAImageView(context);
        registerView.setLoops(1);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ResolutionUtils.dip2Px(120f));
        lp.addRule(ALIGN_PARENT_TOP);
        lp.topMargin = ResolutionUtils.dip2Px(24f);
        addView(registerView, lp);
        actionButton.setOnClickListener(v -> presenter.onActionClick());
        backButton.setOnClickListener(v -> callback.onBack());
    }

    @Override
    public void bind(GameResultData data) {
        super.bind(data);
        registerView.setVisibility(data.result == GameResultData.RESULT_DRAW ? View.GONE : View.VISIBLE);
        if (data.result == GameResultData.RESULT_WIN) {
            YYTaskExecutor.postToMainThread(new GameResultPager$7(this, data.showRegister, data.registerIndex));
        } else if (data.result == GameResultData.RESULT_LOSE) {
            YYTaskExecutor.postToMainThread(new GameResultPager$10(this, data.showRegister, data.registerIndex));
        }
        YYTaskExecutor.postToMainThread(new GameResultPager$15(this), 1500L);
    }
}
