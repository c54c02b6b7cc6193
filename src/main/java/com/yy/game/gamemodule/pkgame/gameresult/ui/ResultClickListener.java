/*
 * Handles a click on a GameResult2V2Page by calling callback.onBack. When showBackPop returns
 * true, the direct call is skipped and onBack is left to the Runnable handed to showBackPop;
 * otherwise it is called right away.
 */
package com.yy.game.gamemodule.pkgame.gameresult.ui;

import android.view.View;

class ResultClickListener implements View.OnClickListener {

    final GameResult2V2Page outer;
    ResultClickListener(GameResult2V2Page outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if(outer.showBackPop(new Runnable() {
            @Override
            public void run() {
                outer.callback.onBack();
            }
        })) {
            return;
        }
        outer.callback.onBack();
    }

}
