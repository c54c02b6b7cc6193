/*
 * Turns a user-profile lookup into game user records and hands them to the config with a result
 * code. Both success and failure do their work inside YYTaskExecutor.execute. On success, one
 * GameUserInfo per profile is appended to the caller's list and sent with code 0. On failure, the
 * list is sent unchanged with the error message and code 1.
 */
package com.yy.game.gamemodule.webgame

import com.yy.appbase.kvo.UserInfoKS
import com.yy.appbase.service.callback.OnProfileCallback
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.DateUtils
import com.yy.game.module.jscallappmodule.model.GameUserInfo

internal class UserProfileCallback constructor(
    private val config: WebGameConfig,
    private val list: MutableList<GameUserInfo>,
    private val requestType: Int
) : OnProfileCallback {

    /**
     * Always 0, and the id passed to onSuccess and onFail is not checked.
     */
    override fun id(): Int {
        return 0
    }

    override fun onSuccess(id: Int, userInfoKSList: List<UserInfoKS>) {
        YYTaskExecutor.execute {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(
                    "WebGamePlayer",
                    "getUserInfoFromApp onSuccess,userInfoKSList =%s ",
                    userInfoKSList
                )
            }
            // An empty result still counts as success: the list goes out as given, with code 0.
            if (userInfoKSList.isEmpty()) {
                config.sendUserInfo(list, "", 0, requestType)
                return@execute
            }
            for (userInfoKS in userInfoKSList) {
                val gameUserInfo = GameUserInfo()
                gameUserInfo.avatar = userInfoKS.avatar
                gameUserInfo.birthday = userInfoKS.birthday
                gameUserInfo.nick = userInfoKS.nick
                gameUserInfo.city = userInfoKS.lastLoginLocation
                gameUserInfo.sex = userInfoKS.sex
                gameUserInfo.uid = userInfoKS.uid
                // The zodiac is derived from the birthday rather than read from the profile.
                gameUserInfo.zodiac = DateUtils.getZodiac(userInfoKS.birthday)
                gameUserInfo.locationTude = userInfoKS.locationTude
                gameUserInfo.hideLocation = userInfoKS.hideLocation
                gameUserInfo.lastLoginTime = userInfoKS.lastLastLoginTime
                gameUserInfo.firstLoginTime = userInfoKS.firstLoginTime
                list.add(gameUserInfo)
            }
            config.sendUserInfo(list, "", 0, requestType)
        }
    }

    override fun onFail(id: Int, msg: String, response: String) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(
                "WebGamePlayer",
                "getUserInfoFromApp:id = %s,msg = %s,response=%s ",
                id,
                msg,
                response
            )
        }
        YYTaskExecutor.execute {
            config.sendUserInfo(
                list,
                msg,
                1/*1 表示失败*/,
                requestType
            )
        }
    }
}
