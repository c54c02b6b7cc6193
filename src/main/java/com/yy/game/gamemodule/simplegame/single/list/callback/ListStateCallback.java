package com.yy.game.gamemodule.simplegame.single.list.callback;

/**
 * <p>
 * Description: 单人游戏列表信息更新回调接口
 * </p>
 */
public interface ListStateCallback {

    /**
     * Paired with onLoadFinish around a list load.
     */
    void onLoadStart();

    void onLoadFinish();

}
