/*
 * Adapts MultiType binding so each holder keeps its bound item. A full bind stores the item
 * through setData. A bind with payloads goes to onPartialUpdate, which holders can override to
 * update only the changed views.
 */
package com.yy.appbase.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * MultiType item binder whose holders keep their item: binding stores the item in the holder
 * (setData), a partial bind with payloads goes to the holder's onPartialUpdate.
 */
public abstract class BaseItemBinder<T, VH extends BaseItemBinder.ViewHolder<T>> extends ItemViewBinder<T, VH> {

    @Override
    protected void onBindViewHolder(VH holder, T item) {
        holder.setData(item);
    }

    @Override
    protected void onBindViewHolder(VH holder, T item, List<Object> payloads) {
        // An empty payload list means RecyclerView wants a full bind, so it falls back to the
        // two-argument bind.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, item);
        } else {
            holder.onPartialUpdate(item, payloads);
        }
    }

    /**
     * A holder that keeps the item it shows.
     */
    public static class ViewHolder<T> extends RecyclerView.ViewHolder {
        private T data;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public void setData(Object data) {
            // Unchecked cast: because of erasure, an item of the wrong type fails only later,
            // where getData's result is used as T.
            this.data = (T) data;
        }

        public T getData() {
            return data;
        }

        /**
         * Updates the parts named by the payloads; by default the whole item is bound again.
         */
        public void onPartialUpdate(Object data, List payloads) {
            // Stores the new item but changes no views; subclasses that show payload changes must
            // override this method.
            setData(data);
        }
    }
}
