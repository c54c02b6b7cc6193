/*
 * Applies a binary diff patch to a game's old package in a task handed to YYTaskExecutor, writes
 * the new package to the path from PatchPathResolverImpl, and reports the result through
 * PatchCallback. The task first compares the stored module MD5 with the target MD5, then checks
 * that both paths are present and that the patch path holds this game's patch file name. It then
 * runs BSPatch.patchFast and checks the output against gameInfo.getModulerMd5(). Each failure
 * after patching starts deletes the new file before onPatchError is called. Debug builds also show
 * a toast at each stage.
 */
package com.yy.game.download.patch;

import android.widget.Toast;

import com.yy.base.env.RuntimeContext;
import com.yy.base.featurelog.FeatureLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.base.utils.YYFileUtils;
import com.yy.game.download.GameDownloadUtils;
import com.yy.game.download.version.GameVersion;
import com.yy.hiyo.game.base.bean.BasicGameInfo;

import downloader.bspatch.BSPatch;

import java.io.File;
import java.io.IOException;

public class PatchApplier {

    /**
     * Returns at once; all checks and callbacks run inside the Runnable passed to
     * YYTaskExecutor.execute, so callers should not assume the callback arrives on their own
     * thread. When the game is already at the target MD5, neither callback method is invoked.
     */
    public void applyPatch(final String oldFilePath, final BasicGameInfo gameInfo, final String patchPath, final PatchCallback callback) {
        if(FeatureLog.isLogLevelBlowInfo()) {
            FeatureLog.i("FTPatch", "gameid = " + gameInfo.getGid() + " oldFilePath = " + oldFilePath + "   patchPath = "+patchPath);
        }

        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Without a callback no result could be delivered, so nothing is done at all, not
                // even the MD5 comparison.
                if (callback == null) {
                    return;
                }

                // The comparison ignores case, so a stored "ABC123" matches a target "abc123" and
                // counts as already up to date; the task then ends without a callback.
                String currModulerMd5 = GameVersion.INSTANCE.getModulerMd5(gameInfo.gid);
                if (StringUtils.equalsIgnoreCase(currModulerMd5, gameInfo.getModulerMd5())) {
                    if(FeatureLog.isLogLevelBlowInfo()) {
                        FeatureLog.i("FTPatch", "gameid = " + gameInfo.gid + "当前文件已经是最新文件");
                    }
                    return;
                }

                if (RuntimeContext.sIsDebuggable) {
                    ToastUtils.showToast(RuntimeContext.sApplicationContext, "start patch", Toast.LENGTH_SHORT);
                }
                // The isEmpty checks short-circuit, so contains is only evaluated on a non-empty
                // patch path. A patch whose path does not include this game's expected patch file
                // name is rejected before any file is read.
                if (StringUtils.isEmpty(oldFilePath) || StringUtils.isEmpty(patchPath) || !patchPath.contains(GameDownloadUtils.getPatchFileName(gameInfo))) {
                    String errMsg = "gameid = " + gameInfo.getGid() + " patch onError oldFilePath = " + oldFilePath + "  patchPath = "+patchPath + " !patchPath.contains(GameDownloadUtils.getPatchName(gameInfo)) = "+ !patchPath.contains(GameDownloadUtils.getPatchFileName(gameInfo));
                    if(FeatureLog.isLogLevelBlowInfo()) {
                        FeatureLog.i("FTPatch",errMsg );
                    }
                    callback.onPatchError(gameInfo, errMsg);
                    return;
                }
                // Pre-download games are written to the pre-download path and others to the
                // package path. The same path is deleted whenever patching or verification fails.
                String newFilePath = PatchPathResolverImpl.getInstance().resolvePath(gameInfo);
                File oldFile = new File(oldFilePath);
                File patchFile = new File(patchPath);
                boolean oldFileExists = oldFile.exists();
                boolean patchFileExists = patchFile.exists();

                if(FeatureLog.isLogLevelBlowInfo()) {
                    FeatureLog.i("FTPatch","gameid = " + gameInfo.getGid() + " oldFileExists = " + oldFileExists + "  patchFileExists = " + patchFileExists);
                }

                // Patching starts only when both inputs are on disk; otherwise the else branch
                // reports which of the two was missing.
                if (oldFileExists && patchFileExists) {
                    try {
                        // A return value of 1 is treated as success; any other value without an
                        // exception falls through to the generic error after the try block.
                        int result = BSPatch.patchFast(new File(oldFilePath), new File(newFilePath), new File(patchPath), 0);
                        if (result == 1) {
                            // Even a patch that applies cleanly is rejected unless the output's
                            // MD5 equals the target module MD5.
                            boolean isQquals = YYFileUtils.checkFileMd5(new File(newFilePath), gameInfo.getModulerMd5(), 0L);
                            if(FeatureLog.isLogLevelBlowInfo()) {
                                FeatureLog.i("FTPatch","gameid = " + gameInfo.getGid() + " patch md5  isQquals = " + isQquals);
                            }
                            if (isQquals) {
                                if (RuntimeContext.sIsDebuggable) {
                                    ToastUtils.showToast(RuntimeContext.sApplicationContext, "gameid = " + gameInfo.getGid() + "patch sucess", Toast.LENGTH_SHORT);
                                }

                                callback.onPatchSuccess(gameInfo);
                            } else {
                                if (RuntimeContext.sIsDebuggable) {
                                    ToastUtils.showToast(RuntimeContext.sApplicationContext, "gameid = " + gameInfo.getGid() + "patch fail! md5 不正确", Toast.LENGTH_SHORT);
                                }
                                String errMsg = "gameid = " + gameInfo.getGid() + " patch onError md5  isQquals = false";
                                if(FeatureLog.isLogLevelBlowInfo()) {
                                    FeatureLog.i("FTPatch",errMsg );
                                }
                                // The mismatched output is removed so that no later load picks up
                                // a package with the wrong content.
                                YYFileUtils.delete(new File(newFilePath));
                                callback.onPatchError(gameInfo, errMsg);
                            }

                            return;
                        }
                    } catch (IOException e) {
                        if (RuntimeContext.sIsDebuggable) {
                            ToastUtils.showToast(RuntimeContext.sApplicationContext, "gameid = " + gameInfo.getGid() + " patch exception, 文件非patch文件？", Toast.LENGTH_SHORT);
                        }

                        String errMsg = "gameid = " + gameInfo.getGid() + " patch exception = "+e;
                        if(FeatureLog.isLogLevelBlowInfo()) {
                            FeatureLog.i("FTPatch",errMsg );
                        }
                        e.printStackTrace();

                        // patchFast may have written part of the output before throwing, so it is
                        // deleted before the error is reported.
                        YYFileUtils.delete(new File(newFilePath));
                        callback.onPatchError(gameInfo, errMsg);
                        return;
                    }
                    // Reached only when patchFast returned a value other than 1 without throwing;
                    // the output is removed and a generic message is sent.
                    YYFileUtils.delete(new File(newFilePath));
                    callback.onPatchError(gameInfo, "未知错误！");
                } else {
                    // The message shows which input was missing. For example, "!oldFileExists =
                    // true  !patchFileExists = false" means only the old package was absent.
                    String errMsg = "gameid = " + gameInfo.getGid() + " patch onError !oldFileExists = " + !oldFileExists + "  !patchFileExists = " + !patchFileExists;
                    if(FeatureLog.isLogLevelBlowInfo()) {
                        FeatureLog.i("FTPatch",errMsg );
                    }
                    callback.onPatchError(gameInfo, errMsg);
                }
            }
        });
    }
}
