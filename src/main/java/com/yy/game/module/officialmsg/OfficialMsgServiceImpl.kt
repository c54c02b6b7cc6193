/*
 * Controller for the game official-account service that delegates network and storage work to
 * SubAccountManager. showSubscribeDialog fetches the game's sub-account info and filters out cases
 * where no popup should appear. Otherwise it shows a SubscribeDialog on the main thread, where the
 * follow button calls subscribe and every other exit reports failure. unSubscribe tells registered
 * listeners after a successful call, and the remaining methods pass straight through to
 * SubAccountManager.
 */
package com.yy.game.module.officialmsg

import android.content.DialogInterface
import android.view.View
import com.yy.appbase.callback.ICommonCallback
import com.yy.appbase.core.DefaultController
import com.yy.appbase.data.SubAccountDBBean
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.StringUtils
import com.yy.framework.core.Environment
import com.yy.game.module.officialmsg.subscribe.SubAccountManager
import com.yy.game.module.officialmsg.subscribe.SubscribeDialog
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.game.service.IGameOfficialMsgService
import com.yy.hiyo.game.service.SubscribeOfficialMsgCallback
import com.yy.hiyo.game.service.callback.IGameOfficialUnsubscribeListener
import net.ihago.base.api.subaccount.GetMySubAccountInfoResp
import net.ihago.base.api.subaccount.GetMySubAccountsResp
import net.ihago.base.api.subaccount.PopWindowMode
import net.ihago.base.api.subaccount.SubResp
import net.ihago.base.api.subaccount.UnSubResp

class OfficialMsgServiceImpl : DefaultController, IGameOfficialMsgService {
    /**
     * Listeners are only ever added here and are notified in insertion order.
     */
    private val unsubscribeListeners: MutableList<IGameOfficialUnsubscribeListener> = ArrayList()

    constructor(environment: Environment): super(environment){

    }

    override fun subscribe(subAccountId: String, callback: SubscribeOfficialMsgCallback?) {
        // With an empty id no request is made and the callback is never invoked, so the caller
        // hears neither success nor failure.
        if (StringUtils.isNotEmpty(subAccountId)) {
            SubAccountManager.subscribe(subAccountId, object : ICommonCallback<SubResp> {
                override fun onSuccess(resp: SubResp?, vararg ext: Any?) {
                    callback?.onSuccess()
                }

                override fun onFail(code: Int, reason: String?, vararg ext: Any?) {
                    callback?.onFailed(code, reason)
                }
            })
        }
    }

    override fun showSubscribeDialog(gameId: String, callback: SubscribeOfficialMsgCallback?, triggerType: Int) {
        getSubAccountInfo(gameId, object : ICommonCallback<GetMySubAccountInfoResp> {
            override fun onSuccess(resp: GetMySubAccountInfoResp?, vararg ext: Any?) {
                // Checks run in this order, each ending with onFailed: no response (-1), pop mode
                // NOTHING (-1), a non-default member meaning already subscribed (1003), then
                // missing info (-1). For example, pop mode NOTHING fails with -1 even when the
                // user is not subscribed.
                if (resp == null) {
                    callback?.onFailed(-1, "can not get account info")
                } else if (resp.pop_mode.value == PopWindowMode.NOTHING.value) {
                    callback?.onFailed(-1, "has not ab permission")
                } else if (!resp.member.__isDefaultInstance()) {
                    callback?.onFailed(1003, "has subscribed")
                } else if (resp.info != null) {
                    val subAccountId: String = resp.info.sub_account_id
                    // The dialog creates views, so it is posted to the main thread. The show event
                    // is reported right away, before display, even if showConfirmDialog then finds
                    // no game info.
                    YYTaskExecutor.postToMainThread { showConfirmDialog(subAccountId, callback, triggerType, gameId) }
                    OfficialMsgReporter.reportOrderPopShow(gameId, triggerType)
                } else {
                    callback?.onFailed(-1, "can not get account info")
                }
            }

            override fun onFail(code: Int, reason: String?, vararg ext: Any?) {
                callback?.onFailed(code, reason)
            }
        })
    }

