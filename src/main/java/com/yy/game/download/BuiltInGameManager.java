/*
 * Installs game packages bundled in the app's assets "game" folder onto local storage.
 * loadBuiltInGames lists that folder on a worker thread and schedules one task per asset name.
 * Each task parses the name into a gid, version and MD5, asks GameVersion whether the game needs
 * updating, and checks the files already on disk before copying. A copy is written to a ".tmp"
 * file and then renamed into place, and only a successful copy is recorded with
 * GameVersion.updateGameInfo. Results reach GameLoadCallback on the main thread as integer codes.
 */
package com.yy.game.download;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.yy.appbase.util.AssetIndex;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.tmp.PageResponse;
import com.yy.base.utils.FP;
import com.yy.base.utils.FileUtils;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.YYFileUtils;
import com.yy.game.download.version.GameVersion;
import com.yy.hago.gamesdk.remotedebug.RemoteGameDebugService;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.GameInfoSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BuiltInGameManager {

  /**
   * Holder idiom: the single instance is created by class initialisation on the first getInstance
   * call.
   */
  private static class SingletonHolder {
    static BuiltInGameManager instance = new BuiltInGameManager();
  }

  public static BuiltInGameManager getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * Returns at once, because all asset work runs on YYTaskExecutor threads; a null callback is
   * allowed, and its results are then dropped.
   */
  public void loadBuiltInGames(final GameLoadCallback callback) {

    YYTaskExecutor.execute(new Runnable() {
      @Override
      public void run() {
        //解析asset目录下所有游戏
        parseAssetGameInfo(callback);
      }
    });
  }

  private void parseAssetGameInfo(final GameLoadCallback callback) {
    try {
      // Code 10 is reported once when the folder is empty or cannot be listed; otherwise there is
      // no overall completion callback, only per-game results.
      String[] names = AssetIndex.list("game");
      if (null != names && names.length > 0) {
        for (final String name : names) {
          if (MLog.isLogLevelBlowInfo()) {
            MLog.info("BuiltInGameManager", "assets game: " + name);
          }
          // Each name is handled in its own delayed task, so the callbacks for different games can
          // arrive in any order.
          YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
              processAssetGame(name, callback);
            }
          }, PageResponse.getDelay(1));
        }
      } else {
        notifyLoadResult(callback, null, 10);
      }
    } catch (IOException e) {
      MLog.error("BuiltInGameManager", "parseAssetGameInfo error", e);
      notifyLoadResult(callback, null, 10);
    }
  }

  private void processAssetGame(final String name, final GameLoadCallback callback) {
    //格式为gid__hg__version__hg__md5
    if (TextUtils.isEmpty(name) || !name.contains("__hg__")) {
      MLog.error("BuiltInGameManager", "built in game: %, name format is error", name);
      notifyLoadResult(callback, null, 13);
      return;
    }

    // Example: "g1__hg__5__hg__abc.pkg" splits into g1, 5 and abc.pkg, and ".pkg" is stripped from
    // the third part to give the MD5; any other part count gives code 13.
    String[] array = name.split("__hg__");
    if (FP.empty(array) || array.length != 3) {
      notifyLoadResult(callback, null, 13);
      return;
    }
    String gameVer = array[2];
    gameVer = gameVer.replace(".pkg", "");
    GameInfo gameInfo = GameInfo.newBuilder(GameInfoSource.HOME)
      .gid(array[0])
      .modulerVer(array[1])
      .modulerMd5(gameVer)
      .build();

    // When GameVersion reports that no update is needed, the asset is skipped with no callback at
    // all.
    if (!GameVersion.INSTANCE.isUpdateNeeded(gameInfo.getGid())) {
      MLog.debug("BuiltInGameManager", "had been delete by user, not need to add gid: %s", gameInfo.getGid());
      return;
    }

    // When checkLocalGame returns true it has already reported code 1 or 2 or decided silently;
    // when it returns false it has deleted the game directory, so a copy is needed.
    if (!checkLocalGame(gameInfo, callback)) {
      if (MLog.isLogLevelBlowInfo()) {
        MLog.info("BuiltInGameManager", "game is invalid, copy file from assets to sdcard, gameInfo: %s", gameInfo);
      }
      // The target path is lua/<gid>/<gid>_<version>.pkg; success reports code 0 and failure code
      // 12.
      if (copyAssetToSd("game" + "/" + name, GameDownloadUtils.getPackageFilePath(gameInfo))) {
        notifyLoadResult(callback, gameInfo, 0);
        GameVersion.INSTANCE.updateGameInfo(gameInfo);
      } else {
        notifyLoadResult(callback, gameInfo, 12);
      }
    } else {
      if (MLog.isLogLevelBlowInfo()) {
        MLog.info("BuiltInGameManager", "game: %s, is valid, not need to copy file from assets to sdcard", gameInfo);
      }
    }
  }

  private void notifyLoadResult(final GameLoadCallback callback, final GameInfo gameInfo, final int result) {
    if (null == callback) {
      return;
    }
    YYTaskExecutor.postToMainThread(new Runnable() {
      @Override
      public void run() {
        callback.onLoadResult(gameInfo, result);
      }
    });
  }

  /**
   * 检查本地是否已经有安装过
   */
  private boolean checkLocalGame(GameInfo gameInfo, GameLoadCallback callback) {
    // assetVer is compared against the numeric version suffix of each local file name below.
    int assetVer = StringUtils.safeParseInt(gameInfo.getModulerVer());
    boolean isValid = GameVersion.INSTANCE.isGameReady(gameInfo);
    if (MLog.isLogLevelBlowInfo()) {
      MLog.info("BuiltInGameManager", "game is valid: %s , gameInfo: %s", isValid, gameInfo);
    }
    //已经安装过，不需要重新安装
    if (isValid) {
      notifyLoadResult(callback, gameInfo, 1);
      return true;
    }
    //检测本地文件夹是否有存在资源包，没有可用的则删除整个目录
    String gameDirPath = GameDownloadUtils.getGameDir(gameInfo);
    File gameDir = new File(gameDirPath);
    if (gameDir.exists() && gameDir.isDirectory()) {
      File[] files = gameDir.listFiles();
      if (null != files && files.length > 0) {
        for (File file : files) {
          String name = file.getName();
          if (TextUtils.isEmpty(name)) {
            continue;
          }
          // Finished ".pkg" files and leftover ".pkg.tmp" copies are both considered; for example
          // "g1_7.pkg.tmp" becomes "g1_7", splits on "_" and yields version 7.
          if (name.endsWith(".pkg.tmp")) {
            name = name.substring(0, name.length() - ".pkg.tmp".length());
          } else if (name.endsWith(".pkg")) {
            name = name.substring(0, name.length() - ".pkg".length());
          }

          String[] vers = name.split("_");
          if (vers.length > 0) {
            String fileVersion = vers[vers.length - 1];
            int verNameInt = StringUtils.safeParseInt(fileVersion);
            // A local file with a higher version wins with code 2; for example, with asset version
            // 5, a file "g1_7.pkg" stops the copy.
            if (assetVer < verNameInt) {
              notifyLoadResult(callback, gameInfo, 2);
              return true;
            } else if (verNameInt == assetVer) {
              // For an equal version, when checkMD5 returns false the file is accepted without
              // hashing and with no callback; otherwise the file's MD5 must equal the asset's MD5
              // to report code 2.
              if (!RemoteGameDebugService.Companion.checkMD5(gameInfo.getGid())) {
                return true;
              }

              if (YYFileUtils.checkFileMd5(file, gameInfo.getModulerMd5(), 0)) {
                notifyLoadResult(callback, gameInfo, 2);
                return true;
              }
            }
          }
        }
      }
    }
    // Reached when no file qualified, for example only lower versions or MD5 mismatches; the whole
    // game directory is deleted before the asset copy is written.
    YYFileUtils.delete(gameDir);
    return false;
  }

  private boolean copyAssetToSd(String assetsPath, String sdPath) {
    if (MLog.isLogLevelBlowInfo()) {
      MLog.info("BuiltInGameManager", "copyAssetsFileToSd assetsPath: %s, sdPath: %s", assetsPath, sdPath);
    }
    boolean result = false;
    InputStream input = null;
    FileOutputStream output = null;
    try {
      AssetManager manager = RuntimeContext.sApplicationContext.getAssets();
      input = manager.open(assetsPath);
      // Writing to sdPath + ".tmp" first and renaming afterwards means a partial copy never
      // carries the final ".pkg" name.
      File sdFileTemp = FileUtils.createNewFile(sdPath + ".tmp");
      output = new FileOutputStream(sdFileTemp);
      byte[] buffer = new byte[1024];
      int read;
      while ((read = input.read(buffer)) != -1) {
        output.write(buffer, 0, read);
      }
      output.flush();
      //先写到临时文件，再重命名
      boolean tmp = sdFileTemp.renameTo(FileUtils.createNewFile(sdPath));
      result = tmp;
      if (!tmp) {
        MLog.error("BuiltInGameManager", "copyAssetsFileToSd rename failed sdFileTemp: %s, sdPath: %s", sdFileTemp.getAbsolutePath(), sdPath);
      }
      return tmp;
    } catch (Exception e) {
      MLog.error("BuiltInGameManager", "copyAssetsFileToSd error", e);
    } finally {
      try {
        if (null != input) {
          input.close();
        }

        if (null != output) {
          output.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return result;
  }
}
