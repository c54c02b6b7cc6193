/*
 * Wraps the RecyclerView adapter of the team invite list, together with setters for its data and
 * its click callback.
 */
package com.yy.hiyo.game.base.teamgame;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The team invite list's adapter.
 */
public interface ITeamInviteAdapter {
    void setCallback(IInviteCallback callback);

    RecyclerView.Adapter getAdapter();

    void setDatas(List<InviteItem> data);
}
