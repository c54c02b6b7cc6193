/*
 * Sends and receives team barrage messages over the ikxd_through_d broadcast channel and fans them
 * out to listeners. addBarrage allows one send per two seconds, sends the barrage JSON on a worker
 * thread as a broadcast keyed by team id, then dispatches it locally. Incoming notifies are
 * filtered by uri, broadcast type and data type 3, parsed, and dropped if from the current user.
 * Both paths meet in dispatchBarrage, which on the main thread appends to the observable
 * BarrageData list and calls each live listener. clearBarrages sets the team id that selects
 * default phrases; release unregisters the notify listener.
 */
package com.yy.game.gamemodule.teamgame.teammatch.module;

import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.kvo.DataStatus;
import com.yy.appbase.unifyconfig.BssCode;
import com.yy.appbase.unifyconfig.UnifyConfig;
import com.yy.appbase.unifyconfig.config.AConfigData;
import com.yy.appbase.unifyconfig.config.TeamGameMatchMsgsConfig;
import com.yy.base.env.RuntimeContext;
import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;
import com.yy.base.event.kvo.list.KvoList;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.game.R;
import com.yy.game.gamemodule.teamgame.teammatch.services.BarrageListener;
import com.yy.game.gamemodule.teamgame.teammatch.services.BarrageService;
import com.yy.hiyo.game.base.BarrageInfo;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.callback.IProtoNotify;

import common.Header;

import ikxd.through.KxdThrough;
import ikxd.through.SendMessageNotify;
import ikxd.through.SendMessageReq;
import ikxd.through.ThroughType;
import ikxd.through.Uri;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okio.ByteString;

public class TeamGameBarrageController implements BarrageService {
    private static final String TAG = "TeamGameBarrageController";

    /**
     * Listeners are held weakly, so a collected one drops out without removeListener; cleared
     * references are pruned whenever the list is walked in addListener, removeListener or a
     * dispatch.
     */
    private List<WeakReference<BarrageListener>> listeners = new ArrayList<>();
    private DefaultBarrages defaultBarrages = new DefaultBarrages();
    private BarrageData barrageData = new BarrageData();
    /**
     * Guards registerNotify2 so the notify listener is registered at most once; release does not
     * reset it.
     */
    private volatile boolean registered = false;
    /**
     * Set only by clearBarrages; when null or empty, no default phrases are loaded.
     */
    private String teamId;
    /**
     * Uptime in ms, from the monotonic elapsedRealtime clock, of the last accepted send; feeds the
     * two-second limit in addBarrage.
     */
    private long lastSendTime;

    /**
     * Registration happens here, so each instance receives notifies from creation until release is
     * called.
     */
    public TeamGameBarrageController() {
        registerNotify2();
    }


    /**
     * Gets barrages that passed BarrageNotifyListener's checks, on an executor thread, and sends
     * them down the same dispatch path as local sends.
     */
    private BarrageNotifyListener notifyListener = new BarrageNotifyListener() {
        @Override
        void onBarrage(String teamId, BarrageInfo barrageInfo) {
            dispatchBarrage(barrageInfo);
        }
    };


    /**
     * Switches to a team: records its id, empties the shown barrage list and reloads default
     * phrases.
     */
    @Override
    public void clearBarrages(String teamId) {
        this.teamId = teamId;
        barrageData.barrages.clear();
        // With an empty id, defaultBarrages keeps whatever the previous team loaded, since nothing
        // clears it.
        if (TextUtils.isEmpty(this.teamId)) return;
        defaultBarrages.loadData(this.teamId);
    }

