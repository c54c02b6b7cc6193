/*
 * Decides whether to show the game storage dialog and handles its outcome. showDialogIfNeed counts
 * calls and, from the third on, shows the dialog only if this presenter has not shown it yet, the
 * link manager allows it, and the downloaded game size in megabytes exceeds a setting-defined
 * limit. The dialog calls back onGotIt or onDismiss. onGotIt sets pendingEnter so that the later
 * onDismiss opens the storage page, while hideDialogIfNeed clears it so an outside hide opens
 * nothing.
 */
package com.yy.game.module.gamesource;

import com.yy.appbase.AppbaseMsgDef;
import com.yy.base.logger.MLog;
import com.yy.base.utils.SettingFlags;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;
import com.yy.game.download.version.GameVersion;
import com.yy.hiyo.game.source.IGameSourceDialoger;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

public class GameSourceDialogPresenter implements GameSourceListener, IGameSourceDialoger {
    private DialogLinkManager linkManager;

    private int showCount = 0;

    private GameSourceDialog dialog;
    private boolean pendingEnter = false;
    private boolean dialogShown = false;

    public GameSourceDialogPresenter(DialogLinkManager linkManager) {
        this.linkManager = linkManager;
    }

    public void showDialogIfNeed() {
        showCount++;
        // Calls one and two only count; the third call is the first to check canShowDialog.
        if (showCount > 2) {
            if (canShowDialog()) {
                showDialog();
            }
        }
    }

    public void hideDialogIfNeed() {
        dismissDialog();
        pendingEnter = false;
    }

    private boolean canShowDialog() {
        // dialogShown is set in showDialog and never cleared, so one presenter shows the dialog at
        // most once.
        if (dialogShown) {
            return false;
        }

        if (!IGameSourceDialoger.canShow(linkManager)) {
            return false;
        }

        long totalSize = GameVersion.INSTANCE.getTotalSize();
        // Integer division truncates: 262,144,000 bytes gives 250 and passes the default limit of
        // 200, while anything under 201 MB comes out at 200 or less and is rejected.
        totalSize /= 1024 * 1024;

        int limitSize = SettingFlags.getIntValue("game_source_limit_size", 200);
        if (totalSize <= limitSize) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameSourceDialogPresenter", "canShow total size");
            }
            return false;
        }

        return true;
    }

    private void showDialog() {
        // The null check stops a second dialog from being queued while one is still held.
        if (dialog == null) {
            dialog = new GameSourceDialog(this);
            linkManager.showDialog(dialog);

            dialogShown = true;
            SettingFlags.setLongValue("key_game_source_tips_last_time", System.currentTimeMillis());
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023771").put("function_id", "storage_pop_show"));
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismissIfShowing();
            dialog = null;
        }
    }

    @Override
    public void onDismiss(boolean selectNotNotify) {
        dismissDialog();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameSourceDialogPresenter", "onDismiss selectNotNotify: %b", selectNotNotify);
        }
        // Stored on every dismissal, so an unticked box writes false and clears an earlier true.
        SettingFlags.setBoolean("key_game_source_not_tips", selectNotNotify);

        if (selectNotNotify) {
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023771").put("function_id", "storage_pop_never").put("sort_size", "" + (GameVersion.INSTANCE.getTotalSize() / (1024 * 1024))));
        }

        if (pendingEnter) {
            MsgDispatcher.getInstance().sendMessage(AppbaseMsgDef.OPEN_GAME_SOURCE_PAGE);
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023771").put("function_id", "storage_pop_enter").put("sort_size", "" + (GameVersion.INSTANCE.getTotalSize() / (1024 * 1024))));
        }

        pendingEnter = false;
    }


    @Override
    public void onGotIt() {
        // The dialog posts its dismiss message, so onDismiss runs after pendingEnter is set below.
        dismissDialog();
        pendingEnter = true;
    }
}
