/*
 * Shows an expandable list of industries, with group headers in groups and each group's
 * IndastryItem list at the same index in children. Rows use the same layouts and view ids as the
 * city picker, which is why the holder fields are called cityText. Tapping an item makes no
 * request of its own. It passes the item's id and name to the IndustryCallBack given at
 * construction, and the caller decides what to do with the choice.
 */
package com.aldano.game.future.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.server.entry.IndustryInfo;
import com.aldano.game.utils.views.popup.SelectIndustryPopup;

import java.util.ArrayList;

public class IndustryListAdapter extends BaseExpandableListAdapter {
    public ArrayList<String> groups = new ArrayList<String>();
    /**
     * Child lists indexed by group position; a group with no entry here reports zero children.
     */
    public ArrayList<ArrayList<IndustryInfo.IndastryItem>> children = new ArrayList<ArrayList<IndustryInfo.IndastryItem>>();
    private Context context;
    private Context hostContext;
    private int selectedGroup = 0;
    private int selectedChild = 0;
    /**
     * Receives every child tap; the click handler calls it without a null check, so it must be
     * supplied.
     */
    private SelectIndustryPopup.IndustryCallBack callBack;

    /**
     * Keeps references to the caller's lists, so changes the caller makes to them show up here.
     */
    public IndustryListAdapter(ArrayList<String> groups, ArrayList<ArrayList<IndustryInfo.IndastryItem>> children, Context hostContext, SelectIndustryPopup.IndustryCallBack Callback) {
        this.groups = groups;
        this.children = children;
        this.hostContext = hostContext;
        this.callBack = Callback;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Covers a header with no child list: with 4 groups and 3 child lists, group 3 returns 0
        // instead of throwing.
        if (children.size() > groupPosition) {
            return children.get(groupPosition).size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            // Inflates only when there is no recycled view, and caches the holder in the tag so
            // reused rows skip findViewById.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_address, parent, false);
            holder = new GroupHolder();
            holder.cityText = (TextView) convertView.findViewById(R.id.city);
            holder.rootLayout = convertView.findViewById(R.id.ll_root);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // Runs for new and recycled rows, so a reused row always shows its current header.
        holder.cityText.setText(groups.get(groupPosition));
        return convertView;
    }

    static class GroupHolder {
        TextView cityText;
        View rootLayout;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_usersetting_item, parent, false);
            holder = new ChildHolder();
            holder.cityText = (TextView) convertView.findViewById(R.id.city);
            holder.rootLayout = convertView.findViewById(R.id.ll_root);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        holder.cityText.setText(children.get(groupPosition).get(childPosition).getName());
        // A new listener is attached on every bind and captures this bind's positions, so a
        // recycled row reports its current item.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the item again at click time from the captured positions and passes the
                // id first, then the name.
                String strName = children.get(groupPosition).get(childPosition).getName();
                String id = children.get(groupPosition).get(childPosition).getId();
                callBack.IndusCallBack(id, strName);
            }
        });
        return convertView;
    }

    static class ChildHolder {
        TextView cityText;
        View rootLayout;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
