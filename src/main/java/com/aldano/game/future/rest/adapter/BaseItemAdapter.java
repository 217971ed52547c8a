/*
 * Base for ListView adapters that bind a list of items into rows built from one layout resource.
 * getView gets a CommonViewHolder for the row, reusing convertView through
 * CommonViewHolder.obtain. It lets the subclass fill the holder through bindItem and returns the
 * holder's view, so subclasses only implement bindItem.
 */
package com.aldano.game.future.rest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseItemAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected final int itemLayoutId;
    /**
     * Held by reference, so the count and the items follow whatever this list holds when the view
     * asks.
     */
    protected List<T> items;

    public BaseItemAdapter(Context context, List<T> items, int itemLayoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.itemLayoutId = itemLayoutId;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public T getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = obtainHolder(position, convertView, parent);
        bindItem(holder, position, getItem(position));
        return holder.getConvertView();
    }

    public abstract void bindItem(CommonViewHolder holder, int position, T item);

    private CommonViewHolder obtainHolder(int position, View convertView, ViewGroup parent) {
        return CommonViewHolder.obtain(this.context, convertView, parent, itemLayoutId, position);
    }
}
