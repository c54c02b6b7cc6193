package com.yy.game.gamemodule.simplegame.single.list.request;

import com.google.gson.reflect.TypeToken;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.game.gamemodule.simplegame.single.list.data.SingleGameListRsp;

/**
 * <p>单人游戏列表response的类型</p>
 *
 */
class SingleGameListTypeToken extends TypeToken<BaseResponseBean<SingleGameListRsp>>{ }
