/*
 * Fills an EngineConfig for a game launch from the GamePlayContext, its GameInfo, per-game server
 * config and local setting flags. It also exposes the per-game directory layout under an external
 * game root. makeEngineConfig creates the shared, writable and cache directories before pointing
 * the config at them. It resolves the game language and stores it in both the config and the
 * running game data. In debuggable builds it shows toasts for the version, direct connection and
 * thread separation. Language resolution tries a fixed order of match rules and never returns an
 * empty string.
 */
package com.yy.game.module.gameroom.ui

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.yy.appbase.kvomodule.KvoModuleManager
import com.yy.appbase.ui.toast.TopToastUtils
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.utils.SettingFlags
import com.yy.base.utils.StringUtils
import com.yy.base.utils.SystemUtils
import com.yy.base.utils.ToastUtils
import com.yy.base.utils.YYFileUtils
import com.yy.base.utils.filestorage.FileStorageUtils
import com.yy.game.cocos2d.EngineConfig
import com.yy.game.download.version.GameVersion
import com.yy.game.gameproxy.appcallgame.AppCallGameConfig
import com.yy.hiyo.game.base.bean.BasicGameInfo
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.base.config.GameCommonConfig
import com.yy.hiyo.game.base.config.GameWebSockectConfig
import com.yy.hiyo.game.kvomodule.GameInfoModule
import com.yy.hiyo.game.kvomodule.GameInfoModuleData
import com.yy.hiyo.game.service.bean.GamePlayContext
import java.io.File

object GameEngineConfigHelper {

/**
 * Computed once, on first use of the object, as the external root plus /game/. It ends with a
 * separator, so every path helper below appends directly to it.
 */
private val gameRootDir = StringBuilder()
        .append(FileStorageUtils.getInstance().externalFileRootDir)
        .append(File.separator).append("game")
        .append(File.separator).toString()

@JvmStatic
fun makeEngineConfig(gamePlayContext: GamePlayContext, context: Context, config: EngineConfig): EngineConfig {
    MLog.verbose("MakeEngineConfig", "MakeEngineConfig start")
    config.setGid(gamePlayContext.gameInfo.gid)

    // gameUrl is copied only when present; otherwise whatever URL the config already holds is
    // kept.
    if (gamePlayContext.gameUrl != null) {
        config.setGameUrl(gamePlayContext.gameUrl)
    }
    config.isSurfaceViewMediaOverlay = gamePlayContext.isSurfaceViewMediaOverlay
    config.isSurfaceViewOnTop = gamePlayContext.isSurfaceViewOnTop
    // For any game mode other than 10, the gid and room id are written to the process-wide
    // AppCallGameConfig. For mode 10 the previous values stay.
    if (gamePlayContext.gameInfo != null && gamePlayContext.gameInfo.gameMode != 10) {
        AppCallGameConfig.gid = gamePlayContext.gameInfo.getGid()
        AppCallGameConfig.roomId = gamePlayContext.roomId
    }

    config.isTrans = gamePlayContext.isTrans

    // Each directory is created before it is assigned, so the engine only receives paths that
    // exist.
    val sharedWriteablePath = getSharedWritableDir()
    YYFileUtils.ensureFileDirExists(sharedWriteablePath)
    config.sharedWritableDir = sharedWriteablePath

    //write game root path
    val path = getWriteableDir(gamePlayContext.gameInfo)
    YYFileUtils.ensureFileDirExists(path)
    config.writeableDir = path

    //write game cache path
    val cachePath = getCacheDir(gamePlayContext.gameInfo)
    YYFileUtils.ensureFileDirExists(cachePath)
    config.cacheDir = cachePath

    showGameVersionToast(GameVersion.getModulerVer(gamePlayContext.gameInfo.gid))

    // The same resolved value goes to the running game data and to the engine config, so both
    // agree.
    val realLang = getGameLang(gamePlayContext.gameInfo)
    applyGameLang(realLang)
    config.lang = realLang

    config.gameType = gamePlayContext.gameInfo.gameType

    //直连引擎
    val isWebSocket = isWebSocketEnabled(gamePlayContext.gameInfo)
    showDirectEngineToast(isWebSocket)
    config.isWebSocketEnabled = isWebSocket

    //引擎线程分离
    val isSeparateThead = isSeparateThreadEnabled(gamePlayContext.gameInfo)
    showSeparateThreadToast(isSeparateThead)

    // Web games get engine type 9 and all others get 1.
    if (gamePlayContext.gameInfo.isWebGame) {
        config.engineType = 9
    } else {
        config.engineType = 1
    }

    //arEngine
    config.isArGame = gamePlayContext.gameInfo.isARGame
    config.gameMode = gamePlayContext.gameInfo.gameMode
    config.isSeparateThread = isSeparateThead
    config.isHorizontalScreen = gamePlayContext.gameInfo.isHorizontalScreen
    //debug包日志等级
    if (SystemUtils.isCpPackage()) {
        config.logLevel = MLog.getVerboseLevel()
    } else {
        config.logLevel = MLog.getLogLevel()
    }
    config.isWebAudioDebug = SettingFlags.getBoolean("key_game_web_audio_debug", false)
    // Loop mode is allowed for every game mode except 8.
    config.allowLoopMode = gamePlayContext.gameInfo.gameMode != 8
    // JS AR games use js_ar, other JS games use jsEngine, and non-JS games use luaEngine. isARGame
    // only matters for JS games here.
    config.engineName = if (gamePlayContext.gameInfo.isJSGame) {
        if (gamePlayContext.gameInfo.isARGame) "js_ar"
        else "jsEngine"
    } else {
        "luaEngine"
    }

    MLog.verbose("MakeEngineConfig", "MakeEngineConfig end")
    return config
}

/**
 * A positive socketType on the game info wins; zero or below falls back to the server config for
 * the gid. Only 2 enables the direct connection. For example, socketType 0 with config 2 gives
 * true, while socketType 1 gives false without reading the config.
 */
private fun isWebSocketEnabled(gameInfo: GameInfo): Boolean {
    var socketType = gameInfo.socketType
    if (socketType > 0) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("MakeEngineConfig", "use game info socketType:%d", socketType)
        }
    } else {

        socketType = GameWebSockectConfig.getWebSockectType(gameInfo.gid)
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("MakeEngineConfig", "use boss config socketType:%d", socketType)
        }
    }
    return socketType == 2
}

