package com.yy.game.download;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.yy.hiyo.game.base.bean.GameInfo;

/**
 * Result codes as posted by BuiltInGameManager are: 0 copied, 1 already installed, 2 local package
 * kept, 10 listing failed, 12 copy failed and 13 bad asset name.
 */
public interface GameLoadCallback {
	/**
	 * 加载结果回调
	 *
	 * @param gameInfo 游戏信息
	 * @param type     结果码
	 */
	@UiThread
	void onLoadResult(@Nullable final GameInfo gameInfo, final int type);
}
