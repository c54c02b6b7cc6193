/*
 * Names the configuration keys; each name is sent as the bssCode query value.
 */
package com.yy.appbase.unifyconfig;

/**
 * Keys of the server-delivered configurations.
 */
public enum BssCode {
    GAME_EMOJIS,
    TEAM_GAME_CONFIG,
    TEAM_GAME_MATCH_MSGS,
    GAME_SHARE_CONFIG
}
