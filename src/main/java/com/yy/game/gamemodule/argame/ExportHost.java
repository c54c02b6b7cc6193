/*
 * Holds the GameMessageController that ObserveExportRunnable is built with when a share page
 * opens.
 */
package com.yy.game.gamemodule.argame;

/**
 * Gives ObserveExportRunnable the share controller whose window and export status it watches.
 */
public class ExportHost {

    public final GameMessageController owner;

    public ExportHost(GameMessageController owner) {
        this.owner = owner;
    }
}