    @Override
    public void addBarrage(final String teamId, final BarrageInfo barrageInfo) {
        // Invalid input is only logged; nothing is sent and lastSendTime is untouched, so no
        // cooldown starts.
        if (barrageInfo == null || TextUtils.isEmpty(teamId)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "danmu params is not valid,teamId:" + teamId + " danmu:" + barrageInfo);
            }
            return;
        }

        // Example: after a send at 10000 ms, a call at 11500 (1500 elapsed) shows a toast and is
        // dropped, while one at 12000 passes because 2000 is not under 2000.
        if ((SystemClock.elapsedRealtime() - lastSendTime) < 2000) {
            ToastUtils.showToast(RuntimeContext.sApplicationContext, ResourceUtils.getString(R.string.barrage_send_too_fast), Toast.LENGTH_SHORT);
            return;
        }

        // Stamped before the asynchronous send, so a second tap during it is already throttled,
        // whatever the send's outcome.
        lastSendTime = SystemClock.elapsedRealtime();

        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Payload is the barrage JSON as UTF-8 and the broadcast id is the team id;
                // data_type 3 is the value handleThrough requires on incoming notifies.
                SendMessageReq sendMessageReq = new SendMessageReq.Builder()
                        .type(ThroughType.ThroughTypeBroadcast)
                        .data_type(3L)
                        .data(ByteString.encodeUtf8(barrageInfo.toJson()))
                        .broadcast_id(teamId).build();

                Header h = ProtoManager.getInstance().getHeader("ikxd_through_d");
                KxdThrough kxdThrough = new KxdThrough.Builder()
                        .header(h)
                        .uri(Uri.kUriSendMessageReq)
                        .send_message_req(sendMessageReq)
                        .build();
                ProtoManager.getInstance().send(kxdThrough, null);
                // The sender sees its own barrage only through this local dispatch, because
                // handleThrough drops notifies whose user uid is the current account's.
                dispatchBarrage(barrageInfo);
            }
        });

    }

    /**
     * Adds a listener at most once, compared by identity, pruning cleared references during the
     * scan.
     */
    @Override
    public synchronized void addListener(BarrageListener listener) {
        if (listener == null) return;

        Iterator<WeakReference<BarrageListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<BarrageListener> iter = iterator.next();
            if (iter != null && iter.get() != null) {
                if (iter.get() == listener) {
                    return;
                }
            } else {
                iterator.remove();
            }
        }

        WeakReference<BarrageListener> ref = new WeakReference<>(listener);
        listeners.add(ref);
    }

    /**
     * Stops at the first identity match, which is enough because addListener never stores
     * duplicates.
     */
    @Override
    public synchronized void removeListener(BarrageListener listener) {
        if (listener == null) return;

        Iterator<WeakReference<BarrageListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<BarrageListener> iter = iterator.next();
            if (iter != null && iter.get() != null) {
                if (iter.get() == listener) {
                    iterator.remove();
                    return;
                }
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Reloads from config on every call while a team is set; with no team it returns the last
     * loaded state.
     */
    @Override
    public DefaultBarrages getDefaultBarrages() {
        if (!TextUtils.isEmpty(teamId)) {
            defaultBarrages.loadData(teamId);
        }
        return defaultBarrages;
    }

    @Override
    public BarrageData getBarrageData() {
        // Returns the shared observable holder, not a copy; observers bind to its barrages field.
        return barrageData;
    }


    /**
     * Only unregisters the notify listener; listeners, stored barrages and the registered flag are
     * left as they are.
     */
    @Override
    public void release() {
        ProtoManager.getInstance().unregisterNotify(notifyListener);
    }


    /**
     * 注册notify
     */
    private synchronized void registerNotify2() {
        // Check and set happen under the lock, so two calls cannot both register.
        if (registered) return;
        registered = true;
        ProtoManager.getInstance().registerNotify(notifyListener);
    }

    /**
     * The lock covers only the posting; the append and listener calls run later on the main
     * thread.
     */
    private synchronized void dispatchBarrage(final BarrageInfo barrageInfo) {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Appended before any listener runs, so a listener reading barrageData already
                // finds this barrage.
                barrageData.barrages.add(barrageInfo);
                if (!listeners.isEmpty()) {
                    Iterator<WeakReference<BarrageListener>> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        WeakReference<BarrageListener> iter = iterator.next();
                        if (iter != null && iter.get() != null) {
                            BarrageListener l = iter.get();
                            if (l != null) {
                                // Each listener gets its own one-element list, so changes one
                                // makes are not seen by another.
                                List<BarrageInfo> list = new ArrayList<>();
                                list.add(barrageInfo);
                                l.onBarrageReceived(list);
                            }
                        } else {
                            iterator.remove();
                        }
                    }
                }
            }
        });
    }

    /**
     * Narrows raw through-service notifies to barrage broadcasts and hands each accepted one to
     * the subclass's onBarrage on an executor thread.
     */
    private static abstract class BarrageNotifyListener implements IProtoNotify<KxdThrough> {
        @Override
        public String serviceName() {
            return "ikxd_through_d";
        }

        public void handleThrough(@NonNull final KxdThrough kxdThrough) {
            YYTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A message with no send_message_notify throws on these reads; the catch
                        // below logs it as a parse error.
                        SendMessageNotify sendMessageNotify = kxdThrough.send_message_notify;
                        ThroughType type = sendMessageNotify.type;
                        long dataType = sendMessageNotify.data_type;
                        // Checks in order: uri must be kUriSendMessageNotify, type must be
                        // broadcast, data_type must be 3; any mismatch is logged and the message
                        // dropped.
                        if (kxdThrough.uri != Uri.kUriSendMessageNotify) {
                            if (MLog.isLogLevelBlowInfo()) {
                                MLog.info(TAG, "uri not match:" + kxdThrough.uri);
                            }
                            return;
                        }

                        if (type != ThroughType.ThroughTypeBroadcast) {
                            if (MLog.isLogLevelBlowInfo()) {
                                MLog.info(TAG, "send type not match:" + type);
                            }
                            return;
                        }

                        if (dataType != 3) {
                            if (MLog.isLogLevelBlowInfo()) {
                                MLog.info(TAG, "dataType not match:" + dataType);
                            }
                            return;
                        }

                        BarrageInfo barrageInfo = JsonParser.parseJsonObject(sendMessageNotify.data.utf8(), BarrageInfo.class);
                        if (barrageInfo != null) {
                            // Messages with no user, or from the current account, are dropped;
                            // addBarrage already dispatched the sender's own copy.
                            if (barrageInfo.user == null || barrageInfo.user.uid == AccountUtil.getUid()) {
                                return;
                            }
                            onBarrage(sendMessageNotify.broadcast_id, barrageInfo);
                        } else {
                            if (MLog.isLogLevelBlowInfo()) {
                                MLog.info(TAG, "parse danmu info null");
                            }
                        }

                    } catch (Exception e) {
                        // Catches any read or parse failure so one bad message ends only this
                        // task; it is printed and logged as an error.
                        e.printStackTrace();
                        MLog.error(TAG, "parse broadcast err:" + e.getMessage());
                    }
                }
            });
        }

        abstract void onBarrage(String broadcastId, BarrageInfo barrageInfo);

        @Override
        public void onNotify(@NonNull KxdThrough message) {
            this.handleThrough(message);
        }
    }

    /**
     * Holds every barrage shown for the current team; the KvoList is bound to this source under
     * Kvo_barrages, the name observers use.
     */
    public static final class BarrageData extends KvoSource {
        public static final String Kvo_barrages = "barrages";

        @KvoFieldAnnotation(name = Kvo_barrages)
        public final KvoList<BarrageInfo> barrages = new KvoList<>(this, Kvo_barrages);
    }


    /**
     * Default phrases for the current team from unified config, plus mBarrageState telling
     * observers whether the last load worked.
     */
    public static final class DefaultBarrages extends KvoSource {
        public static final String Kvo_defBarrages = "mDefBarrages";

        @KvoFieldAnnotation(name = Kvo_defBarrages)
        public final List<String> mDefBarrages = new ArrayList<>();
        public final DataStatus mBarrageState = new DataStatus();

        /**
         * If the config is not a TeamGameMatchMsgsConfig, or has no entry for the team, only
         * mBarrageState is marked failed and mDefBarrages keeps its old contents.
         */
        public void loadData(String teamId) {
            AConfigData res = UnifyConfig.INSTANCE.getConfigData(BssCode.TEAM_GAME_MATCH_MSGS);
            if (res instanceof TeamGameMatchMsgsConfig) {
                TeamGameMatchMsgsConfig msgsConfig = (TeamGameMatchMsgsConfig) res;
                TeamGameMatchMsgsConfig.TeamMatchMsgs teamMatchMsgs = msgsConfig.getTeamMsgs(teamId, true);
                if (teamMatchMsgs != null) {
                    setValue(Kvo_defBarrages, teamMatchMsgs.getMsgs());
                    mBarrageState.success();
                } else {
                    mBarrageState.fail();
                }
            } else {
                mBarrageState.fail();
            }
        }
    }
}
