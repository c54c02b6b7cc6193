/*
 * Groups the game model, result and play context of one session in a mutable holder.
 */
package com.yy.game.bean;

import com.yy.hiyo.game.base.GameModel;
import com.yy.hiyo.game.base.GameResultBean;
import com.yy.hiyo.game.service.bean.GamePlayContext;

public class GameSessionData {


    GameModel gameModel;

    GameResultBean resultBean;

    GamePlayContext playContext;

    /**
     * Creates a default GameModel from an empty builder on first read, so this never returns null,
     * even after setGameModel(null); the other getters can return null.
     */
    public GameModel getGameModel(){
        if(gameModel == null){
            gameModel = GameModel.newBuilder().build();
        }
        return gameModel;
    }

    public GamePlayContext getPlayContext(){
        return playContext;
    }

    public void setGameModel(GameModel game){
        gameModel = game;
    }

    public GameResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(GameResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public void setPlayContext(GamePlayContext playContext) {
        this.playContext = playContext;
    }
}
