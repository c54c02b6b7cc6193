/*
 * Base for both invite lists: a status layout that holds a vertical RecyclerView driven by a
 * MultiTypeAdapter. Subclasses register their row binders during construction, and the view starts
 * in the loading status. showItems then swaps in the list or the no-data status. refreshInvite
 * redraws only one row's invite button.
 */
package com.yy.game.module.gameinvite.panel.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.appbase.ui.widget.status.CommonStatusLayout;
import com.yy.base.memoryrecycle.views.YYRecyclerView;
import com.yy.base.utils.FP;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public abstract class InviteBaseView<T> extends CommonStatusLayout {

    private List<T> items;
    protected MultiTypeAdapter adapter;

    protected InviteClickListener channel;

    public void setChannel(InviteClickListener channel) {
        this.channel = channel;
    }

    public InviteBaseView(@NonNull Context context) {
        super(context);
        RecyclerView recyclerView = new YYRecyclerView(context, "GameShareBaseView");
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        addView(recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Setting a fixed size lets item changes skip a relayout of the list itself, since the
        // list is sized to match its parent.
        recyclerView.setHasFixedSize(true);
        adapter = new MultiTypeAdapter();
        recyclerView.setAdapter(adapter);
        // This runs inside the base constructor, before any subclass fields are initialised. The
        // overrides only use adapter, which is already set, and they read channel later, at tap
        // time.
        registerItemBinders();
        showLoading();
    }

    public void showItems(List<T> items) {
        // An empty list shows the no-data status and leaves the previous items and adapter
        // contents in place.
        if (FP.empty(items)) {
            showNoData();
        } else {
            hideAllStatus();
            this.items = items;
            adapter.setItems(this.items);
            adapter.notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        return items;
    }

    protected abstract void registerItemBinders();

    public void refreshInvite(int position) {
        // The "invite" payload makes holders rebind only the invite button.
        adapter.notifyItemChanged(position, "invite");
    }
}
