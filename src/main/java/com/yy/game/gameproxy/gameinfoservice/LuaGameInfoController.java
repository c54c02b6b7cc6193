/*
 * Answers the game's info requests: generic HTTP fetches, user profiles, game metadata and device
 * details, plus foreground and background notices. Each fetch validates its args Vector, and every
 * early-exit path still replies through the matching callbackGet... method with null or an empty
 * result. All replies and notices funnel into callGame, which packs context, seqId and jsonData
 * into a map and sends it through the inherited event sender. fetchInfo and fetchUserInfo reply
 * later from network or module callbacks, while fetchGameInfo and fetchDeviceInfo reply before
 * returning.
 */
package com.yy.game.gameproxy.gameinfoservice;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.CommonHttpHeader;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespOriginJsonParseCallback;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.appbase.service.IServiceManager;
import com.yy.appbase.service.callback.OnProfileCallback;
import com.yy.base.env.RuntimeContext;
import com.yy.base.event.kvo.KvoSource;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.DateUtils;
import com.yy.base.utils.ScreenUtils;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.SystemUtils;
import com.yy.base.utils.VersionUtil;
import com.yy.base.utils.json.JsonParser;
import com.yy.framework.core.Environment;
import com.yy.game.bean.ScreenSafeBean;
import com.yy.game.gameproxy.GameProxyController;
import com.yy.game.gameproxy.GameProxyDef;
import com.yy.game.gameproxy.appcallgame.AppCallGameConfig;
import com.yy.game.module.jscallappmodule.model.GameUserInfo;
import com.yy.game.porxy.ProxyContext;
import com.yy.game.porxy.proxy.GameInfoApi;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.kvomodule.GameInfoModule;
import com.yy.hiyo.game.kvomodule.GameInfoModuleData;
import com.yy.hiyo.game.service.IGameInfoService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * <p>描述：</p>
 * 游戏信息查询接口实现类
 */
@Deprecated
public class LuaGameInfoController extends GameProxyController implements GameInfoApi {


    public LuaGameInfoController(Environment environment, ProxyContext proxyContext) {
        super(environment, proxyContext);
    }

