/*
 * Appends the PK game ids saved as JSON to the reporter's in-memory list; a parse failure is only
 * printed, leaving that list unchanged.
 */
package com.yy.game.gamemodule

import com.yy.base.utils.filestorage.FileStorageUtils
import com.yy.base.utils.json.JsonParser

public object PkGameCountLoader : Runnable {
    override fun run() {
        val file = FileStorageUtils.getInstance().getStrFromFile(true, "file_pk_game_count")
        try {
            PkGameStatsReporter.gameIds.addAll(JsonParser.parseJsonList(file, String::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
