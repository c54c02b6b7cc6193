package com.yy.game.gamemodule.common;

import com.yy.base.logger.MLog;
import com.yy.hago.gamesdk.interfaces.IFileFunction;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * File store handed to the game SDK: reads and writes go to the given file functions, with an
 * in-memory cache in front so repeated reads of a game's value do not touch the disk.
 */
public class GameFileStore implements IFileFunction {

    private static final String TAG = "GameFileStore";
    private static final String NULL = "\u0000";

    private final IFileFunction fileFunction;
    private final Map<String, String> cache = new ConcurrentHashMap<>();

    public GameFileStore(IFileFunction fileFunction) {
        this.fileFunction = fileFunction;
    }

    private static String cacheKey(String gameId, String key) {
        return gameId + "/" + key;
    }

    @Override
    public String getRootDir() {
        return fileFunction.getRootDir();
    }

    @Override
    public File fileOf(String gameId, String key) {
        return fileFunction.fileOf(gameId, key);
    }

    @Override
    public boolean write(String gameId, String key, String value) {
        boolean ok = fileFunction.write(gameId, key, value);
        if (ok) {
            cache.put(cacheKey(gameId, key), value == null ? "" : value);
        } else {
            cache.remove(cacheKey(gameId, key));
            MLog.error(TAG, "write failed, game:%s key:%s", gameId, key);
        }
        return ok;
    }

    @Override
    public String read(String gameId, String key) {
        String ck = cacheKey(gameId, key);
        String cached = cache.get(ck);
        if (cached != null) {
            return NULL.equals(cached) ? null : cached;
        }
        String value = fileFunction.read(gameId, key);
        cache.put(ck, value == null ? NULL : value);
        return value;
    }

    @Override
    public boolean remove(String gameId, String key) {
        cache.remove(cacheKey(gameId, key));
        return fileFunction.remove(gameId, key);
    }

    /**
     * Forgets the cached values, e.g. after the files were cleared from outside.
     */
    public void clearCache() {
        cache.clear();
    }
}
