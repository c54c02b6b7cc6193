/*
 * Writes the given id list as JSON to the same storage file the loader reads, on whatever thread
 * runs it.
 */
package com.yy.game.gamemodule

import com.yy.base.utils.filestorage.FileStorageUtils
import com.yy.base.utils.json.JsonParser

public class PkGameCountSaver(private val list: List<String?>?) : Runnable {

    override fun run() {
        val json = JsonParser.toJson(list)
        FileStorageUtils.getInstance().saveToFile(true, json, "file_pk_game_count")
    }
}
