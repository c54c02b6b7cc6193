/*
 * Fetches up to 40 friends from the API gateway every minute while the invite panel is shown, and
 * builds invite links and share payloads for several share channels. showInvitePanel starts the
 * refresh loop and registers a listener for friends who cannot receive invites. hideInvitePanel
 * stops the loop and drops the short link, the panel and the container's pending invites. Each
 * invite is first marked pending in InviteFriendContainer for 30 seconds; when a team and game are
 * given, it is then sent over IM and reported to the registered listeners. Share text and links
 * come from shareData, which is re-read from dependencies if it is null, and a short link fetched
 * by inviteFriend replaces the long link once it arrives.
 */
package com.yy.game.gamemodule.teamgame.teammatch.module;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.kvo.FindFriend;
import com.yy.appbase.service.IServiceManager;
import com.yy.appbase.unifyconfig.BssCode;
import com.yy.appbase.unifyconfig.UnifyConfig;
import com.yy.base.env.RuntimeContext;
import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.SystemUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.game.R;
import com.yy.game.gamemodule.teamgame.teammatch.interfaces.GameSelectListener;
import com.yy.game.gamemodule.teamgame.teammatch.interfaces.TeamMatchDependencies;
import com.yy.game.gamemodule.teamgame.teammatch.model.invite.InviteInfo;
import com.yy.game.gamemodule.teamgame.teammatch.services.InviteService;
import com.yy.game.module.gameinvite.panel.GameSharePanel;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.config.GameShareConfig;
import com.yy.hiyo.game.base.helper.ShortUrlUtil;
import com.yy.hiyo.game.base.teamgame.InviteFriendData;
import com.yy.hiyo.game.service.IGameInviteService;
import com.yy.hiyo.game.service.IGameTeamInviteService;
import com.yy.hiyo.game.service.callback.IIMGameInviteListener;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.callback.IProtoCallback;
import com.yy.hiyo.share.base.IIntlShareService;
import com.yy.socialplatformbase.data.ShareData;

import common.Header;

import ikxd.apigateway.ApiGateway;
import ikxd.apigateway.GetHFAFriendsReq;
import ikxd.apigateway.Uri;
import ikxd.apigateway.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 邀请服务类.
 */
