/*
 * Builds the on-disk paths for game packages, patches and state files under the app's internal
 * "game/lua" directory, and checks free storage space with a short cache. Package paths take the
 * form lua/<gid>/<gid>_<version>.pkg. The version comes either from the caller's game info or from
 * GameVersion's record. A few helpers pass straight through to GameVersion to delete games or run
 * cleanup on a background task.
 */
package com.yy.game.download;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yy.appbase.account.AccountUtil;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.YYFileUtils;
import com.yy.base.utils.filestorage.FileStorageUtils;
import com.yy.game.download.version.GameVersion;
import com.yy.hiyo.game.base.bean.BasicGameInfo;

import java.io.File;

public class GameDownloadUtils {
	/**
	 * Filled lazily on first use; two threads racing here would both compute the same string.
	 */
	private static String luaDirCache = null;
	public static String getLuaDir(){
		if (StringUtils.isNotEmpty(luaDirCache)) {
			return luaDirCache;
		}
		File f = RuntimeContext.sApplicationContext.getFilesDir();
		// The path ends with a separator, so callers append a gid or file name directly, as in
		// "<filesDir>/game/lua/g1/".
		luaDirCache = f.getAbsolutePath()+ File.separator + "game" + File.separator + "lua" + File.separator;
		return luaDirCache;
	}
	public static String getLuaDirPath() {
		return getLuaDir();
	}

	/**
	 * -1 means not yet checked, 1 means enough space and 0 means not enough.
	 */
	private static int sdCardState = -1;
	private static long sdCardCheckTime = -1;
	/**
	 * 检查sdcard空间是否充足，充足的结果缓存10秒
	 * 
	 * @return true -- 剩余空间大于60M ， false -- 剩余空间不足60M
	 */
	public static boolean hasEnoughSdCard(){
		// Only a positive result is cached; after a low-space result the size is measured again on
		// every call.
		if (sdCardState == 1) {
			long currentTime = SystemClock.uptimeMillis();
			// 10 * 1000 ms gives a 10-second window on the uptime clock.
			if(currentTime > 0 && currentTime - sdCardCheckTime < 10 * 1000){
				return true;
			}
		}

		// The threshold is 60 * 1024 * 1024 = 62,914,560 bytes available.
		if(YYFileUtils.getSDCardAvailableSize() > 60  * 1024 * 1024){
			sdCardState = 1;
		}else{
			sdCardState = 0;
		}
		sdCardCheckTime = SystemClock.uptimeMillis();
		if (sdCardState == 1) {
			return true;
		}
		return false;
	}

	/**
	 * 获取游戏存储位置
	 */
	public static String getGameFilePath(@NonNull BasicGameInfo gameInfo) {
		String currVer = gameInfo.getModulerVer();
		// A non-empty version recorded by GameVersion overrides the version carried by gameInfo;
		// getPackageFilePath below uses only gameInfo's version.
		String versionStr = GameVersion.INSTANCE.getModulerVer(gameInfo.getGid());
		if (!TextUtils.isEmpty(versionStr)) {
			currVer = GameVersion.INSTANCE.getModulerVer(gameInfo.getGid());
		}
		return buildGamePkgPath(gameInfo.getGid(), currVer);
	}

	public static String getPackageFilePath(@NonNull BasicGameInfo gameInfo) {
		String currVer = gameInfo.getModulerVer();
		return buildGamePkgPath(gameInfo.getGid(), currVer);
	}

	public static String buildGamePkgPath(String gameId, String ver) {
		// Example: gid "g1" and version "5" give ".../game/lua/g1/g1_5.pkg", the name format that
		// BuiltInGameManager parses back into a version.
		return getLuaDirPath() + gameId + File.separator + buildPackageFileName(gameId, ver);
	}

	public static String getGameDir(@NonNull BasicGameInfo gameInfo) {
		return getLuaDirPath() + gameInfo.getGid() + File.separator;
	}

	public static String getPreDownloadDir() {
		return getLuaDirPath() + "pre_download" + File.separator;
	}

	public static String getPreDownloadFilePath(@NonNull BasicGameInfo gameInfo) {
		return getPreDownloadDir() + getPackageFileName(gameInfo);
	}

	/**
	 * 游戏包本地名
	 */
	public static String getPackageFileName(@NonNull BasicGameInfo gameInfo) {
		return buildPackageFileName(gameInfo.getGid(), gameInfo.getModulerVer());
	}

	static String buildPackageFileName(String gameId, String ver) {
		return gameId + "_" + ver + ".pkg";
	}

	/**
	 * patch文件本地名
	 */
	public static String getPatchFileName(@NonNull BasicGameInfo gameInfo) {
		// The patch name is the MD5 stored by GameVersion, then "_", then the MD5 in gameInfo.
		return GameVersion.INSTANCE.getModulerMd5(gameInfo.getGid()) + "_" + gameInfo.getModulerMd5() + ".patch";
	}

	/**
	 * 删除旧的cocos游戏目录
	 */
	public static void clearOldCocosFolders() {
		if (MLog.isLogLevelBlowInfo()) {
			MLog.info("GameDownloadUtils", "clearOldGameFolder");
		}
		YYTaskExecutor.execute(new Runnable() {
			@Override
			public void run() {

				// Both the internal and the external "game/cocos" trees are deleted, off the
				// calling thread.
				File cocosFolder = RuntimeContext.sApplicationContext.getFilesDir();
				String cocosPath = cocosFolder.getAbsolutePath() + File.separator + "game" + File.separator + "cocos" + File.separator;
				YYFileUtils.delete(new File(cocosPath));

				String extPath = FileStorageUtils.getInstance().getExternalFileRootDir() + File.separator + "game" + File.separator + "cocos" + File.separator;
				YYFileUtils.delete(new File(extPath));
			}
		});
	}

	/**
	 * 启用某款游戏
	 */
	public static boolean enableGame(BasicGameInfo gameInfo) {
		if (gameInfo == null) {
			return false;
		}
		String filePath = GameDownloadUtils.getGameFilePath(gameInfo);
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}

		// Returns true after the GameVersion call whenever gameInfo is non-null and its path is
		// non-empty.
		GameVersion.INSTANCE.deleteGame(gameInfo.getGid(), true, true);
		return true;
	}

	/**
	 * 仅在debug包下调用GameVersion清理
	 */
	public static void cleanDebugGameCache() {
		if (!RuntimeContext.sIsDebuggable) {
			return;
		}

		GameVersion.INSTANCE.deleteAllGame();
	}

	/**
	 * 游戏状态文件
	 */
	public static String getGameStateConfigPath(){
		// The state file is kept per account, under a folder named by the current uid.
		return getLuaDirPath() + AccountUtil.getUid() + File.separator + "game_state.config";
	}
}
