/*
 * Renders a list of card entries, each row showing a 1-based index and then the entry's content,
 * time and name. Rows are inflated once and recycled through a ViewHolder kept in the view's tag.
 * Every bind rewrites all four text fields from the entry at that position, so no stale text
 * survives recycling.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.bean.CARDInfo;

import java.util.List;

public class CARDInfoAdapter extends BaseAdapter {
    private Context            context;
    private List<CARDInfo>     CARDInfoList;

    private class ViewHolder {
        public TextView card_index, card_content, card_time, card_name;
    }

    public CARDInfoAdapter(Context c, List<CARDInfo> gradeList) {
        this.context = c;
        this.CARDInfoList = gradeList;
    }

    @Override
    public int getCount() {
        return CARDInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return CARDInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = null;
        final CARDInfo bean = CARDInfoList.get(position);
        // A new row is inflated and its four TextViews are looked up once. A recycled row reuses
        // the holder from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.ns_live_card_listitem, null);
            viewHolder.card_index = (TextView) view.findViewById(R.id.card_index);
            viewHolder.card_content = (TextView) view.findViewById(R.id.card_content);
            viewHolder.card_time = (TextView) view.findViewById(R.id.card_time);
            viewHolder.card_name = (TextView) view.findViewById(R.id.card_name);
            view.setTag(viewHolder);
        }
        else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // The index comes from the position, not from the entry: position 0 shows "1" and position
        // 4 shows "5".
        viewHolder.card_index.setText((position + 1) + "");
        viewHolder.card_content.setText(bean.getContent());
        viewHolder.card_time.setText(bean.getTime());
        viewHolder.card_name.setText(bean.getName());
        return view;
    }
}