    private fun showConfirmDialog(subAccountId: String, callback: SubscribeOfficialMsgCallback?, triggerType: Int, gameId: String) {
        // The game's gname is passed to SubscribeDialog; a gid the game info service does not know
        // fails with -1 and no dialog.
        val gameInfo: GameInfo? = this.getServiceManager().getService(IGameInfoService::class.java).getGameInfoByGid(gameId)
        if (gameInfo != null) {
            val dialog = SubscribeDialog(mContext, gameInfo.gname)
            // Cancelling, for example with back, reports -1. The buttons below use dismiss(),
            // which does not fire this listener, so each exit reports only once.
            dialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
                override fun onCancel(dialog: DialogInterface?) {
                    callback?.onFailed(-1, "canceled by user")
                }
            })
            dialog.followButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The follow result reaches the caller later through subscribe's network
                    // callback, after the dialog has already closed.
                    subscribe(subAccountId, callback)
                    dialog.dismiss()
                    OfficialMsgReporter.reportFollowClick(gameId, triggerType)
                }
            })
            dialog.notFollowText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    callback?.onFailed(-1, "no follow click")
                    dialog.dismiss()
                    OfficialMsgReporter.reportNoFollowClick(gameId, triggerType)
                }
            })
            dialog.show()
        } else {
            callback?.onFailed(-1, "can not get gameInfo")
        }
    }

    override fun unSubscribe(subAccountId: String, gameId: String, callback: SubscribeOfficialMsgCallback?) {
        // On success the caller is told first, then every registered unsubscribe listener; an
        // empty id sends nothing and calls nothing.
        if (StringUtils.isNotEmpty(subAccountId)) {
            SubAccountManager.unsubscribe(subAccountId, object : ICommonCallback<UnSubResp> {
                override fun onSuccess(resp: UnSubResp?, vararg ext: Any?) {
                    callback?.onSuccess()
                    notifyUnsubscribed(subAccountId, gameId)
                }

                override fun onFail(code: Int, reason: String?, vararg ext: Any?) {
                    callback?.onFailed(code, reason)
                }
            })
        }
    }

    override fun getSubAccountInfo(gameId: String, callback: ICommonCallback<GetMySubAccountInfoResp>) {
        // An empty gameId fails synchronously with -1 and does not query.
        if (StringUtils.isNotEmpty(gameId)) SubAccountManager.getSubAccountInfo(gameId, callback) else {
            callback.onFail(-1, "gameId is null")
        }
    }

    fun batchGetSubAccountInfo(ids: List<String>, callback: ICommonCallback<List<SubAccountDBBean>>?) {
        SubAccountManager.batchGetSubAccountInfo(ids, callback)
    }

    fun setNotify(subAccountId: String, needNotify: Boolean) {
        SubAccountManager.setNotify(subAccountId, needNotify)
    }

    fun getMySubAccounts(callback: ICommonCallback<GetMySubAccountsResp>?) {
        SubAccountManager.getMySubAccounts(callback)
    }

    fun doNotDisturb(subAccountId: String, notify: Boolean) {
        SubAccountManager.doNotDisturb(subAccountId, notify)
    }

    fun addUnSubscribeListener(listener: IGameOfficialUnsubscribeListener?) {
        // Null is ignored, while adding the same listener twice makes it fire twice.
        if (listener != null) unsubscribeListeners.add(listener)
    }

    /**
     * Also callable from outside this class; gameId may be null and is passed through unchanged.
     */
    fun notifyUnsubscribed(subAccountId: String, gameId: String?) {
        for (listener in unsubscribeListeners) {
            listener.onUnsubscribe(subAccountId, gameId)
        }
    }

}
