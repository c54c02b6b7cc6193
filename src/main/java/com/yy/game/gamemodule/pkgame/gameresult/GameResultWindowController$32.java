package com.yy.game.gamemodule.pkgame.gameresult;

import com.yy.base.utils.StringUtils;
import com.yy.game.gamemodule.pkgame.gameresult.coin.CoinActionListener;
import com.yy.game.growth.GrowthChecker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class GameResultWindowController$32 implements CoinActionListener {
    final GameResultWindowController outer;

    GameResultWindowController$32(GameResultWindowController outer) {
        this.outer = outer;
    }

    @Override
    public void onConfirm() {
        // The gid comes from the game param first, then falls back to gameId when that is empty or
        // missing.
        String gid = "";
        if (outer.resultContext!=null&&outer.resultContext.getGameParam()!=null) {
            gid = outer.resultContext.getGameParam().getGameID();
        }
        // fall back to the controller's own game id
        if (StringUtils.isEmpty(gid)) {
            gid = outer.gameId;
        }
        GrowthChecker.Companion.check(gid, false, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean data) {
                // onGrowthChecked runs whatever Boolean the check returns.
                outer.onGrowthChecked();
                return null;
            }
        });
    }

}