    /**
     * 游戏内请求HTTP/PB请求，由平台请求后再返回给游戏
     * args参数：网络请求类型，请求方法，url，请求数据json，
     * args[0] -- 请求类型,PB为proto，HTTP为http
     * args[1] -- 请求方法，GET/POST
     * args[2] -- url
     * args[3] -- 请求数据json
     *
     * @param context 回调标识
     * @param seqId   序列号
     * @param args    参数
     */
    @Override
    public void fetchInfo(final String context, final long seqId, Vector<String> args) {
        // Fewer than three args get a null reply. A request such as ["HTTP","GET", a URL] is
        // accepted with an empty body.
        if (args == null || args.size() < 3) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "getInfoFromApp err,args is not valid:args:%s", args);
            }
            callbackGetInfo(context, seqId, null);
            return;
        }
        final String type = args.get(0);
        String method = args.get(1);
        String urlStr = args.get(2);
        String dataJson = "";
        // Only exactly four args use args[3] as the body; five or more leave dataJson empty, so
        // extra elements also drop the body.
        if (args.size() == 4) {
            dataJson = args.get(3);
        }

        if ("HTTP".equalsIgnoreCase(type)) {
            // Only URLs starting with http are requested, which also admits https; anything else
            // gets a null reply.
            if (StringUtils.isEmpty(urlStr) || !urlStr.startsWith("http")) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "url error:%s", urlStr);
                }
                callbackGetInfo(context, seqId, null);
                return;
            }
            HashMap<String, String> param = null;
            // The body is parsed as a flat string-to-string map, e.g. {"a":"1"} becomes a=1; with
            // no body the param map stays null.
            if (!StringUtils.isEmpty(dataJson)) {
                param = new HashMap<>(JsonParser.parseJsonMap(dataJson, String.class, String.class));
            }
            // POST in any letter case selects request mode 2; every other method string selects 1.
            HttpUtil.httpReq(urlStr, param, "POST".equalsIgnoreCase(method) ? 2 : 1,
                    new INetRespOriginJsonParseCallback<String>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    MLog.error(TAG, "getInfoFromApp err:", e.getMessage());
                    callbackGetInfo(context, seqId, null);
                }

                @Override
                public void onResponse(String response, BaseResponseBean<String> baseResponseBean, int id) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "getInfoFromApp resp:%s", response);
                    }
                    // The raw response string is forwarded unchanged as jsonData.
                    callbackGetInfo(context, seqId, response);
                }
            });

        } else if ("PB".equalsIgnoreCase(type)) {
            // PB requests are recognised but not performed; they receive the same null reply as
            // errors.
            MLog.error(TAG, "PB req is ignore!");
            callbackGetInfo(context, seqId, null);
        } else {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "request type err,type:%s", type);
            }
            callbackGetInfo(context, seqId, null);
        }
    }

    /**
     * 请求用户信息
     *
     * @param context 回调标识
     * @param seqId   序列号
     * @param args    参数，args[0]为uid列表json
     */
    @Override
    public void fetchUserInfo(final String context, final long seqId, Vector<String> args) {
        // list is shared with the callbacks below, and every reply, success or not, is this list
        // serialised, so failures reach the game as an empty JSON array rather than null.
        final List<GameUserInfo> list = new ArrayList<>();
        if (args == null || args.isEmpty()) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "getUserInfoFromApp err,arg is empty");
            }
            callbackGetUserInfo(context, seqId, JsonParser.toJson(list));

            return;
        }
        String argJson = args.get(0);
        if (StringUtils.isEmpty(argJson)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "getUserInfoFromApp err,arg is empty");
            }
            callbackGetUserInfo(context, seqId, JsonParser.toJson(list));

            return;
        }
        List<Long> uids = new ArrayList<>();
        try {
            // A parse failure is swallowed and leaves uids empty, which is then answered like
            // missing args; e.g. "[1,2]" yields uids 1 and 2, while "abc" gets an empty array
            // back.
            uids.addAll(JsonParser.parseJsonList(argJson, Long.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uids.isEmpty()) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "parse uid err,uid = %s", args);
            }
            callbackGetUserInfo(context, seqId, JsonParser.toJson(list));

            return;
        }

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "getUserInfoFromApp,uids:%s", uids);
        }

        UserInfoModule userInfoModule = KvoModuleManager.getModule(UserInfoModule.class);

        // The callback id is always 0; the context and seqId captured by the closures are what tie
        // each reply to its request.
        userInfoModule.getUserInfos(uids, new OnProfileCallback() {
            @Override
            public int id() {
                return 0;
            }

            @Override
            public void onSuccess(int id, final List<UserInfoKS> userInfoKSList) {
                // The conversion and the reply happen on a YYTaskExecutor thread rather than on
                // the thread that delivered the result.
                YYTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info(TAG, "getUserInfoFromApp onSuccess,userInfoKSList =%s ", userInfoKSList == null ? "" : userInfoKSList);
                        }
                        // A null or empty result list still gets a reply, with an empty array.
                        if (userInfoKSList != null && !userInfoKSList.isEmpty()) {
                            for (UserInfoKS userInfoKS : userInfoKSList) {
                                GameUserInfo userInfo1 = new GameUserInfo();
                                userInfo1.avatar = userInfoKS.avatar;
                                userInfo1.birthday = userInfoKS.birthday;
                                userInfo1.nick = userInfoKS.nick;
                                userInfo1.city = userInfoKS.lastLoginLocation;
                                userInfo1.sex = userInfoKS.sex;
                                userInfo1.uid = userInfoKS.uid;
                                // zodiac is derived from birthday rather than copied, and city is
                                // taken from lastLoginLocation.
                                userInfo1.zodiac = DateUtils.getZodiac(userInfoKS.birthday);
                                userInfo1.locationTude = userInfoKS.locationTude;
                                userInfo1.hideLocation = userInfoKS.hideLocation;
                                userInfo1.vid = userInfoKS.vid;
                                list.add(userInfo1);
                            }
                            callbackGetUserInfo(context, seqId, JsonParser.toJson(list));

                            return;
                        } else {
                            callbackGetUserInfo(context, seqId, JsonParser.toJson(list));
                        }
                    }
                });
            }

            @Override
            public void onFail(int id, String msg, String message) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "getUserInfoFromApp:id = %s,msg = %s,response=%s ", id, msg, message);
                }
                // Failure replies also go through the executor, with list still empty.
                YYTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callbackGetUserInfo(context, seqId, JsonParser.toJson(list));
                    }
                });
            }
        });

    }

    /**
     * 获取游戏信息
     *
     * @param context 回调标识
     * @param seqId   序列号
     * @param args    参数，args[0]为包含gid的json
     */
    @Override
    public void fetchGameInfo(String context, long seqId, Vector<String> args) {
        // ret stays an empty string on every failure path, so unlike fetchInfo the game receives
        // empty jsonData rather than null here.
        String ret = "";
        if (args == null || args.isEmpty()) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "getGameInfoFromApp args is empty");
            }
            callbackGetGameInfo(context, seqId, ret);

            return;
        }
        String gameInfoJson = args.get(0);
        if (StringUtils.isEmpty(gameInfoJson)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "getGameInfoFromApp args is empty");
            }
            callbackGetGameInfo(context, seqId, ret);

            return;
        }

        IServiceManager serviceManager = getServiceManager();
        if (serviceManager == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "servicemanager or gameinfoservice is null");
            }
            callbackGetGameInfo(context, seqId, ret);

            return;
        }

        IGameInfoService gameInfoService = serviceManager.getService(IGameInfoService.class);
        if (gameInfoService == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "servicemanager or gameinfoservice is null");
            }
            callbackGetGameInfo(context, seqId, ret);

            return;
        }

        String gid = null;
        try {
            JSONObject param = JsonParser.obtainJSONObject(gameInfoJson);
            // optString returns an empty string when gid is absent, which the next check treats
            // the same as a parse failure.
            gid = param.optString("gid");
        } catch (Exception e) {
            e.printStackTrace();
            MLog.error(TAG, "parse gid err:%s", gameInfoJson);
        }

        if (StringUtils.isEmpty(gid)) {
            callbackGetGameInfo(context, seqId, ret);

            return;
        }

        GameInfo gameInfo = gameInfoService.getGameInfoByGid(gid);
        if (gameInfo == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "getGameInfoFromApp null");
            }
            callbackGetGameInfo(context, seqId, ret);

            return;
        }
        // The GameInfo is serialised first so that app_lang can be added afterwards as an extra
        // field of the resulting JSON object.
        ret = JsonParser.toJson(gameInfo);

        // If adding the language fails, ret keeps the serialised GameInfo without app_lang and the
        // reply is still sent.
        try {
            String lang = "";
            KvoSource moduleData = KvoModuleManager.getModuleData(GameInfoModule.class);

            // lang stays empty when the module data is missing or of another type, which gives
            // "app_lang":"" in the reply.
            if (moduleData instanceof GameInfoModuleData) {
                lang = ((GameInfoModuleData) moduleData).getRunningGameData().getCurGameLang();
            }
            JSONObject jo = JsonParser.obtainJSONObject(ret);
            jo.put("app_lang", lang);
            ret = jo.toString();
        } catch (Exception e) {
            e.printStackTrace();
            MLog.error(TAG, "parse ret json err:%s", ret);
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "getGameInfoFromApp ret:%s", ret);
        }
        callbackGetGameInfo(context, seqId, ret);
    }


    /**
     * 获取设备信息
     *
     * @param context 回调标识
     * @param seqId   序列号
     * @param args    参数
     */
    @Override
    public void fetchDeviceInfo(String context, long seqId, Vector<String> args) {
        // Builds the reply as a Gson object with screenSize and safeAreaInset as nested objects,
        // e.g. "screenSize":{"width":1080,"height":2340}.
        JsonObject result = new JsonObject();
        result.addProperty("appVersion", VersionUtil.getLocalVer(RuntimeContext.sApplicationContext).getVersionNameWithoutSnapshot());
        result.addProperty("deviceID", CommonHttpHeader.getHagoDeviceId());
        result.addProperty("deviceName", Build.DEVICE);
        result.addProperty("systemVersion", Build.VERSION.RELEASE);
        result.addProperty("lang", SystemUtils.getLangAndCountry());
        result.addProperty("idc", UriProvider.getIdc());
        result.addProperty("country", getCountry());
        JsonObject size = new JsonObject();
        size.addProperty("width", ScreenUtils.getInstance().getWidthPixels());
        size.addProperty("height", ScreenUtils.getInstance().getHeightPixels());
        result.add("screenSize", size);

        JsonObject safeAreaSize = new JsonObject();
        // The safe area is computed from the controller's mContext; the context parameter of this
        // method is only the callback tag.
        ScreenSafeBean area = getScreenSafeArea(mContext);
        safeAreaSize.addProperty("top", area.getTop());
        safeAreaSize.addProperty("left", area.getLeft());
        safeAreaSize.addProperty("bottom", area.getBottom());
        safeAreaSize.addProperty("right", area.getRight());

        result.add("safeAreaInset", safeAreaSize);

        String data = result.toString();
        callbackGetDeviceInfo(context, seqId, data);
    }

    public ScreenSafeBean getScreenSafeArea(Context context) {
        ScreenSafeBean screenSafeBean = new ScreenSafeBean();
        // Without a notch no inset is set. With a notch, orientation type 0 puts the status bar
        // height on both left and right, and any other type puts it on top only. The notch check
        // always uses mContext, while the heights come from the context passed in.
        if (ScreenUtils.getInstance().hasNotch(mContext)) {
            if (mWindowMgr.getCurrentWindow().getScreenOrientationType() == 0) {
                screenSafeBean.setLeft(SystemUtils.getStatusBarHeight(context));
                screenSafeBean.setRight(SystemUtils.getStatusBarHeight(context));
            } else {
                screenSafeBean.setTop(SystemUtils.getStatusBarHeight(context));
            }
        }
        return screenSafeBean;
    }

    @Override
    public void notifyEnterForeground(String context) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "appEnterForeground context = %s", context);
        }
        // Lifecycle notices draw a fresh seqId here, since there is no request whose seqId could
        // be echoed, and send an empty jsonData.
        callGame("appEnterForeground", context, AppCallGameConfig.getInstance().uniqueSeq(), "");
    }

    @Override
    public void notifyEnterBackground(String context) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "appEnterBackground context = %s", context);
        }
        callGame("appEnterBackground", context, AppCallGameConfig.getInstance().uniqueSeq(), "");
    }

    /**
     * The callbacks differ only in event name; the seqId passed in is the one from the game's
     * request and is sent back unchanged.
     */
    public void callbackGetInfo(String context, long seqid, String dataJson) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "appGetInfoFromAppCallback context = %s dataJson = %s", context, dataJson);
        }
        callGame("appGetInfoFromAppCallback", context, seqid, dataJson);
    }

    public void callbackGetUserInfo(String context, long seqid, String dataJson) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "appGetUserInfoCallback context = %s dataJson = %s", context, dataJson);
        }
        callGame("appGetUserInfoCallback", context, seqid, dataJson);
    }

    public void callbackGetGameInfo(String context, long seqid, String dataJson) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "appGetGameInfoCallback context = %s dataJson = %s", context, dataJson);
        }
        callGame("appGetGameInfoCallback", context, seqid, dataJson);
    }

    public void callbackGetDeviceInfo(String context, long seqid, String dataJson) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "appGetDeviceInfoCallback context = %s dataJson = %s", context, dataJson);
        }
        callGame("appGetDeviceInfoCallback", context, seqid, dataJson);
    }

    /**
     * Every reply and notice from this class is sent from here with the default serialize count; a
     * null dataJson is put into the map as null.
     */
    public void callGame(String eventName, String context, long seqid, String dataJson) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("context", context);
        //seqId
        eventParams.put("seqId", seqid);
        eventParams.put("jsonData", dataJson);
        getGameEventSender().sendEvent(eventName, eventParams, GameProxyDef.DEFAULT_SERIALIZE_NUM);
    }


    private static final String TAG = "LuaGameInfoController";

    /**
     * Prefers the account's real country and falls back to SystemUtils.getHagoCountry when that is
     * null or empty. The result is upper-cased, e.g. "us" becomes "US", and a null fallback gives
     * an empty string.
     */
    private String getCountry() {
        String country = AccountUtil.realCountry();
        if (TextUtils.isEmpty(country)) {
            country = SystemUtils.getHagoCountry();
        }
        if (country == null) {
            return "";
        } else {
            return country.toUpperCase();
        }
    }

}
