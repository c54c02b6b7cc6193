/*
 * Stand-in for the MultiType library (not served): small working replacement, only the members
 * this module calls. It keeps a list of items of any class, finds the binder registered for each
 * item's class (exact class first, then the nearest registered superclass) and lets that binder
 * create and bind the holder.
 */
package me.drakeet.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<?> items;
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder<?, ?>> binders = new ArrayList<>();

    public MultiTypeAdapter() {
        this(Collections.emptyList());
    }

    public MultiTypeAdapter(List<?> items) {
        // Null becomes an empty list here, where MultiType throws a NullPointerException instead.
        this.items = items != null ? items : Collections.emptyList();
    }

    /**
     * A class registered again keeps its index and gets the new binder, where MultiType removes
     * the old entry and appends the new one.
     */
    public <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            binders.set(index, binder);
        } else {
            classes.add(clazz);
            binders.add(binder);
        }
        binder.adapter = this;
    }

    public void setItems(List<?> items) {
        // Null is handled the same way as in the constructor.
        this.items = items != null ? items : Collections.emptyList();
    }

    public List<?> getItems() {
        return items;
    }

    public int getBinderCount() {
        return binders.size();
    }

    int indexInTypesOf(int position, Object item) {
        int index = classes.indexOf(item.getClass());
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(item.getClass())) {
                return i;
            }
        }
        // MultiType throws its own BinderNotFoundException here instead.
        throw new IllegalStateException("Have you registered the " + item.getClass().getName()
                + " type and its binder to the adapter? (position " + position + ")");
    }

    @Override
    public int getItemViewType(int position) {
        return indexInTypesOf(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return rawBinder(getItemViewType(position)).getItemId(items.get(position));
    }

    @SuppressWarnings("unchecked")
    private ItemViewBinder<Object, RecyclerView.ViewHolder> rawBinder(int viewType) {
        return (ItemViewBinder<Object, RecyclerView.ViewHolder>) binders.get(viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return rawBinder(viewType).onCreateViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        rawBinder(holder.getItemViewType()).onBindViewHolder(holder, items.get(position), payloads);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Out-of-range view types are skipped here, where MultiType's binder lookup would throw.
        if (holder.getItemViewType() >= 0 && holder.getItemViewType() < binders.size()) {
            rawBinder(holder.getItemViewType()).onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() >= 0 && holder.getItemViewType() < binders.size()) {
            rawBinder(holder.getItemViewType()).onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() >= 0 && holder.getItemViewType() < binders.size()) {
            rawBinder(holder.getItemViewType()).onViewDetachedFromWindow(holder);
        }
    }
}
