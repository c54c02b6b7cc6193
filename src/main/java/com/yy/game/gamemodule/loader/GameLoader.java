/*
 * Collects a game's unpacked package directories and resolves relative file paths against them.
 * start resets the start time and the package set, then returns a PreloadCallback bound to this
 * loader. loadPackage appends existing directories in insertion order. resolvePath searches the
 * most recently added directory first, then falls back to the SDK's per-game file root. The
 * package set is synchronized because packages may be added and read through different calls.
 */
package com.yy.game.gamemodule.loader;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.yy.base.env.RuntimeContext;
import com.yy.game.gamemodule.GameLog;
import com.yy.game.report.GamePlayReporter;
import com.yy.hago.gamesdk.cache.GameFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads one game's packages for the game SDK: the SDK's preload answer (PreloadCallback) hands
 * over the unzipped package directories, which are added in order to the game's search path;
 * {@link #resolvePath(String)} finds a file in them. liveData turns true once the packages are
 * ready, false when the preload failed.
 */
public class GameLoader {

    private static final String TAG = "GameLoader";

    /**
     * What is being loaded.
     */
    public static class LoadInfo {
        private final String gameId;
        private final GamePlayReporter reporter = new GamePlayReporter();

        LoadInfo(String gameId) {
            // A null game id becomes empty, so the reporter and rootDir never receive null.
            this.gameId = gameId == null ? "" : gameId;
            reporter.setGameId(this.gameId);
        }

        public String getGameId() {
            return gameId;
        }

        /** The play reports of the game loaded; the loader reports its unzip step through it. */
        public GamePlayReporter getReporter() {
            return reporter;
        }
    }

    private final LoadInfo loadInfo;
    private final String packagePath;
    private final MutableLiveData<Boolean> liveData = new MutableLiveData<>();
    /**
     * LinkedHashSet keeps the insertion order that resolvePath walks backwards. A directory added
     * twice keeps its first position. The synchronized wrapper guards single calls, and
     * getPackages locks the set while copying it.
     */
    private final Set<String> packages = Collections.synchronizedSet(new LinkedHashSet<String>());
    /**
     * Set at construction and reset on every start, so getStartTime measures from the latest load
     * attempt.
     */
    private long startTime = System.currentTimeMillis();

    /**
     * @param gameId      the game
     * @param packagePath the game's own package directory, absolute or relative to its file root
     */
    public GameLoader(String gameId, String packagePath) {
        this.loadInfo = new LoadInfo(gameId);
        this.packagePath = packagePath == null ? "" : packagePath;
    }

    /**
     * Starts a load: clears the packages and returns the callback the SDK's preload answers to.
     */
    public PreloadCallback start() {
        startTime = System.currentTimeMillis();
        // Clearing the set means a restarted load never searches directories left over from an
        // earlier attempt.
        packages.clear();
        return new PreloadCallback(this);
    }

    public LoadInfo getLoadInfo() {
        return loadInfo;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public long getStartTime() {
        return startTime;
    }

    public MutableLiveData<Boolean> getLiveData() {
        return liveData;
    }

    /**
     * Adds a package directory to the search path; a path that does not exist is skipped.
     */
    public void loadPackage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path);
        // Existence is checked only when a directory is added. A directory deleted later stays in
        // the list, but resolvePath checks each candidate file before using it.
        if (!dir.exists()) {
            GameLog.warn(TAG, "package not found: %s", path);
            return;
        }
        // Stored as an absolute path, so later lookups do not depend on the working directory at
        // resolve time.
        packages.add(dir.getAbsolutePath());
        GameLog.info(TAG, "package loaded: %s", dir.getAbsolutePath());
    }

    public List<String> getPackages() {
        // Iterating a synchronized set requires holding the set's own lock. The copy lets callers
        // loop over it without holding that lock.
        synchronized (packages) {
            return new ArrayList<>(packages);
        }
    }

    /**
     * Resolves a path: an absolute path stays; a relative one is looked up in the loaded
     * packages, latest first, then taken relative to the game's file root.
     */
    public String resolvePath(String path) {
        if (TextUtils.isEmpty(path)) {
            // An empty path returns the game's root directory itself, which is empty when the SDK
            // gives no root.
            return rootDir();
        }
        File file = new File(path);
        if (file.isAbsolute()) {
            return file.getAbsolutePath();
        }
        List<String> dirs = getPackages();
        // Latest first: with packages [base, patch] both holding main.js, resolvePath("main.js")
        // returns patch/main.js. A file only in base is still found in base.
        for (int i = dirs.size() - 1; i >= 0; i--) {
            File candidate = new File(dirs.get(i), path);
            if (candidate.exists()) {
                return candidate.getAbsolutePath();
            }
        }
        String root = rootDir();
        // With no root, the relative path comes back unchanged, so callers may receive a relative
        // path.
        return TextUtils.isEmpty(root) ? path : new File(root, path).getAbsolutePath();
    }

    private String rootDir() {
        Context context = RuntimeContext.sApplicationContext;
        String root = GameFile.getGameFileRootDir(context, loadInfo.getGameId());
        // A null root becomes empty, so callers only have to test for emptiness.
        return root == null ? "" : root;
    }
}
