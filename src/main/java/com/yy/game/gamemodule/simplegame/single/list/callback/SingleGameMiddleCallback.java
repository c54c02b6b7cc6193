package com.yy.game.gamemodule.simplegame.single.list.callback;

import com.yy.game.gamemodule.simplegame.single.list.data.SingleGameMiddleBullet;
import com.yy.game.gamemodule.simplegame.single.list.data.SingleGameMiddleInfo;

import java.util.List;

/**
 * 管理类，中间层
 */
public interface SingleGameMiddleCallback {

    /**
     * 关闭游戏中层
     */
    void onClose();

    /**
     * 获取单人游戏列表数据
     *
     * @return List<SingleGameMiddleInfo>
     */
    List<SingleGameMiddleInfo> getMiddleInfos();

    /**
     * 返回激励视频是否可播放
     * @return  true:可播放;false:播放次数耗尽
     */
    boolean isInfoEnabled(String gameId);
    /**
     * 激励视频进度
     * @return  当前进度
     */
    float getProgress(String gameId);

    /**
     * 是否在玩
     */
    boolean isPlaying(String gameId);

    /**
     * 当前选中
     *
     * @param gameId gameId
     */
    void onGameSelected(String gameId);

    /**
     * 获取当前gameId
     * @return gameId
     */
    String getCurrentGameId();

    /**
     * 选中item
     * @param gameId gameId
     */
    void onItemClick(String gameId);

    /**
     * 显示item
     * @param gameId gameId
     */
    void onGameShow(String gameId);
    /**
     * 离开item
     * @param gameId gameId
     */
    void onGameHide(String gameId);

    /**
     * 列表为空，需要收起游戏中层
     */
    void onDismiss();

    /**
     * 请求刷新
     */
    void onRefresh();

    /**
     * 子弹视图点击
     * @param userId
     */
    void onBulletClick(String userId);

    /**
     * 获取所有的弹幕数据
     */
    List<SingleGameMiddleBullet> getBullets();

    /**
     * 游戏是否锁定状态
     * @param gameId 游戏id
     * @return true-状态锁定
     */
    boolean isGameLocked(String gameId);

    /**
     * 提交游戏结果
     * @param gameId 游戏id
     */
    boolean onSubmitResult(String userId, String gameId, int result, String hiidoReportFromEdge, int type);
}