private fun isSeparateThreadEnabled(gameInfo: GameInfo): Boolean {
    // In debuggable builds a local flag forces separation on; otherwise the per-gid common config
    // decides.
    if (RuntimeContext.sIsDebuggable && SettingFlags.getBoolean("key_game_speart_thread_debug", false)) {
        return true
    }
    val separateThread = GameCommonConfig.getSeparatethreadOpen(gameInfo.gid)
    if (MLog.isLogLevelBlowInfo()) {
        MLog.info("MakeEngineConfig", "use boss config isSeparateThread: %s", separateThread)
    }
    return separateThread
}

private fun showDirectEngineToast(isWebSocket: Boolean) {
    // Shown only in debuggable builds, and only when the feature is on.
    if (RuntimeContext.sIsDebuggable) {
        if (isWebSocket) {
            TopToastUtils.showToast("该游戏使用了引擎直连！", Toast.LENGTH_LONG)
        }
    }
}

private fun showSeparateThreadToast(isSeparateThread: Boolean) {
    // Same rule as the direct-connection toast, but shown through ToastUtils with the application
    // context.
    if (RuntimeContext.sIsDebuggable) {
        if (isSeparateThread) {
            ToastUtils.showToast(RuntimeContext.sApplicationContext, "该游戏使用了引擎线程分离！", Toast.LENGTH_LONG)
        }
    }
}

private fun showGameVersionToast(gameVersion: String?) {
    // Shown in debuggable builds and CP packages.
    if (RuntimeContext.sIsDebuggable || SystemUtils.isCpPackage()) {
        TopToastUtils.showToast(StringUtils.format("游戏版本号为%s", gameVersion), Toast.LENGTH_LONG)
    }
}

private fun applyGameLang(realLang: String) {
    // The result is typed Any?, so the is-check skips the write when the lookup returns null or
    // another type.
    val data: Any? = KvoModuleManager.getModuleData<GameInfoModuleData>(GameInfoModule::class.java)
    if (data is GameInfoModuleData) {
        data.runningGameData.curGameLang = realLang
    }
}

fun getGameLang(gameInfo: GameInfo): String {
    // When the useoldgamelangselect flag is set, the stored lcid path is used; otherwise the
    // language comes from the device and game info.
    return if (SettingFlags.getBoolean("useoldgamelangselect", false)) getLangFromSettings(gameInfo) else getDefaultLang(gameInfo)
}

private fun getLangFromSettings(gameInfo: GameInfo): String {
    var lang = SettingFlags.getStringValue("lcid")
    if (MLog.isLogLevelBlowInfo()) {
        MLog.info("MakeEngineConfig", "lcid:%s", lang)
    }
    // A non-empty stored lcid is returned as is, even if the game does not list it. Only an empty
    // one falls through to resolveLang.
    if (StringUtils.isEmpty(lang)) {
        lang = resolveLang(gameInfo)
    }
    if (MLog.isLogLevelBlowInfo()) {
        MLog.info("MakeEngineConfig", "last lcid:%s", lang)
    }

    return lang
}

private fun getDefaultLang(gameInfo: GameInfo): String {
    return resolveLang(gameInfo)
}

/**
 * Tries the following in order: an exact language match, then language-country, then any entry
 * starting with language-, then an entry matching the country. After that it falls back to the
 * game default, then the first list entry, then en. For example, a device with id and ID and the
 * list [en, id-ID] fails the exact match and takes id-ID at the second step.
 */
