package com.aldano.game.future.rest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter that leaves view reuse to CommonViewHolder and row filling to subclasses
 * through bindItem.
 */
public abstract class BaseItemAdapter<T> extends BaseAdapter {

    protected Context context2;
    protected LayoutInflater inflater;
    protected final int itemLayoutId;
    protected List<T> items;

    /**
     * items is kept by reference, so changes to the caller's list appear after
     * notifyDataSetChanged. A null list makes getCount throw.
     */
    public BaseItemAdapter(Context context2, List<T> items, int itemLayoutId) {
        this.context2 = context2;
        this.inflater = LayoutInflater.from(this.context2);
        this.itemLayoutId = itemLayoutId;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public T getItem(int i) {
        return (T) this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids change when rows are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommonViewHolder holder = obtainHolder(i, view, viewGroup);
        bindItem(holder, i, getItem(i));
        return holder.getConvertView();
    }

    public abstract void bindItem(CommonViewHolder holder, int position, T item);

    private CommonViewHolder obtainHolder(int position, View convertView, ViewGroup parent) {
        return CommonViewHolder.obtain(this.context2, convertView, parent, itemLayoutId, position);
    }
}
