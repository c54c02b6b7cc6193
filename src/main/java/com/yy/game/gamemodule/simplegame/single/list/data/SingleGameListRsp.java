/*
 * Plain holder whose list and version fields are public and stay null until assigned, so readers
 * must check them.
 */
package com.yy.game.gamemodule.simplegame.single.list.data;

import com.yy.hiyo.game.base.bean.SingleGameListItem;

import java.util.List;

/**
 * Single-game list answer of /gameMeta/go/getListByMode.
 */
public class SingleGameListRsp {
    public List<SingleGameListItem> list;
    public String version;
}
