/*
 * Shows an expandable list of cities, with string headers in groups and each group's CityBean list
 * at the same index in cities. Tapping a city row stores its group and child positions, shows a
 * toast and sends the city code through API_User.sttingUser. When the response arrives,
 * saveCallback uses the stored positions to look up the city name, saves it in UserManager and
 * finishes the host activity. The positions are read when the response comes back, so they point
 * to the last tap and to the lists as they are at that moment.
 */
package com.aldano.game.future.usercenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.CityBean;
import com.aldano.game.server.entry.SttingUserBean;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.net.JsonResponseCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class CityListAdapter extends BaseExpandableListAdapter {
    /**
     * One header per group; getGroupCount returns its size, and cities is indexed to match it.
     */
    public ArrayList<String> groups = new ArrayList<String>();
    /**
     * Child lists indexed by group position; a group with no entry here reports zero children.
     */
    public ArrayList<ArrayList<CityBean>> cities = new ArrayList<ArrayList<CityBean>>();
    private Context context;
    /**
     * Activity to close after a successful save; saveCallback casts it to Activity, so it has to
     * be one.
     */
    private Context hostContext;
    /**
     * Positions of the most recent tap, written by the click handler and read back by saveCallback
     * to find which city was saved.
     */
    private int selectedGroup = 0;
    private int selectedChild = 0;

    /**
     * Keeps references to the caller's lists rather than copies, so later changes the caller makes
     * to them show up here.
     */
    public CityListAdapter(ArrayList<String> groups, ArrayList<ArrayList<CityBean>> cities, Context hostContext) {
        this.groups = groups;
        this.cities = cities;
        this.hostContext = hostContext;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Covers a header with no child list: with 3 groups and 2 child lists, group 2 returns 0
        // instead of throwing IndexOutOfBoundsException.
        if (cities.size() > groupPosition){
            return cities.get(groupPosition).size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cities.get(groupPosition).get(childPosition);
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
        if (convertView == null){
            // Inflates only when there is no recycled view, and caches the holder in the tag so
            // recycled rows skip findViewById.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_address, parent, false);
            holder = new GroupHolder();
            holder.cityText = (TextView) convertView.findViewById(R.id.city);
            holder.rootLayout = convertView.findViewById(R.id.ll_root);
            convertView.setTag(holder);
        }else{
            holder = (GroupHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so a reused row always shows its current header.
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
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_usersetting_item, parent, false);
            holder = new ChildHolder();
            holder.cityText = (TextView) convertView.findViewById(R.id.city);
            holder.rootLayout = convertView.findViewById(R.id.ll_root);
            convertView.setTag(holder);
        }else{
            holder = (ChildHolder) convertView.getTag();
        }
        // A new listener is attached on every bind and captures this bind's positions, so a
        // recycled row never acts on the city it showed before.
        holder.cityText.setText(cities.get(groupPosition).get(childPosition).getCityName());
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showCenterToast("正在修改所在地...");
                // Stored before the request because the response carries no city; saveCallback
                // relies on these positions.
                selectedGroup = groupPosition;
                selectedChild = childPosition;
                String cityCode = cities.get(groupPosition).get(childPosition).getCityCode();
                SttingUserBean bean = new SttingUserBean();
                bean.setCity(cityCode);
                // Only the city code is sent; the name stored locally is taken from cities once
                // the response reports 200.
                API_User.ins().sttingUser("UserModifyAddressActivity", bean, saveCallback);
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

    /**
     * Any code other than 200 is ignored without a message, and the method returns true on every
     * path.
     */
    JsonResponseCallback saveCallback = new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject respones, int code, String desc, int requestCode, boolean cache) {
            if (code == 200){
                ToastUtil.showCenterToast("修改成功");
                String city = cities.get(selectedGroup).get(selectedChild).getCityName();
                UserManager.ins().setCity(city);
                // Skips finish when there is no host or it is already finishing; the user's city
                // has already been updated by this point.
                if (hostContext == null || ((Activity) hostContext).isFinishing()){
                    return true;
                }
                ((Activity) hostContext).finish();
            }
            return true;
        }
    };
}
