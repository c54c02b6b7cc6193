package com.yy.game.gamemodule.pkgame.gameresult.ui;

import android.view.View;

import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

/**
 * Click handler for the action button; it sends an analytics event only when the page was opened
 * from play again, then runs the action unless handleBeforeClose takes over.
 */
class GameResultLandPager$10 implements View.OnClickListener {
    final GameResultLandPager landPager;

    GameResultLandPager$10(GameResultLandPager landPager) {
        this.landPager = landPager;
    }

    public void onClick(View v) {
        if (landPager.fromPlayAgain) {
            HiidoStatis.reportEvent(
                    HiidoEvent.obtain().eventId("20023779").put("function_id", "play_again_pop_click"));
        }

        // When the check takes over, the click is handled later through the runnable
      if (GameResultLandPager.handleBeforeClose(landPager, new Runnable() {
        @Override
        public void run() {
          landPager.presenter.onActionClick();
        }
      })) {
        return;
      }
        landPager.presenter.onActionClick();
    }
}
