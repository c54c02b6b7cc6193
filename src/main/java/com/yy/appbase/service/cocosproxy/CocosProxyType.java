/*
 * Lists the events passed between the game runtime and the app. Each event has a number and a name
 * on the game side. The number is the constant's position plus one and the name is the constant's
 * name, so reordering, inserting or renaming constants changes what the game side must send. The
 * two fromEvent lookups reverse these mappings and return null rather than throwing on unknown
 * input.
 */
package com.yy.appbase.service.cocosproxy;

/**
 * Event types exchanged between the game runtime and the app (game-calls-app requests and the
 * callbacks the app sends back).
 */
public enum CocosProxyType {
    addFriend,
    addFriendCallBack,
    appStateSpeaking,
    checkAdCache,
    checkAdCacheCallback,
    commonShare,
    commonShareCallback,
    copyToClipboard,
    createShortCut,
    gameAction,
    gameForceExit,
    gameScrenShotShare,
    getFriendList,
    getFriendListCallBack,
    getRelationShip,
    getRelationShipCallBack,
    groupInterface,
    hideBannerAd,
    hideShareMenu,
    inviteGame,
    isLoginGuest,
    isLoginGuestCallback,
    joinVoiceRoom,
    jumpToGame,
    leaveVoiceRoom,
    micStatusQuery,
    micStatusQueryCallBack,
    nativeShare,
    nativeShareCallback,
    notifyAppAllPlayersRes,
    notifyGameStatus,
    onCompoentLoactionChange,
    onGameActionCallback,
    onGroupInterfaceCallback,
    onMicStatusChange,
    onOperateAppSeatCallback,
    onRecordAudioPermission,
    openGiftPanel,
    openWebView,
    operateAppSeat,
    operateMic,
    operateMicCallback,
    operateRoomSelfMic,
    postGameResult,
    queryUserGoldInfo,
    queryUserGoldInfoCallback,
    rechargeSwitch,
    rechargeSwitchCallback,
    reportMetricsReturnCodeWithUri,
    requestAd,
    requestLocationPermission,
    requestLocationPermissionCallback,
    requestRecordAudioPermission,
    sendImMsg,
    showAd,
    showAdCallback,
    showAppVolumeControl,
    showBannerAd,
    showBannerAdCallback,
    showExitDialog,
    showInputBarrageView,
    showShareMenu,
    showToast,
    singleGameReliveShare,
    updateBarrageViewTopPosition;

    /**
     * The event number used on the game side (the runtime passes it as the call's type).
     */
    public int getEvent() {
        // Counts from 1, so addFriend is 1, addFriendCallBack is 2 and the last constant is
        // values().length.
        return ordinal() + 1;
    }

    /**
     * The event name used on the game side.
     */
    public String getEventName() {
        return name();
    }

    /**
     * Looks a type up by its game-side event number; null when unknown.
     */
    public static CocosProxyType fromEvent(int event) {
        CocosProxyType[] all = values();
        // Numbers outside 1 to values().length, such as 0 or a negative value, give null instead
        // of an index exception.
        return event >= 1 && event <= all.length ? all[event - 1] : null;
    }

    /**
     * Looks a type up by its game-side event name; null when unknown.
     */
    public static CocosProxyType fromEvent(String event) {
        if (event == null) {
            return null;
        }
        // Linear, case-sensitive scan; unlike valueOf it returns null for an unknown name instead
        // of throwing.
        for (CocosProxyType type : values()) {
            if (type.name().equals(event)) {
                return type;
            }
        }
        return null;
    }
}
