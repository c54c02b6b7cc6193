/*
 * Holds result-screen tip texts fetched from a server config and picks one at random for the
 * invite bubble or the play-again button. initConfig fills fourteen lists, split into 1v1, 2v2 and
 * co-op, and for pk modes also into win, lose and tie. initCondition and setGameResult store the
 * finished game's facts in the single shared instance. getGameInviteTips and getPlayAgainTips then
 * choose lists by mode 1, 5 or 7 and by result, and return an empty string when nothing applies,
 * so they reflect whatever the last calls stored.
 */
package com.yy.game.gamemodule.pkgame.gameresult;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;
import com.yy.base.logger.MLog;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.SystemUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.hiyo.game.base.bean.GameDef;
import com.yy.hiyo.game.service.bean.GameContextDef;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single enum constant, so all callers share one set of lists and conditions, with no locking
 * around them.
 */
public enum GameResultTipsManager {
    /**
     * 唯一调用实例
     */
    Instance;

    private static final String TAG = "GameResultTipsManager";
    private int mJoinFrom;//玩游戏的来源
    private long mTargetUid;//对方的id
    private boolean mIsExitFromGame;//是自己否逃跑
    /**
     * Null until setGameResult is called, and getPKGameTips returns an empty string for null.
     */
    private GameDef.GameResult mGameResult;
    /**
     * 1 picks the 1v1 lists, 5 the co-op lists and 7 the 2v2 lists; any other value gives no tip.
     */
    private int mGameMode;
    private List<String> mSinglePkGameWinList = new ArrayList<>();//1v1 邀请对决成功返回的数据list
    private List<String> mSinglePkGameLoseList = new ArrayList<>();//1v1 邀请对决失败返回的数据list
    private List<String> mSinglePkGameTieList = new ArrayList<>();//1v1 邀请对决平局返回的数据list
    private List<String> mDoublePkGameWinList = new ArrayList<>();//2v2 邀请对决成功返回的数据list
    private List<String> mDoublePkGameLoseList = new ArrayList<>();//2v2 邀请对决失败返回的数据list
    private List<String> mDoublePkGameTieList = new ArrayList<>();//2v2 邀请对决平局返回的数据list
    private List<String> mCoGameList = new ArrayList<>();//合作 邀请对决的数据list
    private List<String> mSinglePkGamePlayAgainWinList = new ArrayList<>();//1v1 再来一局成功返回的数据list
    private List<String> mSinglePkGamePlayAgainLoseList = new ArrayList<>();//1v1 再来一局失败返回的数据list
    private List<String> mSinglePkGamePlayAgainTieList = new ArrayList<>();//1v1 再来一局平局返回的数据list
    private List<String> mDoublePkGamePlayAgainWinList = new ArrayList<>();//2v2 再来一局成功返回的数据list
    private List<String> mDoublePkGamePlayAgainLoseList = new ArrayList<>();//2v2 再来一局失败返回的数据list
    private List<String> mDoublePkGamePlayAgainTieList = new ArrayList<>();//2v2 再来一局平局返回的数据list
    private List<String> mCoPlayAgainList = new ArrayList<>();//合作 再来一局的数据list
    /**
     * While true, invite tips are never shown; initCondition reloads it for the current user.
     */
    private boolean mIsLikeShow = true;

