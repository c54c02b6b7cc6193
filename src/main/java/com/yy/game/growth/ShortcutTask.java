/*
 * Carries one shortcut request unchanged from GameShortcutExperiment.start to ShortcutCreateTask:
 * the owning experiment, the icon style, the game, the trigger type and the callback. All fields
 * are final and set only in the constructor. Nothing is checked, so the callback in particular may
 * be null, as GameShortcutController passes it.
 */
package com.yy.game.growth;

import com.yy.hiyo.game.base.bean.GameInfo;

/**
 * One request to put a game's shortcut on the desktop: the experiment it belongs to, the icon
 * style, the game, what triggered it and who hears that it was added.
 */
public class ShortcutTask {

    /** Hears that the shortcut was added. */
    public interface Callback {
        /**
         * Not invoked by GameShortcutExperiment.createShortcut, which reports a failed add
         * instead.
         */
        void onShortcutAdded();
    }

    private final GameShortcutExperiment experiment;
    private final GameShortcutExperiment.IconInfo iconInfo;
    private final GameInfo gameInfo;
    private final String triggerType;
    private final Callback callback;

    public ShortcutTask(GameShortcutExperiment experiment, GameShortcutExperiment.IconInfo iconInfo, GameInfo gameInfo,
                        String triggerType, Callback callback) {
        this.experiment = experiment;
        this.iconInfo = iconInfo;
        this.gameInfo = gameInfo;
        this.triggerType = triggerType;
        this.callback = callback;
    }

    public GameShortcutExperiment getExperiment() {
        return experiment;
    }

    public GameShortcutExperiment.IconInfo getIconInfo() {
        return iconInfo;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public Callback getCallback() {
        return callback;
    }
}
