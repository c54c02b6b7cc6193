/*
 * Gson type token for a map from string keys to GameVersionInfo.
 */
package com.yy.game.download.version

import com.google.gson.reflect.TypeToken

class GameInfoMapTypeToken internal constructor(): TypeToken<Map<String, GameVersionInfo>>()
