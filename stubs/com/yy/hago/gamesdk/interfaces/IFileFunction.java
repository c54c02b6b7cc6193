/*
 * Stand-in for the game SDK (com.yy.hago.gamesdk, not served): small working replacement, only the
 * members this module calls. The host's file store for games, as the SDK uses it:
 * key/value text storage scoped by game. The defaults keep the values in files under the store's
 * root directory (the process temp directory unless the implementation names another one), so
 * an implementation needs to override nothing.
 */
package com.yy.hago.gamesdk.interfaces;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public interface IFileFunction {

    /** Root directory under which the store keeps each game's files. */
    default String getRootDir() {
        return new File(System.getProperty("java.io.tmpdir", "."), "hago_game_store").getAbsolutePath();
    }

    default File fileOf(String gameId, String key) {
        File dir = new File(getRootDir(), gameId == null ? "_" : gameId);
        return new File(dir, Integer.toHexString(key == null ? 0 : key.hashCode()) + ".txt");
    }

    default boolean write(String gameId, String key, String value) {
        File file = fileOf(gameId, key);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    default String read(String gameId, String key) {
        File file = fileOf(gameId, key);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    default boolean remove(String gameId, String key) {
        File file = fileOf(gameId, key);
        return !file.exists() || file.delete();
    }
}
