/*
 * Chooses the file path where a patched game package is written.
 */
package com.yy.game.download.patch;

import com.yy.hiyo.game.base.bean.BasicGameInfo;

/**
 * 判断新的补丁下载位置
 */
public interface PatchPathResolver {

    String resolvePath(BasicGameInfo gameInfo);
}
