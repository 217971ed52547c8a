/*
 * Backs an expandable list in which each outer list forms one group. getGroupView labels a group
 * as past or ongoing from its first entry. getChildView shows each entry's picture and title, and
 * on tap opens AdvertiseActivity with the entry's URL and title. The adapter reads the lists it
 * was given directly, so the caller owns them.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ActivityInfo;

import java.util.ArrayList;

/**
 * 活动列表：分组为正在进行（state 非 0）和往期活动（state 为 0），点击活动打开活动页面
 */
public class ActivitiesListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * The outer index is the group position and the inner index the child position. Neither level
     * is copied, so caller changes show after notifyDataSetChanged.
     */
    private ArrayList<ArrayList<ActivityInfo>> groups;

    public ActivitiesListAdapter(Context context, ArrayList<ArrayList<ActivityInfo>> groups) {
        this.mContext = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list does not track items
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.activities_group_item, null);
        }
        ArrayList<ActivityInfo> group = groups.get(groupPosition);
        // Only the first entry decides the label. A group whose first entry has state 0 reads as
        // past even if later entries differ, and an empty group reads as ongoing.
        boolean history = group.size() > 0 && group.get(0).getState() == 0;
        ((TextView) convertView.findViewById(R.id.tv_group_title)).setText(history ? "往期活动" : "正在进行");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.activities_child_item, null);
        }
        // Rows are recycled, so the image, title and click listener are set again on every bind
        // rather than only at inflation.
        final ActivityInfo info = groups.get(groupPosition).get(childPosition);
        NsApp.getImageLoaderConfig().displayImage(info.getPic(), (ImageView) convertView.findViewById(R.id.iv_activity_pic));
        ((TextView) convertView.findViewById(R.id.tv_activity_title)).setText(info.getTitle());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries without a URL ignore the tap, since AdvertiseActivity would only show an
                // error and finish.
                if (TextUtils.isEmpty(info.getUrl())) {
                    return;
                }
                // No new-task flag is added, so mContext must be an Activity context for
                // startActivity to succeed.
                Intent intent = new Intent(mContext, AdvertiseActivity.class);
                intent.putExtra("url", info.getUrl());
                intent.putExtra("title", info.getTitle());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
