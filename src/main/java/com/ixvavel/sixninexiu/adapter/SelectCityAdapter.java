/*
 * Lists cities under a letter header for each run of entries sharing the same first pinyin
 * character, and closes the hosting activity once a city is tapped, leaving the choice in NsApp
 * static fields. The header logic expects the list sorted by pinyin, since each entry is compared
 * only with the one before it.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.QuickData;

import java.util.ArrayList;

/**
 * 城市选择列表的适配器，按拼音首字母分组显示
 */

public class SelectCityAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<QuickData> list;

    public SelectCityAdapter(Context context, ArrayList<QuickData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows; getItem and getView read the list directly once
        // the count is positive.
        return list == null || list.size() == 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        final QuickData mQuickData = list.get(position);
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.list_quickindex_item, null);
            holder.quick_index = (TextView) convertView.findViewById(R.id.quick_index);
            holder.city_name = (TextView) convertView.findViewById(R.id.city_name);
            holder.city_item = (LinearLayout) convertView.findViewById(R.id.simple_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The header shows only when the first character differs from the previous entry's: pinyin
        // beijing, baoding, chengdu give headers b, none, c. Position 0 always shows one, both
        // visibilities are set because rows are recycled, and an empty pinyin string makes
        // charAt(0) throw.
        String currentword = mQuickData.getPinyin().charAt(0) + "";
        if (position > 0) {
            String lastWord = list.get(position - 1).getPinyin().charAt(0) + "";
            if (TextUtils.equals(currentword, lastWord)) {
                holder.quick_index.setVisibility(View.GONE);
            } else {
                holder.quick_index.setVisibility(View.VISIBLE);
                holder.quick_index.setText(currentword);
            }
        } else {
            holder.quick_index.setVisibility(View.VISIBLE);
            holder.quick_index.setText(currentword);
        }
        holder.city_name.setText(mQuickData.getName());


        holder.city_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is kept only in the NsApp statics isChangeCity and province before
                // finishing; the cast requires the context to be an Activity.
                NsApp.isChangeCity = true;
                NsApp.province = mQuickData.getName();
                ((Activity)context).finish();
            }
        });

        return convertView;
    }

    class Holder {
        TextView quick_index;
        TextView city_name;
        LinearLayout city_item;
    }
}
