/*
 * Supplies one image row per badge URL to a list view. The row count and items come from the list
 * passed to the constructor, and each row loads its URL into a reused ImageView through the app's
 * image helper. A null list shows as zero rows and a null item.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.util.NSLog;

import java.util.List;

public class BadgeListAdapter extends BaseAdapter {
    private Context                 ctx;
    private List<String>            badgeUrls;

    public BadgeListAdapter(Context cxt, List<String> badgeUrls1) {
        this.ctx = cxt;
        this.badgeUrls = badgeUrls1;
    }

    @Override
    public int getCount() {
        return this.badgeUrls == null ? 0 : this.badgeUrls.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.badgeUrls == null ? null : this.badgeUrls.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // Rows are recycled: a view handed back already carries its ViewHolder in its tag, so only
        // new rows inflate the layout and look up the ImageView.
        ViewHolder holder = null;
        NSLog.e("badges", "getView:positon=" + position);
        if (v != null) {
            holder = (ViewHolder) v.getTag();
        }
        else {
            holder = new ViewHolder();
            v = LayoutInflater.from(this.ctx).inflate(R.layout.mbop_hlv_badge_listitem, null);
            holder.badge = (ImageView) v.findViewById(R.id.iv_badge_item);
            v.setTag(holder);
        }

        // Runs on every bind, new or recycled, so a reused row is pointed at the URL for its
        // current position.
        NsApp.displayImage(holder.badge, this.badgeUrls.get(position));

        return v;
    }

    class ViewHolder {
        private ImageView    badge;
    }
}
