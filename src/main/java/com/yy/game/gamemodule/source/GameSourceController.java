/*
 * Runs the game storage page. An open message builds the page once, making one row per game
 * downloaded in GameVersion. Each row gets its name and icon from IGameInfoService when that
 * service has them. The rows are kept in sources and sorted in place by the current filter and
 * direction before every display. The window's filter and delete callbacks change that list. A
 * download-finished notification only asks the dialog presenter whether to show its prompt.
 */
package com.yy.game.gamemodule.source;

import android.os.Message;

import com.yy.appbase.AppbaseMsgDef;
import com.yy.appbase.core.DefaultWindowController;
import com.yy.appbase.notify.NotificationIdDef;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.Environment;
import com.yy.framework.core.Notification;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.game.download.version.GameVersion;
import com.yy.game.download.version.GameVersionInfo;
import com.yy.game.module.gamesource.GameSourceDialogPresenter;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameInfoService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game source (storage) manager: opens the page on OPEN_GAME_SOURCE_PAGE with the downloaded
 * games from the version registry, sorts them by the chosen filter and deletes one on request.
 * Each finished download gives the storage prompt a chance to show.
 */
public class GameSourceController extends DefaultWindowController implements IHolderListener {
    private final GameSourceDialogPresenter presenter;
    private SourceWindow window;
    /**
     * Shared by loading, sorting, deleting and getSources. After any display its order is the
     * current sort.
     */
    private final List<GameSourceInfo> sources = new ArrayList<>();
    private SourceFilterType filterType = SourceFilterType.SIZE;
    /**
     * Rows start sorted by size, largest first, until the user picks another filter.
     */
    private boolean descending = true;

    public GameSourceController(Environment environment) {
        super(environment);
        presenter = new GameSourceDialogPresenter(mDialogLinkManager);
        registerMessage(AppbaseMsgDef.OPEN_GAME_SOURCE_PAGE);
        registerNotification(NotificationIdDef.GAME_DOWNLOAD_FINISH);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == AppbaseMsgDef.OPEN_GAME_SOURCE_PAGE) {
            openPage();
        }
    }

    @Override
    public void notify(Notification notification) {
        if (notification.id == NotificationIdDef.GAME_DOWNLOAD_FINISH) {
            presenter.showDialogIfNeed();
        }
    }

    private void openPage() {
        // An open message while the window is still on the stack does nothing, so a second copy is
        // never pushed.
        if (window != null && mWindowMgr.hasWindow(window)) {
            return;
        }
        window = new SourceWindow(mContext, this, "GameSource");
        // Reloads from the registry on every open, so downloads and deletes since the last visit
        // appear. The filter and direction carry over from before.
        loadSources();
        window.setFilter(filterType, descending);
        showSources();
        mWindowMgr.pushWindow(window, true);
    }

    private void loadSources() {
        sources.clear();
        IGameInfoService infoService = ServiceManagerProxy.getService(IGameInfoService.class);
        for (GameVersionInfo versionInfo : GameVersion.INSTANCE.getDownloadGames()) {
            GameSourceInfo info = new GameSourceInfo(versionInfo.getGameId());
            GameInfo gameInfo = infoService != null ? infoService.getGameInfoByGid(versionInfo.getGameId()) : null;
            // With no game info, or no name in it, the row shows the raw game id as its name. A
            // missing icon becomes an empty string.
            info.name = gameInfo != null && gameInfo.getGname() != null ? gameInfo.getGname() : versionInfo.getGameId();
            info.iconUrl = gameInfo != null && gameInfo.getIconUrl() != null ? gameInfo.getIconUrl() : "";
            info.setSizeBytes(versionInfo.getSize());
            info.setLastPlayTimeMs(versionInfo.getLastPlay());
            info.playCount = versionInfo.getCount();
            sources.add(info);
        }
    }

    private void showSources() {
        // Sorts the shared list in place, and getSources reflects this order.
        Collections.sort(sources, GameSourceInfo.comparator(filterType, descending));
        if (window != null) {
            window.setSources(filterType, sources);
        }
    }

    /** The rows in the order shown. */
    public List<GameSourceInfo> getSources() {
        // Returns a new list, so callers cannot reorder or shrink the one the page sorts.
        return new ArrayList<>(sources);
    }

    /**
     * A row reports its stored direction; picking the current filter again flips the direction.
     */
    @Override
    public void onFilterChanged(SourceFilterType type, boolean rowDescending) {
        // The comparison must read the old filterType before it is overwritten. For example, from
        // SIZE descending, picking SIZE again gives ascending, while picking PLAY_COUNT takes the
        // direction that row passed in.
        descending = type == filterType ? !descending : rowDescending;
        filterType = type;
        if (window != null) {
            window.setFilter(type, descending);
        }
        showSources();
    }

    @Override
    public void onItemClick(GameSourceInfo info) {
        // A card shows its game's figures only; it has no page of its own.
    }

    /** Deletes the game's package through the registry (which stops it from downloading again). */
    @Override
    public void onDelete(GameSourceInfo info) {
        GameVersion.INSTANCE.deleteGame(info.gid, true, false);
        // The row is dropped from the local list right after the registry call, without reloading
        // from the registry.
        sources.remove(info);
        showSources();
    }

    @Override
    public void onBack() {
        if (window != null) {
            mWindowMgr.popWindow(true, window);
        }
    }

    @Override
    public void onWindowDetach(AbstractWindow w) {
        if (w == window) {
            // Dropping the reference once the page is gone lets the next open message build a new
            // window.
            window = null;
        }
    }
}