private fun resolveLang(gameInfo: GameInfo?): String {
    var curIsoLanguage = SystemUtils.getLang()
    // A device reporting in is rewritten to id before matching.
    if (curIsoLanguage != null && StringUtils.equalsIgnoreCase(curIsoLanguage, "in")) {
        curIsoLanguage = "id"
    }
    val curIsoCountry = SystemUtils.getTheSystemCountry()
    if (MLog.isLogLevelBlowInfo()) {
        MLog.info("MakeEngineConfig", "phoneLang %s phoneCountry %s", curIsoLanguage, curIsoCountry)
    }
    var lang = ""
    // Without game info the device language is returned unfiltered, or en if it is empty.
    if (gameInfo == null) {
        val langName: String
        if (TextUtils.isEmpty(curIsoLanguage)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("MakeEngineConfig", "lang empty,set default to en")
            }
            langName = "en"
        } else {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("MakeEngineConfig", "lang empty, set default to curPhoneLang %s", curIsoLanguage)
            }
            langName = curIsoLanguage
        }
        return langName
    }
    val langs = gameInfo.langList
    val defaultLang = gameInfo.defLang
    val supportlist = langs?.toString() ?: ""
    MLog.info("MakeEngineConfig", "supportlist %s deflang %s", supportlist, defaultLang)
    // With no device language, list matching is skipped and the game default is used.
    if (StringUtils.isEmpty(curIsoLanguage)) {
        //不支持默认语言
        lang = defaultLang
    } else if (langs != null && langs.size > 0) {
        // The first match wins, so list order decides between candidates.
        for (langOpt in langs) {
            if (StringUtils.equalsIgnoreCase(curIsoLanguage, langOpt)) {
                lang = langOpt
                break
            }
        }
        if (StringUtils.isEmpty(lang) && StringUtils.isNotEmpty(curIsoCountry)) {
            //以 - 连接的语言+地区
            val countryLang = curIsoLanguage + "-" + curIsoCountry
            for (langOpt in langs) {
                if (StringUtils.equalsIgnoreCase(countryLang, langOpt)) {
                    lang = langOpt
                    break
                }
            }
        }
        if (StringUtils.isEmpty(lang)) {
            //仅仅匹配语言
            val prefix = "$curIsoLanguage-"
            for (langOpt in langs) {
                if (StringUtils.startsWithIgnoreCase(langOpt, prefix)) {
                    lang = langOpt
                    break
                }
            }

        }
        if (StringUtils.isEmpty(lang) && StringUtils.isNotEmpty(curIsoCountry)) {
            // A country containing a dash must equal an entry exactly; otherwise entries ending in
            // -country match. For example, country US with [fr-FR, es-US] picks es-US, even though
            // its language differs from the device.
            val isLang = curIsoCountry!!.contains("-")
            var prefix = ""
            if (!isLang) {
                prefix = "-$curIsoCountry"
            }
            for (langOpt in langs) {
                if (isLang) {
                    if (StringUtils.equalsIgnoreCase(langOpt, curIsoCountry)) {
                        lang = langOpt
                        break
                    }
                } else {
                    if (StringUtils.endsWithIgnoreCase(langOpt, prefix)) {
                        lang = langOpt
                        break
                    }
                }

            }
        }
        if (StringUtils.isEmpty(lang)) {
            //仍然没有匹配到则生成默认语言
            lang = defaultLang
        }

    } else {
        //不支持默认语言
        lang = defaultLang
    }
    // Also covers an empty default when the list is non-empty, including the branch where the
    // device language was empty.
    if (TextUtils.isEmpty(lang) && langs != null && langs.size > 0) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("MakeEngineConfig", "lang set index 0 inlist")
        }
        lang = langs[0]
    }
    // Last resort, so the result is never empty.
    if (TextUtils.isEmpty(lang)) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("MakeEngineConfig", "lang empty,set default to en")
        }
        lang = "en"
    }
    if (MLog.isLogLevelBlowInfo()) {
        MLog.info("MakeEngineConfig", "result lang %s", lang)
    }
    return lang
}

fun getWriteableDir(gameInfo: BasicGameInfo): String {
    // For example, gid abc gives <external root>/game/writeable/abc/, with a trailing separator.
    return gameRootDir + "writeable" + File.separator + gameInfo.gid + File.separator
}

fun getCacheDir(gameInfo: BasicGameInfo): String {
    // Yields the same path as getGameCacheDir for the same gid.
    return gameRootDir + "cache" + File.separator + gameInfo.gid + File.separator
}

fun getCachePath(gid: String, path: String): String {
    // Appends path after the gid folder without adding a trailing separator.
    return gameRootDir + "cache" + File.separator + gid + File.separator + path
}

fun getGameCacheDir(gid: String): String {
    return gameRootDir + "cache" + File.separator + gid + File.separator
}

private fun getSharedWritableDir(): String {
    // Shared by all games; it has no gid segment.
    return gameRootDir + "sharedWritableDir" + File.separator
}
}
