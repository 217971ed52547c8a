/*
 * Keeps its own list of items and shows each item's toString() text in a one-text row.
 * clearAndAddAll is the only way to fill it, and it replaces all items and refreshes the view in
 * one call.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签（热词）列表：每项显示 toString()
 */
public class TagAdapter<T> extends BaseAdapter {
    private final Context mContext;
    /**
     * Owned by the adapter. The caller's items are copied in, so later changes to the caller's
     * list do not show.
     */
    private final List<T> mDataList = new ArrayList<T>();

    public TagAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.tag_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_tag)).setText(getItem(position).toString());
        return convertView;
    }

    /**
     * An empty list clears all tags. A null list clears them and then throws from addAll, before
     * any refresh.
     */
    public void clearAndAddAll(List<T> datas) {
        mDataList.clear();
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }
}
