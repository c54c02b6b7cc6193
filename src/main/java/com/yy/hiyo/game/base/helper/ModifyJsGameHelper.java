/*
 * For each game in the first list that is a web game without a url, removes from the second list
 * every item whose wrapped game is that same object. Both lists are untyped. Only GameInfo and
 * GameDataBean games and SingleGameListItem and RoomGameItem items are recognised; anything else
 * is left alone.
 */
package com.yy.hiyo.game.base.helper;

import com.yy.game.module.channelgame.model.RoomGameItem;
import com.yy.hiyo.game.base.GameDataBean;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.SingleGameListItem;

import java.util.Iterator;
import java.util.List;

/**
 * Adjusts game lists for JS (web) games: a web game needs its url to run, so a list entry whose web
 * game has no url is removed. The games list and the items list are matched by identity (the game
 * object held by the item).
 */
public final class ModifyJsGameHelper {
    public static final Companion Companion = new Companion();

    private ModifyJsGameHelper() {
    }

    public static final class Companion {
        private Companion() {
        }

        public void modifyJsGame(List<?> games, List<?> items) {
            // A null list on either side means there is nothing to do.
            if (games == null || items == null) {
                return;
            }
            for (Object game : games) {
                if (!isUnplayableWebGame(game)) {
                    continue;
                }
                // Removal goes through the iterator so the items list can shrink while it is
                // walked, which means the items list must allow removal. The work grows as games
                // times items.
                Iterator<?> it = items.iterator();
                while (it.hasNext()) {
                    Object item = it.next();
                    // Matching is by identity, not equals, so an item holding an equal but
                    // different game object stays. gameOf returns null for unknown items, and an
                    // unplayable game is never null, so those items never match.
                    if (gameOf(item) == game) {
                        it.remove();
                    }
                }
            }
        }

        private static boolean isUnplayableWebGame(Object game) {
            if (game instanceof GameInfo) {
                GameInfo info = (GameInfo) game;
                // A web game with a null or "" url is unplayable; a non-web game is always kept.
                return info.isWebGame() && isEmpty(info.getModulerUrl());
            }
            if (game instanceof GameDataBean) {
                GameDataBean bean = (GameDataBean) game;
                return bean.isWebGame() && isEmpty(bean.getUrl());
            }
            return false;
        }

        private static Object gameOf(Object item) {
            if (item instanceof SingleGameListItem) {
                return ((SingleGameListItem) item).dataItem;
            }
            if (item instanceof RoomGameItem) {
                return ((RoomGameItem) item).gameData;
            }
            return null;
        }

        private static boolean isEmpty(String s) {
            return s == null || s.isEmpty();
        }
    }
}