public class TeamInviteServicesController implements InviteService {
    public final List<InviteFriendData> inviteFriends = new ArrayList<>();
    /**
     * 是否退出房间
     */
    private volatile boolean exitedRoom = true;
    /**
     * Cached panel. createInvitePanel creates it once, and hideInvitePanel drops it so the next
     * session builds a new one.
     */
    private GameSharePanel invitePanel;
    /**
     * Invite template: getTitle() is used as the base of every invite link and getImageUrl() as
     * the share-text template; the card share reads its other getters.
     */
    private InviteInfo shareData;
    /**
     * Null or empty means no short link is held; inviteFriend sets it to "" to force a fetch. Once
     * it is non-empty, buildInviteLink returns it instead of the long link for every share, and
     * fetchShortUrl fetches nothing more.
     */
    private String shortShareUrl = null;
    /** The invite link whose short link is awaited; an answer for another (an earlier team's) is dropped. */
    private volatile String shortUrlFor;
    /**
     * Set only in the constructor; each share method passes it a channel code (1, 2, 5, 6 or 9)
     * with its payload.
     */
    private IIntlShareService shareService;
    private final TeamMatchDependencies dependencies;
    private IServiceManager serviceManager;
    /**
     * Fires when a friend cannot receive a game invite. It posts to the main thread, where the
     * container's check task also runs. It shows a toast and clears that uid's pending state so
     * the friend can be invited again. It is registered only between showInvitePanel and
     * hideInvitePanel.
     */
    private IIMGameInviteListener.IGameInviteInvalidListener invalidListener = new IIMGameInviteListener.IGameInviteInvalidListener() {
        @Override
        public void onGameInviteInvalid(final long uid, String gid, String roomId) {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(RuntimeContext.sApplicationContext, ResourceUtils.getString(R.string.tips_game_friend_not_support), Toast.LENGTH_LONG);
                    Set<Long> uids = new HashSet<>();
                    uids.add(uid);
                    friendContainer.resetInviteState(uids);
                }
            });

        }
    };
    /**
     * Shared with the panel through setInviteContainer; it holds both the friend list and the
     * pending-invite state.
     */
    InviteFriendContainer friendContainer = new InviteFriendContainer();
    /**
     * 邀请注册列表
     */
    private final List<WeakReference<GameSelectListener>> inviteNotifyListeners = new ArrayList<>();


    /**
     * With null dependencies, shareData and shareService stay null; shareData can still be
     * supplied later through setInviteData.
     */
    public TeamInviteServicesController(TeamMatchDependencies dependencies, IServiceManager serviceManager) {
        this.dependencies = dependencies;
        this.serviceManager = serviceManager;
        if (this.dependencies != null) {
            this.shareData = this.dependencies.getInviteInfo();
            shareService = this.dependencies.getShareService();

        }
    }

    /**
     * The request is asynchronous, so the returned list is the container's friends as they stand
     * at call time; the new data reaches the container only when the response callback runs.
     */
    private List<InviteFriendData> loadFriends() {

        if (MLog.isLogLevelBlowInfo())
            MLog.info("TeamInviteServicesContr", "on load friends data,ts:%d", System.currentTimeMillis());

        // At most 40 friends are requested per refresh.
        GetHFAFriendsReq req = new GetHFAFriendsReq.Builder()
                .limit(40L)
                .build();
        Header header = ProtoManager.getInstance().getHeader("ikxd_apigateway_d");
        ApiGateway msg = new ApiGateway.Builder()
                .header(header)
                .get_hfa_friends_req(req)
                .uri(Uri.kUriGetHFAFriendsReq)
                .build();
        ProtoManager.getInstance().send(msg, new IProtoCallback<ApiGateway>() {
            @Override
            public void onResponse(@Nullable ApiGateway proto) {
                onFriendsLoaded(proto);
            }

            // A null response only logs, and the previous list stays in place. The raw list is
            // published first, and then setFriends rebuilds the wrapped list, carrying over any
            // still-valid pending invites.
            public void onFriendsLoaded(@Nullable ApiGateway proto) {
                if (proto == null) {
                    MLog.error("TeamInviteServicesContr", "getFriends error, proto is null");
                    return;
                }
                List<UserInfo> proFriends = proto.get_hfa_friends_res.users;
                // The uid string is built only for the log line below.
                StringBuilder ids = new StringBuilder();
                ids.append("[");
                List<FindFriend> rawFriendsList = new ArrayList<>();
                for (UserInfo info : proFriends) {
                    FindFriend fiend = FindFriend.transform(info);
                    rawFriendsList.add(fiend);
                    ids.append(info.uid + ", ");
                }
                ids.append("]");
                if (MLog.isLogLevelBlowInfo())
                    MLog.info("TeamInviteServicesContr", "on get friends success,size:%d, uids = %s", rawFriendsList.size(), ids.toString());

                friendContainer.setValue(InviteFriendContainer.Kvo_rawFriends, rawFriendsList);
                friendContainer.setFriends(rawFriendsList);

            }

            // Returning false means no retry; the next attempt is the next one-minute refresh.
            @Override
            public boolean retryWhenTimeout(boolean hasRetry) {
                if (MLog.isLogLevelBlowInfo())
                    MLog.info("TeamInviteServicesContr", "on load friends timeout:" + hasRetry);
                return false;
            }

            @Override
            public boolean retryWhenError(boolean hasRetry, @Nullable String reason, int errorCode) {
                if (MLog.isLogLevelBlowInfo())
                    MLog.info("TeamInviteServicesContr", "on load friends error:%s ,code:%d", reason, errorCode);

                return false;
            }
        });

        return friendContainer.friends;

    }

    @Override
    public InviteFriendContainer getInviteContainer() {
        return friendContainer;
    }

    /**
     * Returns null when the unified config has no entry for this code or the entry is of another
     * type.
     */
    @Override
    public GameShareConfig getShareConfig() {
        Object configData = UnifyConfig.INSTANCE.getConfigData(BssCode.GAME_SHARE_CONFIG);
        if (configData instanceof GameShareConfig) {
            return (GameShareConfig) configData;
        }
        return null;
    }

    /**
     * When isBating is false, the cached panel is returned without creating one, so it can be
     * null. Otherwise the panel is created once and reused, and invitePerson, context and data
     * matter only on that first creation.
     */
    @Override
    public GameSharePanel createInvitePanel(boolean invitePerson, Context context, String data, boolean isBating) {
        if (!isBating) return invitePanel;
        if (invitePanel == null) {
            GameSharePanel view = new GameSharePanel(context, invitePerson, data);
            invitePanel = view;
            invitePanel.setInviteContainer(friendContainer);
        }
        return invitePanel;
    }

    /**
     * 开启界面时,获取好友数据,一分钟拉一次
     */
    @Override
    public void showInvitePanel() {
        if (MLog.isLogLevelBlowInfo())
            MLog.info("TeamInviteServicesContr", "on enter room");

        // The flag is cleared before the post so that refreshTask's check passes. The first load
        // runs on a later main-thread turn and then repeats every 60 seconds.
        exitedRoom = false;
        YYTaskExecutor.postToMainThread(refreshTask);
        // Without a service manager, no invalid-invite listener is registered, so those toasts and
        // resets never happen.
        if (serviceManager != null)
            serviceManager.getService(IGameInviteService.class).registerGameInviteInvalidListener(invalidListener);
    }

    /**
     * 退出index界面,取消获取数据任务
     * 并清空缓存数据
     */
    @Override
    public void hideInvitePanel() {
        if (MLog.isLogLevelBlowInfo())
            MLog.info("TeamInviteServicesContr", "on exit room");

        exitedRoom = true;
        // These resets make the next session start fresh. A new short link must be fetched, and a
        // late short-link answer is dropped because shortUrlFor no longer matches.
        shortShareUrl = null;
        shortUrlFor = null;
        invitePanel = null;
        // This drops only the pending-invite map and its check task; the container's friend lists
        // keep their last values.
        friendContainer.clear();
        // A copy of the task that is already queued would also stop, because exitedRoom is now
        // true.
        YYTaskExecutor.removeRunnableFromMainThread(refreshTask);
        if (serviceManager != null)
            serviceManager.getService(IGameInviteService.class).unRegisterGameInviteInvalidListener(invalidListener);

    }


    /**
     * The friend is marked pending even when no IM is sent (null service, empty teamId or null
     * gameInfo). data and data.mFriends must be non-null when the IM branch runs.
     */
    @Override
    public void sendInviteWithCount(IGameTeamInviteService gameInviteService, String teamId, GameInfo gameInfo, InviteFriendData data, int count) {
        //加到container的缓存中
        friendContainer.invite(data);
        if (gameInviteService != null && !TextUtils.isEmpty(teamId) && gameInfo != null) {
            //通知服务发送im
            gameInviteService.teamInviteByIm(gameInfo.getGid(), teamId, count, data.mFriends.getUid());
            // 通知观察者抛出事件
            notifyInvited(data.mFriends.getUid(), teamId, gameInfo);
        }
    }

    @Override
    public void sendInvite(IGameTeamInviteService gameInviteService, String teamId, GameInfo gameInfo, InviteFriendData data) {
        // The count defaults to the game's team template, so gameInfo must be non-null here.
        sendInviteWithCount(gameInviteService, teamId, gameInfo, data, gameInfo.getTeamTemplate());

    }

    //按分享渠道类型分发
    @Override
    public void showInviteDialogWithCount(Context context, int type, GameInfo gameInfo, String teamId, int count) {
        // Type 1 shares to a friend on channel 5, type 2 shares through the system on channel 1,
        // type 3 opens the system chooser on channel 2, type 4 shares a card on channel 6 and type
        // 5 shares to a friend list on channel 9. Any other type does nothing, and context is not
        // used.
        if (type == 1) {
            shareToFriend(teamId, gameInfo, count);
        } else if (type == 2) {
            shareBySystem(teamId, gameInfo, count);
        } else if (type == 4) {
            shareWithCard(teamId, gameInfo, count);
        } else if (type == 3) {
            shareBySystemChooser(teamId, gameInfo, count);
        } else if (type == 5) {
            shareToFriendList(teamId, gameInfo, count);
        }
    }

    @Override
    public void showInviteDialog(Context context, int type, GameInfo gameInfo, String teamId) {
        // As with sendInvite, the count comes from gameInfo's team template, so gameInfo must be
        // non-null.
        showInviteDialogWithCount(context, type, gameInfo, teamId, gameInfo.getTeamTemplate());

    }

    /**
     * This is synchronized with notifyInvited so the list is not changed during iteration. The
     * scan removes cleared references and returns early if the same instance is already present.
     * Only weak references are kept, so a listener not held elsewhere can disappear.
     */
    @Override
    public synchronized void registerInviteListener(GameSelectListener listener) {
        if (listener == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamInviteServicesContr", "register invite notify err,notify null");
            }
            return;
        }
        Iterator<WeakReference<GameSelectListener>> it = inviteNotifyListeners.iterator();
        while (it.hasNext()) {
            WeakReference<GameSelectListener> death = it.next();
            if (death == null || death.get() == null) {
                it.remove();
            } else if (death.get() == listener) {
                return;
            }
        }

        inviteNotifyListeners.add(new WeakReference<>(listener));
    }

    /**
     * The team id arrives as currentPlayerId. Emptying the cached link lets fetchShortUrl pass its
     * early return and request a short link for this team; until it arrives, shares use the long
     * link.
     */
    @Override
    public void inviteFriend(String currentPlayerId, GameInfo gameInfo, int count) {
        if (StringUtils.isEmpty(currentPlayerId) || gameInfo == null) {
            MLog.error("TeamInviteServicesContr", "onTeamDataReady error.teamId:%s, info:%s", currentPlayerId, gameInfo);
            return;
        }
        //拉取shareUrl
        shortShareUrl = "";
        fetchShortUrl(currentPlayerId, gameInfo, count);
    }

    /**
     * 设置邀请数据
     * shareData
     *
     * @param inviteInfo 邀请数据
     */
    @Override
    public void setInviteData(InviteInfo inviteInfo) {
        shareData = inviteInfo;
    }

    /**
     * Any non-empty cached link ends the call, so a short link is fetched only after inviteFriend
     * or hideInvitePanel has cleared it.
     */
    private void fetchShortUrl(String teamId, GameInfo gameInfo, int teamTemplate) {
        if (!FP.empty(shortShareUrl)) {
            if (MLog.isLogLevelBlowInfo())
                MLog.info("TeamInviteServicesContr", "short share url:%s", shortShareUrl);
            return;
        }

        // shareData is read again from dependencies if still null; without it no short link is
        // fetched.
        if (!ensureShareData()) return;
        // shortShareUrl is empty at this point, so buildInviteLink builds the full long link
        // instead of returning a cached one.
        String inviteLink = buildInviteLink(shareData.getTitle(), gameInfo, teamId, teamTemplate);
        // The link is recorded so that only the answer for this link is kept.
        shortUrlFor = inviteLink;
        ShortUrlUtil.getShortUrl(inviteLink, new ShortUrlUtil.IGetShortUrl() {
            @Override
            public void onSuccess(final String base, final String shortUrl) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamInviteServicesContr", "input :%s, shortUrl:%s", base, shortUrl);
                }
                // An answer for an earlier team's link, or one arriving after hideInvitePanel set
                // shortUrlFor to null, fails this check and is dropped.
                if (base.equals(shortUrlFor)) {
                    shortShareUrl = shortUrl;
                }
            }

            // On error nothing changes, and shares keep using the long link.
            @Override
            public void onError(String reason, int code, String msg) {

            }
        });
    }

    /**
     * Holds the same lock as registerInviteListener. It removes cleared references and calls each
     * remaining listener with the friend's uid, the team id and the game.
     */
    private synchronized void notifyInvited(long uid, String playerId, GameInfo info) {

        if (inviteNotifyListeners.isEmpty()) return;
        Iterator<WeakReference<GameSelectListener>> iterator = inviteNotifyListeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<GameSelectListener> reference = iterator.next();
            if (reference == null || reference.get() == null) {
                iterator.remove();
            } else {

                reference.get().onGameSelected(uid, playerId, info);
            }
        }

    }

    /**
     * 系统组件分享,选择
     */
    private void shareBySystemChooser(String teamId, GameInfo gameInfo, int teamTemplate) {
        // Like every share method, it stops after logging if no share data can be found.
        if (!ensureShareData()) return;
        ShareData shareInfo = ShareData.builder()
                .to(1)
                .type(0)
                .text(buildShareText(teamId, gameInfo, teamTemplate))
                .systemShare(true)
                .build();
        // It builds the same payload as shareBySystem but goes out on channel 2 instead of 1.
        shareService.share(2, shareInfo);
    }

    private void shareToFriend(String teamId, GameInfo gameInfo, int teamTemplate) {
        if (!ensureShareData()) return;
        // The invite link appears twice: once inside the share text and once as gotoUrl.
        ShareData shareInfo = ShareData.builder()
                .to(2)
                .type(2)
                .text(buildShareText(teamId, gameInfo, teamTemplate))
                .gotoUrl(buildInviteLink(shareData.getTitle(), gameInfo, teamId, teamTemplate))
                .build();

        shareService.share(5, shareInfo);
    }

    /**
     * 添加系统组件的分享
     */
    private void shareBySystem(String teamId, GameInfo gameInfo, int teamTemplate) {
        if (!ensureShareData()) return;
        ShareData shareInfo = ShareData.builder()
                .type(0)
                .to(1)
                .text(buildShareText(teamId, gameInfo, teamTemplate))
                .systemShare(true)
                .build();

        shareService.share(1, shareInfo);
    }

    private void shareWithCard(String teamId, GameInfo gameInfo, int teamTemplate) {
        if (!ensureShareData()) return;
        // Only gotoUrl depends on the team; title, imgPath and text are copied from shareData's
        // getActionUrl, getSubtitle and getButtonText as they stand.
        ShareData shareInfo = ShareData.builder()
                .type(2)
                .title(shareData.getActionUrl())
                .imgPath(shareData.getSubtitle())
                .text(shareData.getButtonText())
                .gotoUrl(buildInviteLink(shareData.getTitle(), gameInfo, teamId, teamTemplate))
                .build();

        shareService.share(6, shareInfo);
    }

    private void shareToFriendList(String teamId, GameInfo gameInfo, int teamTemplate) {
        if (!ensureShareData()) return;
        // The payload matches shareToFriend; only the channel code, 9, differs.
        ShareData shareInfo = ShareData.builder()
                .to(2)
                .type(2)
                .text(buildShareText(teamId, gameInfo, teamTemplate))
                .gotoUrl(buildInviteLink(shareData.getTitle(), gameInfo, teamId, teamTemplate))
                .build();
        shareService.share(9, shareInfo);
    }

    /**
     * It returns true if shareData is already set or can be re-read from dependencies. A value it
     * reads is cached, so later calls skip the lookup.
     */
    private boolean ensureShareData() {
        if (this.shareData != null) {
            return true;
        }
        if (dependencies != null) {
            this.shareData = dependencies.getInviteInfo();
            if (shareData != null) {
                return true;
            }
        }
        MLog.error("TeamInviteServicesContr", "game share data is null");
        return false;
    }

    /**
     * 构建分享内容.
     */
    private String buildShareText(String teamId, GameInfo gameInfo, int teamTemplate) {

        // Everything from the first "##" through the last "##" is replaced by the invite link plus
        // a space. For example, "Play ##L## now" gives startStr "Play " and endStr " now", so the
        // result is "Play " + link + "  now".
        if ((null != shareData) && (null != gameInfo)) {
            String shareContent = shareData.getImageUrl();
            if (!TextUtils.isEmpty(shareContent)) {
                int startSeparatorIndex = shareContent.indexOf("##");
                int endSeparatorIndex = shareContent.lastIndexOf("##");
                // With a single "##", both indexes are equal, so the template falls through
                // unchanged.
                if (startSeparatorIndex >= 0 && endSeparatorIndex > startSeparatorIndex) {
                    String startStr = shareContent.substring(0, startSeparatorIndex);
                    String inviteLink = buildInviteLink(shareData.getTitle(), gameInfo, teamId, teamTemplate);
                    String endStr = shareContent.substring(endSeparatorIndex + 2);
                    //加一个空格
                    shareContent = startStr + inviteLink + " " + endStr;

                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("TeamInviteServicesContr", "share content:%s", shareContent);
                    }
                    return shareContent;
                }
            }
        }
        // The fallback is the raw template with no link, or "" when there is no share data.
        return shareData != null ? shareData.getImageUrl() : "";
    }


    private String buildInviteLink(String baseUrl, GameInfo gameInfo, String teamId, int teamTemplate) {
        // A cached short link wins regardless of the arguments, so every share uses it until
        // inviteFriend or hideInvitePanel clears it.
        if (!StringUtils.isEmpty(shortShareUrl)) {
            return shortShareUrl;
        }

        // If the base, game or team is missing, the base is returned unchanged.
        if (TextUtils.isEmpty(baseUrl) || gameInfo == null || TextUtils.isEmpty(teamId)) {
            return baseUrl;
        }

        String inviteBaseUrl = baseUrl;
        // 邀请链接
        if (!inviteBaseUrl.contains("?")) {
            inviteBaseUrl += "?";
        }

        long curUid = AccountUtil.getUid();
        // The current uid is written twice, as uid and as invite_uid; h carries the value from
        // UriProvider.getIdc().
        String inviteLink = inviteBaseUrl + StringUtils.formatWitUSLocal("&uid=%d&langCode=%s&game_id=%s&team_template=%d&team_id=%s&invite_uid=%d&h=%d",
                curUid
                , SystemUtils.getLangAndCountry(),
                gameInfo.getGid(),
                teamTemplate,
                teamId,
                curUid,
                UriProvider.getIdc());
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamInviteServicesContr", "parse share link:%s", inviteLink);
        }
        return inviteLink;
    }

    /**
     * 1分钟刷一次好友在线数据
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Removing the task first keeps at most one copy queued, even if showInvitePanel
            // posted it again.
            YYTaskExecutor.removeRunnableFromMainThread(refreshTask);
            // Once hideInvitePanel sets the flag, the task neither loads nor reschedules, which
            // ends the loop.
            if (!exitedRoom) {
                loadFriends();
                YYTaskExecutor.postToMainThread(refreshTask, 60000L);
            }
        }
    };

    /**
     * A KVO source whose friends, rawFriends and hasOnlineCanInviteFriends fields are observed by
     * the panel. Pending invites are kept by uid in inviteFriendDataMap and reset to state 0 by
     * mCheckTask once they are 30 seconds old.
     */
    public static final class InviteFriendContainer extends KvoSource {

        /**
         * Pending window: an invite stays in state 1 for 30,000 ms.
         */
        private static final long INVITE_TIMEOUT_INTERVAL = 30000L;
        public static final String Kvo_friends = "friends";
        @KvoFieldAnnotation(name = Kvo_friends)
        public final List<InviteFriendData> friends = new ArrayList<>();
        public static final String Kvo_rawFriends = "rawFriends";
        @KvoFieldAnnotation(name = Kvo_rawFriends)
        public final List<FindFriend> rawFriends = new ArrayList<>();
        public static final String Kvo_hasOnlineCanInviteFriends = "hasOnlineCanInviteFriends";
        @KvoFieldAnnotation(name = Kvo_hasOnlineCanInviteFriends)
        public boolean hasOnlineCanInviteFriends = false;

        /**
         * Keyed by uid, in insertion order; mCheckTask walks it in this order and stops at the
         * first entry that is still valid.
         */
        private LinkedHashMap<Long, InviteFriendData> inviteFriendDataMap = new LinkedHashMap<>();

        /**
         * 发送邀请
         *
         * @param inviteFriendData 好友数据
         */
        public boolean invite(InviteFriendData inviteFriendData) {
            // Only a friend in state 0 is accepted. It returns false for null data, a missing
            // friend, or a friend already pending. setValue is used so that observers see the
            // state change.
            if (inviteFriendData != null && inviteFriendData.mFriends != null && inviteFriendData.inviteState == 0) {
                inviteFriendDataMap.put(inviteFriendData.mFriends.getUid(), inviteFriendData);
                inviteFriendData.setValue("inviteState", 1);
                inviteFriendData.inviteTs = System.currentTimeMillis();
                //从主线程消息队列里面去掉该任务，避免有多个重复的消息体驻留在主线程消息队列中
                YYTaskExecutor.removeRunnableFromMainThread(mCheckTask);
                // Running the check now schedules the next expiry from the current map.
                YYTaskExecutor.postToMainThread(mCheckTask);
                return true;
            } else {
                return false;
            }
        }

        /**
         * 重置已经邀请好友的状态
         * 假更新，用于uid无法下发邀请
         */
        public void resetInviteState(Set<Long> uids) {
            // Uids that are not pending are skipped. For the others, the timestamp and state are
            // reset, and the entry leaves the map so mCheckTask no longer tracks it.
            for (Long uid : uids) {
                InviteFriendData inviteFriendData = inviteFriendDataMap.get(uid);
                if (null != inviteFriendData) {
                    inviteFriendData.inviteTs = 0;
                    inviteFriendData.setValue("inviteState", 0);
                    inviteFriendDataMap.remove(uid);
                }
            }
        }

        /**
         * 设置好友并校验有效性
         */
        public void setFriends(List<FindFriend> friends) {

            // A null list is treated as empty, so the friends list and the pending map both end up
            // empty.
            if (null == friends) {
                friends = new ArrayList<>();
            }
            //复制一份列表再遍历
            List<FindFriend> findFriendList = new CopyOnWriteArrayList<>(friends);

            List<InviteFriendData> dataList = new ArrayList<>();
            LinkedHashMap<Long, InviteFriendData> chaChedFriendsData = new LinkedHashMap<>();
            boolean hasOnlineCanInviteFriend = false;
            // Each refresh builds a new InviteFriendData for every friend, so pending state
            // carries over only through inviteFriendDataMap.
            for (FindFriend findFriend : findFriendList) {
                InviteFriendData inviteFriendData = new InviteFriendData(findFriend);
                // A single friend who is online, not in a game and not matching is enough to set
                // the flag.
                if (findFriend.isOnline() && !findFriend.isInGame() && !findFriend.isMatching()) {
                    hasOnlineCanInviteFriend = true;
                }
                final long uid = findFriend.getUid();

                // A pending state is copied only while it is still under 30 seconds old. Expired
                // entries, and friends missing from the new list, are dropped, because the map is
                // replaced below.
                if (!inviteFriendDataMap.isEmpty() && inviteFriendDataMap.containsKey(uid)) {
                    InviteFriendData inviteFriend = inviteFriendDataMap.get(uid);
                    if (null != inviteFriend) {
                        if (isInviteStateValid(inviteFriend.inviteTs)) {
                            inviteFriendData.inviteState = inviteFriend.inviteState;
                            inviteFriendData.inviteTs = inviteFriend.inviteTs;
                            chaChedFriendsData.put(uid, inviteFriendData);
                        }
                    }
                }
                //如果刷新完成之后发现已经处于邀请中,则在更新列表时将该数据塞进去
                dataList.add(inviteFriendData);
            }

            inviteFriendDataMap.clear();
            // The map now holds the newly built objects, so later expiry resets the objects shown
            // in the new list.
            inviteFriendDataMap = chaChedFriendsData;
            // Re-posting reschedules expiry checks for the new map.
            YYTaskExecutor.removeRunnableFromMainThread(mCheckTask);
            YYTaskExecutor.postToMainThread(mCheckTask);

            setValue(Kvo_friends, dataList);
            setValue(Kvo_hasOnlineCanInviteFriends, hasOnlineCanInviteFriend);
        }

        /**
         * 判断好友数据是否有效,距离当前时间在30s时间段内
         *
         * @param record 记录的时间
         * @return boolean
         */
        private boolean isInviteStateValid(long record) {
            // For example, for an invite at time t, t+29,999 is still valid and t+30,000 is not; a
            // timestamp of 0 is always expired.
            long difTime = System.currentTimeMillis() - record;
            return difTime < INVITE_TIMEOUT_INTERVAL;
        }

        /**
         * 轮询任务，当有邀请缓存中拿出来判断是否过期，未过期则再次
         * 插入，继续判断有效性
         */
        private Runnable mCheckTask = new Runnable() {
            @Override
            public void run() {
                // The queued copy is removed first because each run decides on its own when to
                // post the next one.
                YYTaskExecutor.removeRunnableFromMainThread(mCheckTask);
                if (!inviteFriendDataMap.isEmpty()) {
                    // The values are copied because expired entries are removed from the map
                    // inside the loop.
                    List<InviteFriendData> inviteFriendDataList = new ArrayList<>(inviteFriendDataMap.values());
                    for (InviteFriendData inviteFriendData : inviteFriendDataList) {
                        long uid = inviteFriendData.mFriends.getUid();
                        if (MLog.isLogLevelBlowInfo())
                            MLog.info("TeamInviteServicesContr", "uid:" + uid + " cur:" + System.currentTimeMillis() + " record:" + inviteFriendData.inviteTs);
                        // An expired entry goes back to state 0 and leaves the map, so the friend
                        // can be invited again.
                        if (!isInviteStateValid(inviteFriendData.inviteTs)) {
                            inviteFriendData.inviteTs = 0;
                            inviteFriendData.setValue("inviteState", 0);
                            inviteFriendDataMap.remove(inviteFriendData.mFriends.getUid());
                            if (MLog.isLogLevelBlowInfo())
                                MLog.info("TeamInviteServicesContr", "remove timeout invite:%d", inviteFriendData.mFriends.getUid());
                        } else {
                            // For example, for an invite at 1,000 ms checked at 21,000 ms, the
                            // rest is 30,000 − 20,000 = 10,000, so the task runs again in 10
                            // seconds. Entries after this one are checked on that later run.
                            long restTime = INVITE_TIMEOUT_INTERVAL - (System.currentTimeMillis() - inviteFriendData.inviteTs);
                            // A non-positive rest only logs and moves on to the next entry without
                            // scheduling.
                            if (restTime > 0) {
                                YYTaskExecutor.postToMainThread(mCheckTask, restTime);
                                if (MLog.isLogLevelBlowInfo())
                                    MLog.info("TeamInviteServicesContr", "start next invite check:%d,rest time:%d", inviteFriendData.mFriends.getUid(), restTime);

                                break;
                            } else if (MLog.isLogLevelBlowInfo())
                                MLog.info("TeamInviteServicesContr", "next invite timeout:%d,rest time:%d", inviteFriendData.mFriends.getUid(), restTime);
                        }

                    }
                } else if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamInviteServicesContr", "cache timeout task empty");
                }
            }
        };

        /**
         * It drops pending invites and the check task but leaves the KVO fields as they are.
         */
        private void clear() {
            inviteFriendDataMap.clear();
            YYTaskExecutor.removeRunnableFromMainThread(mCheckTask);
        }
    }
}
