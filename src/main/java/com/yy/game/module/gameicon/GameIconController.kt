/*
 * Keeps game-icon notifications for the home list, grouped by game id, and sends the top item of
 * each game to the home list through UPDATE_HOME_LIST_GAME_ICON. Data comes from the per-user
 * database box on startup or login, and from ON_RECEIVE_GAME_ICON_NOTIFY messages. Messages that
 * arrive before the load callback finishes are saved to the database and held in cachedNotifies,
 * then merged when the load completes. Per-template daily counters in limitsByKey reject notifies
 * that come too fast or go over the limit. Expired items are dropped by a reload timed to the
 * nearest end time, and a game's items are deleted when that game is preloaded.
 */
package com.yy.game.module.gameicon

import android.os.Message
import android.widget.Toast
import com.yy.appbase.abtest.StartABTestUtil
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.core.DefaultController
import com.yy.appbase.data.BaseDBBean
import com.yy.appbase.data.GameIConNotifyDBBean
import com.yy.appbase.data.MyBox
import com.yy.appbase.service.IDBService
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.StringUtils
import com.yy.base.utils.TimeUtils
import com.yy.base.utils.ToastUtils
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.Environment
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationDef
import com.yy.hiyo.game.service.IGameCenterService
import com.yy.hiyo.game.service.bean.GamePlayContext
import com.yy.hiyo.game.service.protocol.GameLifeWrapper
import org.json.JSONObject
import java.util.Collections
import java.util.Comparator

class GameIconController(env: Environment?) : DefaultController(env) {

    /**
     * 展示到首页的信息，要先缓存，数据加载完毕后才能展示
     */
    private val cachedNotifies = mutableListOf<GameIConNotifyDBBean>()

    private val tag = "GameIconController"

    /**
     *数据库数据加载完毕的flag位
     */
    private val baseFlag = 0x01
    /**
     * The bits are 1, 2 and 4; flags holds only one of them at a time, and only the cacheFlag bit
     * is ever tested, in handleMessage.
     */
    private val loadedFlag = baseFlag shl 1

    //内存中已经没有缓存数据位
    private val cacheFlag = baseFlag shl 2

    /**
     * Stays baseFlag until a load starts, is loadedFlag while getAll is pending, and becomes
     * cacheFlag once the results are merged; all but cacheFlag send new notifies to
     * cachedNotifies.
     */
    private var flags = baseFlag


    /**
     *游戏icon状态
     */
    private val notifyByGame = mutableMapOf<String?, MutableList<GameIConNotifyDBBean>>()

    /**
     *统计所有模板的限制消息
     */
    private val limitsByKey = mutableMapOf<String, NotifyLimit>()

    /**
     * 比较大小
     */
    private val priorityComparator = PriorityComparator