    /**
     * 拿到小气泡配置，初始化数据
     */
    public void initConfig() {
        // Only the 1v1 win bubble list is checked: once it holds any text, later calls return
        // without a request.
        if(mSinglePkGameWinList.size() > 0){
            return;
        }
        // The lists are filled in the callback, so tips read before the response arrives come back
        // empty.
        HttpUtil.httpReq(UriProvider.getResultTipsConfig(), null, 1, new INetRespCallback<JSONObject>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "getBubbleConfig出错:%s", e.toString());
                }
            }

            @Override
            public void onResponse(String response, BaseResponseBean<JSONObject> bean, int id) {
                // A response not marked as a success is only logged and leaves the lists as they
                // are.
                if (bean.isSuccess()) {
                    try {
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info(TAG, "getResultTipsConfig:%s", response);
                        }
                        // The raw response text is parsed again to reach the data object. The
                        // expected shape is data, then pk1v1, pk2v2 or co_game, then bubble_text
                        // and button_text, each holding arrays of strings.
                        JSONObject jsonObject = JsonParser.obtainJSONObject(response);
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        if (dataJson != null) {
                            /**
                             * 1v1邀请对决提示语
                             */
                            if(dataJson.has("pk1v1")){
                                JSONObject pk1v1 = dataJson.optJSONObject("pk1v1");
                                if (pk1v1 != null) {
                                    if(pk1v1.has("bubble_text")){
                                        JSONObject bubbleTextJson = pk1v1.optJSONObject("bubble_text");
                                        // bubble_text feeds the invite lists and button_text feeds
                                        // the play-again lists; pk2v2 below uses the same split.
                                        pickUpPkData(bubbleTextJson, mSinglePkGameWinList, mSinglePkGameLoseList, mSinglePkGameTieList);
                                    }
                                    if(pk1v1.has("button_text")){
                                        JSONObject buttonTextJson = pk1v1.optJSONObject("button_text");
                                        pickUpPkData(buttonTextJson, mSinglePkGamePlayAgainWinList, mSinglePkGamePlayAgainLoseList, mSinglePkGamePlayAgainTieList);
                                    }
                                }
                            }
                            /**
                             * 2v2邀请对决提示语
                             */
                            if(dataJson.has("pk2v2")){
                                JSONObject pk2v2 = dataJson.optJSONObject("pk2v2");
                                if (pk2v2 != null) {
                                    if(pk2v2.has("bubble_text")){
                                        JSONObject bubbleTextJson = pk2v2.optJSONObject("bubble_text");
                                        pickUpPkData(bubbleTextJson, mDoublePkGameWinList, mDoublePkGameLoseList, mDoublePkGameTieList);
                                    }
                                    if(pk2v2.has("button_text")){
                                        JSONObject buttonTextJson = pk2v2.optJSONObject("button_text");
                                        pickUpPkData(buttonTextJson, mDoublePkGamePlayAgainWinList, mDoublePkGamePlayAgainLoseList, mDoublePkGamePlayAgainTieList);
                                    }
                                }
                            }
                            /**
                             * 合作邀请对决提示语
                             */
                            if(dataJson.has("co_game")){
                                JSONObject coGema = dataJson.optJSONObject("co_game");
                                if (coGema != null) {
                                    if(coGema.has("bubble_text")){
                                        JSONObject bubbleTextJson = coGema.optJSONObject("bubble_text");
                                        if(bubbleTextJson != null && bubbleTextJson.has("co_game")){
                                            // Co-op texts are not split by result: bubble_text and
                                            // button_text each hold one array, itself under the
                                            // key co_game.
                                            JSONArray coGameData = bubbleTextJson.optJSONArray("co_game");
                                            if(coGameData != null){
                                                int len = coGameData.length();
                                                for (int i = 0; i<len; i++) {
                                                    if (mCoGameList != null) {
                                                        mCoGameList.add(coGameData.getString(i));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if(coGema.has("button_text")){
                                        JSONObject bubbleTextJson = coGema.optJSONObject("button_text");
                                        if(bubbleTextJson != null && bubbleTextJson.has("co_game")){
                                            JSONArray coGameData = bubbleTextJson.optJSONArray("co_game");
                                            if(coGameData != null){
                                                int len = coGameData.length();
                                                for (int i = 0; i<len; i++) {
                                                    if (mCoPlayAgainList != null) {
                                                        mCoPlayAgainList.add(coGameData.getString(i));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (MLog.isLogLevelBlowInfo()) {
                                MLog.info(TAG, "getResultTipsConfig拿到的dataJson为空");
                            }
                        }
                    } catch (Exception e) {
                        // A parsing error is only logged, and lists filled before it keep their
                        // entries.
                        MLog.error(TAG, "getBubbleConfig出错:%s", e.toString());
                    }
                } else {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "请求失败:%s", bean);
                    }
                }
            }

        });
    }

    /**
     * 拿到的key-value取出来
     *
     * @param jsonObject  这次需要取出的jsonObject
     * @param winList     win的list
     * @param loseList    lose的list
     * @param tieList     tie的list
     */
    private void pickUpPkData(JSONObject jsonObject, List<String> winList, List<String> loseList, List<String> tieList) {
        // A missing section leaves all three lists unchanged.
        if (jsonObject == null) {
            return;
        } else {
            try {
                // Each result key is optional, and the arrays' strings are appended, so existing
                // entries stay.
                if (jsonObject.has("pk_game_win")) {
                    JSONArray winJson = jsonObject.optJSONArray("pk_game_win");
                    if (winJson != null) {
                        int len = winJson.length();
                        for (int i = 0; i < len; i++) {
                            if (winList != null) {
                                winList.add(winJson.getString(i));
                            }
                        }
                    }
                }
                if (jsonObject.has("pk_game_lose")) {
                    JSONArray loseJson = jsonObject.optJSONArray("pk_game_lose");
                    if (loseJson != null) {
                        int len = loseJson.length();
                        for (int i = 0; i < len; i++) {
                            if (loseList != null) {
                                loseList.add(loseJson.getString(i));
                            }
                        }
                    }
                }
                if (jsonObject.has("pk_game_tie")) {
                    JSONArray tieJson = jsonObject.optJSONArray("pk_game_tie");
                    if (tieJson != null) {
                        int len = tieJson.length();
                        for (int i = 0; i < len; i++) {
                            if (tieList != null) {
                                tieList.add(tieJson.getString(i));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An error stops the remaining keys, but what was already added stays in the
                // lists.
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "pickUpPkData出错:%s", e);
                }
            }
        }
    }

    /**
     * 记录小气泡需要的条件
     *
     * @param joinFrom    玩游戏的来源
     * @param targetUid   对方的id
     * @param isEscape    是否逃跑
     * @param gameMode    玩的是合作或者竞技
     */
    public void initCondition(int joinFrom, long targetUid, boolean isEscape, int gameMode) {
        // These values stay until the next call, so they have to be set for each finished game
        // before the tips are read.
        mJoinFrom = joinFrom;
        mTargetUid = targetUid;
        mIsExitFromGame = isEscape;
        mGameMode = gameMode;
        // The like-guide flag is stored per user: for uid 42 the key is game_result_like_show42.
        // With no stored value it defaults to true, which blocks invite tips.
        if(SettingFlags.containKey("game_result_like_show" + AccountUtil.getUid())){
            mIsLikeShow = SettingFlags.getBoolean("game_result_like_show" + AccountUtil.getUid(), true);
        }else{
            mIsLikeShow = true;
        }
    }

    /**
     * 记录小气泡需要的条件--游戏结果
     *
     * @param gameResult  游戏结果--胜利 失败 平局
     */
    public void setGameResult(GameDef.GameResult gameResult) {
        // Read by getPKGameTips; it keeps the previous game's value until replaced.
        mGameResult = gameResult;
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "拿到的游戏结果:%s", gameResult);
        }
    }

    /**
     * 是否需要给出提示的业务条件
     */
    private boolean isInviteTipsShow(){
        // maxValue is the bound passed to nextInt, not a count of tips.
        int maxValue = 2;
        Random rand = new Random();
        // nextInt(2) returns 0 or 1, so requiring 1 below shows the invite tip about half the time
        // the other conditions hold.
        int randNum = rand.nextInt(maxValue);//随机数，邀请气泡显示的概率由这个数字控制
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "Uid:%s, 对比数:%s, 随机数:%s", mTargetUid, maxValue, randNum);
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "isAi:%s, isFromMatch:%s", SystemUtils.isAI(mTargetUid), mJoinFrom == GameContextDef.JoinFrom.FROM_MATCH.getId());
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "自己是否逃跑:%s, 是否需要出现点赞引导气泡:%s", mIsExitFromGame, mIsLikeShow);
        }
        // All five conditions must hold: a real opponent, no escape by this user, a game joined
        // from matching, a random draw of 1, and the like-guide flag off.
        return !SystemUtils.isAI(mTargetUid)//不是模拟的电脑
                && !mIsExitFromGame//自己没有逃跑
                && mJoinFrom == GameContextDef.JoinFrom.FROM_MATCH.getId()//是通过匹配进来的
                && randNum == 1//邀请气泡显示的概率,这个randNum的随机数值已经控制了显示的概率
                && !mIsLikeShow;//是否需要出现点赞引导气泡
    }

    /**
     * 拿到true or false
     *
     * @return 是或否
     */
    private boolean randomValue() {
        // nextInt(2) gives 0 or 1, so true and false each come about half the time.
        int rdv = new Random().nextInt(2);
        return rdv != 0;
    }

    /**
     * 拿到邀请提示语
     *
     * @return 提示语
     */
    public String getGameInviteTips() {
        // Each call draws a new random number, so two calls for the same game may differ.
        if(isInviteTipsShow()){
            if (mGameMode == 1) {
                return getPKGameTips(mSinglePkGameWinList, mSinglePkGameLoseList, mSinglePkGameTieList);
            } else if(mGameMode == 5){
                // Co-op ignores the game result and picks from one list.
                if(mCoGameList.size() > 0){
                    return mCoGameList.get(getRandomIndex(mCoGameList.size()));
                }
            }else if(mGameMode == 7){
                return getPKGameTips(mDoublePkGameWinList, mDoublePkGameLoseList, mDoublePkGameTieList);
            }
        }
        // Any other mode, a failed condition or an empty co-op list gives an empty string.
        return "";
    }

    /**
     * PK游戏取出想要的提示语 -- 邀请对决/再来一局的提示语相似代码复用
     * 输掉时取win列表，赢了时取lose列表
     *
     * @param winTipsList 存放胜利list
     * @param loseTipsList 存放失败list
     * @param tieTipsList 存放平局list
     * @return 提示语
     */
    private String getPKGameTips(List<String> winTipsList, List<String> loseTipsList, List<String> tieTipsList) {
        // A tie uses the tie texts. An empty list, a null result or any other value falls through
        // to the empty string.
        if (mGameResult == GameDef.GameResult.GAME_DRAW) {
            if (tieTipsList.size() > 0) {
                return tieTipsList.get(getRandomIndex(tieTipsList.size()));
            }
        } else if (mGameResult == GameDef.GameResult.GAME_LOSE) {
            if (winTipsList.size() > 0) {
                return winTipsList.get(getRandomIndex(winTipsList.size()));
            }
        } else if (mGameResult == GameDef.GameResult.GAME_WIN) {
            if (loseTipsList.size() > 0) {
                return loseTipsList.get(getRandomIndex(loseTipsList.size()));
            }
        }
        return "";
    }

    /**
     * 拿到下标
     *
     * @param max 列表长度
     * @return 下标
     */
    private int getRandomIndex(int max) {
        Random rand = new Random();
        // For one item nextInt is skipped and index 0 is returned; callers pass only sizes above
        // 0. Example: size 3 gives 0, 1 or 2.
        return (max > 1) ? rand.nextInt(max) : 0;
    }

    /**
     * 拿到再来一局提示语
     *
     * @return 提示语
     */
    public String getPlayAgainTips() {
        // Unlike invite tips, play-again tips skip the random draw and the other conditions in
        // isInviteTipsShow.
        if (mGameMode == 1) {
            // Modes 1 and 7 use the play-again lists with the same result inversion as invite
            // tips.
            return getPKGameTips(mSinglePkGamePlayAgainWinList, mSinglePkGamePlayAgainLoseList, mSinglePkGamePlayAgainTieList);
        } else if(mGameMode == 5){
            if(mCoPlayAgainList.size() > 0){
                return mCoPlayAgainList.get(getRandomIndex(mCoPlayAgainList.size()));
            }
        }else if(mGameMode == 7){
            return getPKGameTips(mDoublePkGamePlayAgainWinList, mDoublePkGamePlayAgainLoseList, mDoublePkGamePlayAgainTieList);
        }
        return "";
    }
}
