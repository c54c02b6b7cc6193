/*
 * Builds statistics events under one event id, tagging each with the game's gid and the number of
 * friends that can be invited. A mode click also records the mode's id. Missing inputs turn into
 * empty or zero values instead of being skipped.
 */
package com.yy.game.gamemodule.teamgame.modecenter.helper;

import com.yy.appbase.kvo.FindFriend;
import com.yy.game.gamemodule.teamgame.modecenter.ModeCenterGameContext;
import com.yy.hiyo.game.base.gamemode.GameModeInfo;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.List;

/**
 * Reports the clicks of the mode center (friend entry, mode) with the game and how many
 * friends can be invited.
 */
public final class ModeCenterHelper {
    private static final String EVENT_ID = "20023771";

    /**
     * The private constructor leaves only the static methods usable.
     */
    private ModeCenterHelper() {
    }

    public static void onInviteClick(ModeCenterGameContext context, List<FindFriend> friends) {
        HiidoStatis.reportEvent(base("mode_center_invite_click", context, friends));
    }

    public static void onModeClick(ModeCenterGameContext context, GameModeInfo mode, List<FindFriend> friends) {
        HiidoEvent event = base("mode_center_mode_click", context, friends);
        // The mode_id field is left out when no mode is given.
        if (mode != null) {
            event.put("mode_id", String.valueOf(mode.getId()));
        }
        HiidoStatis.reportEvent(event);
    }

    private static HiidoEvent base(String functionId, ModeCenterGameContext context, List<FindFriend> friends) {
        // The gid is empty when either the context or its game is missing. A null friend list
        // counts as 0 friends.
        String gid = context == null || context.getGameInfo() == null ? "" : context.getGameInfo().getGid();
        return HiidoEvent.obtain().eventId(EVENT_ID)
                .put("function_id", functionId)
                .put("gid", gid)
                .put("friend_num", String.valueOf(friends == null ? 0 : friends.size()));
    }
}