    /**
     * Posted by notifyDataChanged shortly after the nearest end time, so the reload drops the item
     * that has just expired and shows the next one.
     */
    private val reloadTask = Runnable {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(tag, "reload data from db,some data time out")
        }
        loadDataFromDb()
    }

    /**
     * When a game is preloaded, all of that game's notifies are taken out of memory and deleted
     * from the database, and the home list is refreshed without them.
     */
    private val lifecycleListener = object : GameLifeWrapper() {
        override fun onPreloadGame(context: GamePlayContext?) {
            super.onPreloadGame(context)
            val gid = context?.gameInfo?.gid
            val list = notifyByGame[gid]
            var handled = false
            if (list != null && list.size > 0) {
                handled = true
                // Locks the controller, not the listener object: inside an object expression, this
                // refers to the listener.
                synchronized(this) {
                    val needDeleteItems = notifyByGame.remove(gid)
                    // Deletion goes only to the box of a logged-in user; for uid 0 or less the
                    // in-memory removal still happens.
                    if (AccountUtil.getUid() > 0) {
                        (serviceManager.getService(IDBService::class.java) as? IDBService)
                            ?.boxForCurUser(GameIConNotifyDBBean::class.java)
                            ?.deleteItems(needDeleteItems)
                    }
                }
                notifyDataChanged()
            }
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(tag, "handle update game icon,handle:$handled, gid:$gid")
            }
        }
    }

    /**
     * Loads right away only if app startup has finished; otherwise the load waits for
     * N_STARTUP_FINISHED in notify. Under the start A/B test, the load runs on a worker thread.
     */
    init {
        if (RuntimeContext.sIsAppStartFinished) {
            if (StartABTestUtil.isStartTest()) {
                YYTaskExecutor.execute(Runnable { loadDataFromDb() })
            } else {
                loadDataFromDb()
            }
        }
        (serviceManager.getService(IGameCenterService::class.java) as IGameCenterService).registerGameLifecycle(
            lifecycleListener
        )
    }

    /**
     * Each precondition that fails returns before flags changes, so incoming notifies keep being
     * cached. The merge runs in the getAll callback.
     */
    private fun loadDataFromDb() {
        if (AccountUtil.getUid() <= 0) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(tag, "loadDataFromDb not login")
            }
            return
        }

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(tag, "loadDataFromDb begin")
        }
        val dbBox: IDBService? = serviceManager.getService(IDBService::class.java) as? IDBService
        if (dbBox == null) {
            MLog.error(tag, "loadDataFromDb service null!")
            return
        }
        val notifyBox = dbBox.boxForCurUser(GameIConNotifyDBBean::class.java)
        if (notifyBox == null) {
            MLog.error(tag, "loadDataFromDb boxForCurUser null!")
            return
        }
        // Set before getAll so that handleMessage keeps caching while the callback is pending,
        // because only cacheFlag switches it to direct insertion.
        flags = loadedFlag
        notifyBox.getAll(object : MyBox.IGetItemsCallBack<BaseDBBean?> {
            override fun onLoaded(baseDBBeans: ArrayList<BaseDBBean>) {
                notifyByGame.clear()
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(tag, "get all data callback,size:${baseDBBeans.size}")
                }
                val resultMap = mutableMapOf<String?, MutableList<GameIConNotifyDBBean>>()
                val needDelete = mutableListOf<GameIConNotifyDBBean>()
                val now = System.currentTimeMillis()

                synchronized(this@GameIconController) {
                    if (cachedNotifies.isNotEmpty()) {
                        // Notifies queued during the load are merged here and go through the same
                        // expiry, limit counting and sorting as stored rows.
                        baseDBBeans.addAll(cachedNotifies)
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info(tag, "add input datas:${cachedNotifies}")
                        }
                    }
                    //优先回收不能展示的数据，已读取或者过期
                    limitsByKey.clear()

                    // Example: with now on day D, a row with endTs in the past is deleted, while a
                    // row sent earlier on day D and still valid is grouped and counted toward its
                    // key's limit.
                    for (item in baseDBBeans) {
                        // The box was requested for GameIConNotifyDBBean, so every row is cast to
                        // that type; another type would throw here.
                        item as GameIConNotifyDBBean
                        if (item.isHasRead || item.endTs < now) {
                            //优先处理失效数据，然后加入计算是否达上限
                            needDelete.add(item)
                            continue
                        }

                        var list = resultMap[item.gameId]
                        if (list == null) {
                            list = mutableListOf()
                            resultMap[item.gameId] = list
                        }
                        //当天已收到的
                        if (TimeUtils.isSameDay(now, item.notifySendTime)) {
                            // Counters are rebuilt only from today's still-valid items;
                            // limitsByKey is cleared before the rebuild.
                            var limit = limitsByKey[item.key]
                            if (limit == null) {
                                // Rows from today that are still valid must have a non-null key,
                                // or the !! throws inside the callback.
                                limit = NotifyLimit(item.limit, 0, item.key!!, item.intervalLimit)
                                limitsByKey[item.key!!] = limit
                            }
                            limit.recordReceive(item.notifySendTime)
                        }

                        list.add(item)
                    }
                    if (needDelete.isNotEmpty()) {

                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info(tag, "delete invalid notify size:${needDelete.size}")
                        }

                        if (AccountUtil.getUid() > 0) {
                            (serviceManager.getService(IDBService::class.java) as? IDBService)
                                ?.boxForCurUser(GameIConNotifyDBBean::class.java)
                                ?.deleteItems(needDelete)
                        }
                    }

                    // Each list gets an item in the same pass that creates it, so later code can
                    // read index 0 without a size check.
                    for (entry in resultMap.entries) {
                        if (entry.value.size >= 2) {
                            //至少2个才需要比较
                            Collections.sort(entry.value, priorityComparator)
                        }
                        notifyByGame[entry.key] = entry.value
                    }
                    // From here on, incoming notifies go straight into notifyByGame.
                    // cachedNotifies is cleared here, as its entries are now merged and persisted.
                    cachedNotifies.clear()
                    // From now on handleMessage applies limits and inserts directly, and
                    // notifyDataChanged publishes the merged map.
                    flags = cacheFlag
                    notifyDataChanged()
                }
            }
        })
    }

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        msg ?: return
        // Builds a bean from the JSON payload. seq is the local receive time, and a missing field
        // becomes 0 or an empty string through the opt getters.
        if (msg.what == BaseMsgDef.ON_RECEIVE_GAME_ICON_NOTIFY) {
            if (AccountUtil.getUid() <= 0) {
                MLog.error(tag, "user not login!!!!")
                return
            }
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(tag, "on receive notify:${msg.obj}")
            }
            val json = msg.obj as? JSONObject ?: return
            val tmp = GameIConNotifyDBBean()
            tmp.gameId = json.optString("gameId")
            tmp.priority = json.optInt("priority")
            tmp.iconUrl = json.optString("iconUrl")
            tmp.content = json.optString("content")
            tmp.startTs = json.optLong("startTs")
            tmp.endTs = json.optLong("endTs")
            tmp.seq = System.currentTimeMillis().toString()
            tmp.notifySendTime = json.optLong("sendTime")
            tmp.limit = json.optInt("limit")
            tmp.intervalLimit = json.optInt("intervallimit")
            tmp.key = json.optString("key")
            tmp.isHasRead = false

            // Rejects a notify with an empty gameId or an endTs already in the past. Nothing is
            // stored, and the only output is an error log.
            if (!StringUtils.isEmpty(tmp.gameId) && tmp.endTs >= System.currentTimeMillis()) {
                //由于回调时间可能较长，处理延迟数据先缓存，完成后再处理
                synchronized(this) {
                    // The infix and binds tighter than >, so this tests whether the cacheFlag bit
                    // is set, which means the database load has finished.
                    if (flags and cacheFlag > 0) {
                        //是否还在缓存中
                        fun addDbDatas() {
                            (serviceManager.getService(IDBService::class.java) as? IDBService)
                                ?.boxForCurUser(GameIConNotifyDBBean::class.java)
                                ?.addItem(tmp)
                        }
                        // Limits apply only to notifies sent today. A notify with an older
                        // sendTime skips both checks and is stored directly.
                        if (TimeUtils.isSameDay(tmp.notifySendTime, System.currentTimeMillis())) {

                            var limit = limitsByKey[tmp.key]
                            if (limit == null) {
                                limit = NotifyLimit(tmp.limit, 0, tmp.key!!, tmp.intervalLimit)
                                limitsByKey[tmp.key!!] = limit
                            }
                            // A too-fast notify returns before recordReceive, so it does not
                            // advance lastSendTime or the count.
                            if (limit.isTooFast(tmp.notifySendTime)) {
                                //红点通知频率过快
                                if (MLog.isLogLevelBlowInfo()) {
                                    MLog.info(tag, "receive notify too fast")
                                }
                                ToastUtils.showToast(mContext, "时间限制", Toast.LENGTH_SHORT)
                                return
                            }
                            // Counted before the check, so with limit 3 the fourth notify of the
                            // day brings the count to 4 and is rejected.
                            limit.recordReceive(tmp.notifySendTime)
                            if (limit.isLimitReached()) {
                                if (MLog.isLogLevelBlowInfo()) {
                                    MLog.info(tag, "receive notify template is up to limit")
                                }
                                ToastUtils.showToast(mContext, "达到上限", Toast.LENGTH_SHORT)
                                return
                            }
                        }
                        // Saved to the database before it is added to memory, and only after the
                        // limit checks pass, so rejected notifies are never stored.
                        addDbDatas()
                        var list = notifyByGame[tmp.gameId]
                        if (list == null) {
                            list = mutableListOf<GameIConNotifyDBBean>()
                            notifyByGame[tmp.gameId] = list
                        }
                        list.add(tmp)
                        // Re-sorts on every insert so that index 0 stays the item with the highest
                        // priority, which notifyDataChanged and QUERY_CURRENT_GAME_ICON_ID read.
                        if (list.size >= 2) {
                            //至少2个才需要比较
                            Collections.sort(list, priorityComparator)
                        }
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info(tag, "add receive data and notify")
                        }
                        notifyDataChanged()
                    } else {
                        (serviceManager.getService(IDBService::class.java) as? IDBService)
                            ?.boxForCurUser(GameIConNotifyDBBean::class.java)
                            ?.addItem(tmp)
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info(tag, "cache current data")
                        }
                        // Still loading, so the notify is held for the load callback to merge; it
                        // is already in the database, but limits have not been checked yet.
                        cachedNotifies.add(tmp)
                    }
                }
            } else {
                MLog.error(
                    tag,
                    "input data is invalid!!!gameId:${tmp.gameId} " + "endTs = ${tmp.endTs}"
                )
            }
        }
    }

    /**
     * For QUERY_CURRENT_GAME_ICON_ID with a game id string, returns the key of that game's top
     * notify. If the game has no list or the key is null or empty, it returns an empty string.
     */
    override fun handleMessageSync(msg: Message?): Any {
        msg ?: return super.handleMessageSync(msg)
        return when (msg.what) {
            BaseMsgDef.QUERY_CURRENT_GAME_ICON_ID -> {
                val it = msg.obj
                var ret = ""
                if (it is String) {
                    synchronized(this) {
                        val list = notifyByGame[it]
                        if (list != null && list.size > 0) {
                            list[0].key?.also {
                                if (StringUtils.isNotEmpty(it)) {
                                    ret = it
                                }
                            }
                        }
                    }
                }
                ret
            }
            else -> super.handleMessageSync(msg)
        }
    }

    /**
     * Sends only the top item of each game and schedules reloadTask for the earliest positive
     * endTs among those top items.
     */
    private fun notifyDataChanged() {
        //在执行游戏更新icon时，也会调用这个方法

        //显示第一个即可
        val result = mutableMapOf<String?, GameIConNotifyDBBean>()
        var nextTimeout = 0L
        synchronized(this) {
            for (entry in notifyByGame.entries) {
                val item = entry.value[0]
                result[entry.key] = item
                // Skips head items whose endTs is below 1 or not earlier than the current minimum.
                // Example: endTs values 5000, 3000 and 0 give 5000, then 3000, and the 0 is
                // skipped.
                if (nextTimeout != 0L && (1 > item.endTs || nextTimeout - 1 < item.endTs)) {
                    continue
                }

                //先显示最前面过期的，不显示最近才更新的额
                nextTimeout = item.endTs
            }
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(tag, "notifyDataChange $result, nearest end ts:$nextTimeout")
        }
        //到期消息定时触发
        val cur = System.currentTimeMillis()
        // Schedules the reload only when that end time is now or later; 100 ms past endTs, so the
        // item is already expired when the reload runs.
        if (nextTimeout >= cur) {
            YYTaskExecutor.postToMainThread(reloadTask, nextTimeout - cur + 100)
        }
        sendMessage(BaseMsgDef.UPDATE_HOME_LIST_GAME_ICON, 0, 0, result)
    }

    override fun notify(notification: Notification?) {
        super.notify(notification)
        when (notification?.id) {
            NotificationDef.N_STARTUP_FINISHED -> {
                loadDataFromDb()
            }
            // A logged-in user's notifies are loaded from that user's box. On logout, all memory
            // state is cleared instead.
            NotificationDef.N_LOGIN_ACCOUNT_CHANGED -> {
                if (AccountUtil.getUid() > 0) {
                    loadDataFromDb()
                } else {
                    resetState()
                }
            }
        }
    }

    /**
     * Also removes the pending reloadTask, so no reload runs for the account that was logged out.
     */
    private fun resetState() {
        synchronized(this) {
            notifyByGame.clear()
            limitsByKey.clear()
            // Back to baseFlag, so any notify before the next load is queued. cachedNotifies is
            // cleared.
            cachedNotifies.clear()
            flags = baseFlag
            YYTaskExecutor.removeRunnableFromMainThread(reloadTask)
        }
    }


    /**
     * Orders a list by descending priority, and breaks ties by descending startTs. Example:
     * priority 5 comes before priority 3; with equal priority, startTs 2000 comes before 1000.
     */
    private object PriorityComparator : Comparator<GameIConNotifyDBBean> {
        override fun compare(o1: GameIConNotifyDBBean, o2: GameIConNotifyDBBean): Int {
            return compareBeans(o1, o2)
        }

        private fun compareBeans(o1: GameIConNotifyDBBean, o2: GameIConNotifyDBBean): Int {
            if (o1.priority != o2.priority) {
                return if (o1.priority > o2.priority) {
                    -1
                } else {
                    1
                }
            } else {
                // For equal priority and equal startTs the result is 1, never 0.
                return if (o1.startTs > o2.startTs) {
                    -1
                } else {
                    1
                }
            }
        }
    }

    /** ---模板相关配置---- **/
    /**
     *计算模板上限，已经最快间隔
     */
    private data class NotifyLimit
    /**
     * @param limit            限制上限
     * @param currentReceive   已收到的条数
     * @param templateKey      模板key
     * @param intervalLimitMinus 最快发送间隔
     */(
        private val limit: Int, private var currentReceive: Int, private val templateKey: String,
        private val intervalLimitMinus: Int
    ) {
        // Starts at 0, so the first notify for a key is too fast only if its sendTime is within
        // the interval of epoch 0.
        private var lastSendTime: Long = 0

        // The interval is given in minutes and turned into milliseconds; with intervalLimitMinus
        // 5, a notify sent 4 minutes after the last one is too fast. A limit of -1 turns this
        // check off.
        fun isTooFast(sendTime: Long): Boolean {
            if (limit == -1) {
                return false
            }
            return sendTime - lastSendTime < intervalLimitMinus * 60 * 1000
        }

        // Called for every counted notify, and updates the time that the next isTooFast call
        // measures from.
        fun recordReceive(sendTime: Long) {
            this.currentReceive++
            lastSendTime = sendTime
        }

        // Reached only when the count goes past limit, so exactly limit notifies per day are
        // allowed. A limit of -1 means there is no cap.
        fun isLimitReached(): Boolean {
            return if (limit == -1) {
                false
            } else this.currentReceive > limit
        }
    }
    /**
     * ---模板相关配置----
     */
}
