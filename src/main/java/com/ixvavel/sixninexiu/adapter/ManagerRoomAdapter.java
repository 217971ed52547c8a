/*
 * Binds a list of managed rooms to rows inflated from ns_manager_room_item, caching each row's
 * subviews in a ViewHolder stored as the view tag. getView casts every element to
 * MyManagerRoomInfo.DataBean.RoomListBean, and the status string drives the row. Status "1" shows
 * the start time and the watch button, "2" marks the room closed and hides the button, and any
 * other value shows the raw time string without the button. Taps on the row or the button open the
 * live room through Utils.openLiveRoom, except for closed rooms, where a row tap shows a toast.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.MyManagerRoomInfo;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import java.util.List;

/**
 * 管理员直播房列表的适配器
 *
 */
public class ManagerRoomAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds untyped elements that getView casts to RoomListBean, so any other element type throws
     * ClassCastException.
     */
    private List<?> data = null;

    public ImageLoader mImageLoader = null;

    public ManagerRoomAdapter(Context context, List<?> list) {
        this.context = context;
        data = list;
        mImageLoader = NsApp.getImageLoaderConfig();
        mOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.anthor_moren)
                .showImageForEmptyUri(R.drawable.anthor_moren)
                .showImageOnFail(R.drawable.anthor_moren)
                .showImageOnLoading(R.drawable.anthor_moren)
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    /**
     * Built in the constructor. It shows anthor_moren while loading, on failure and for an empty
     * URL.
     */
    public DisplayImageOptions mOptions;

    @Override
    public Object getItem(int position) {
        // Returns null for every position; row data is read straight from data inside getView
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // data must be non-null, since the constructor stores the list as given.
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyManagerRoomInfo.DataBean.RoomListBean anchorInfo = (MyManagerRoomInfo.DataBean.RoomListBean) data.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(
                    context, R.layout.ns_manager_room_item, null);
            viewHolder.cacel_attention = (TextView) convertView.findViewById(R.id.cacel_attention);
            viewHolder.content = (LinearLayout) convertView.findViewById(R.id.context_layout);
            viewHolder.anthor_level = (ImageView) convertView.findViewById(R.id.anthor_level);//用户等级
            viewHolder.anchor_name = (TextView) convertView.findViewById(R.id.anchor_name);//用户名称
            viewHolder.ll_online = (LinearLayout) convertView.findViewById(R.id.ll_online);
            viewHolder.anchor_start_time = (TextView) convertView.findViewById(R.id.start_time);//直播开播时间
            viewHolder.anchor_account_num = (TextView) convertView.findViewById(R.id.account_num);//直播人数
            viewHolder.ll_subscribe_btn = (LinearLayout) convertView.findViewById(R.id.subscribe_btn);//立即围观空间
            viewHolder.imageView = (CircularImageView) convertView.findViewById(R.id.ns_managr_room_avatar);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getStatus() must be non-null, because equals is called on it here and in both click
        // listeners.
        if (anchorInfo.getStatus().equals("1")) {// 用户开播
            viewHolder.ll_online.setVisibility(View.VISIBLE);
            viewHolder.anchor_start_time.setText("开播时间：" + anchorInfo.getTimestr());
            // The follower count is shown in the count field for every status.
            viewHolder.anchor_account_num.setText(anchorInfo.getFollownum() + "");
            viewHolder.ll_subscribe_btn.setVisibility(View.VISIBLE);

        } else if (anchorInfo.getStatus().equals("2")) {// 房间已关闭
            viewHolder.ll_online.setVisibility(View.VISIBLE);
            viewHolder.anchor_start_time.setText("房间已关闭");
            viewHolder.anchor_account_num.setText(anchorInfo.getFollownum() + "");
            viewHolder.ll_subscribe_btn.setVisibility(View.GONE);
        } else {// 主播离线
            viewHolder.ll_online.setVisibility(View.VISIBLE);
            viewHolder.anchor_start_time.setText(anchorInfo.getTimestr() + "");
            viewHolder.anchor_account_num.setText(anchorInfo.getFollownum() + "");
            viewHolder.ll_subscribe_btn.setVisibility(View.GONE);
        }
        // The tag holds the URL last requested for this image view. A recycled row with the same
        // avatar skips reloading, while a changed URL triggers a new load and updates the tag.
        if (viewHolder.imageView.getTag() == null
                || !viewHolder.imageView.getTag().equals(anchorInfo.getHeadimage())) {
            NsApp.mImageLoader.displayImage(anchorInfo.getHeadimage(), viewHolder.imageView, mOptions, null);
            viewHolder.imageView.setTag(anchorInfo.getHeadimage());
        }
        viewHolder.anchor_name.setText(anchorInfo.getNickname());
        Utils.setHostLevel("" + anchorInfo.getLevel(), viewHolder.anthor_level);

        // Listeners are set on every bind, not only at inflation, so a recycled row captures the
        // current anchorInfo instead of the room it showed before.
        viewHolder.ll_subscribe_btn
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 已关闭的房间不做处理
                        if (!anchorInfo.getStatus().equals("2")) {
                            // The fourth argument is 1 for any status other than "0" and 0 for
                            // "0". Because "2" is filtered out above, status "1" passes 1 here.
                            Utils.openLiveRoom(
                                    context, anchorInfo.getRoomtype(),
                                    "" + anchorInfo.getRid(),
                                    !anchorInfo.getStatus().equals("0") ? 1 : 0,
                                    anchorInfo.getNickname());
                        }
                    }
                });
        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a closed room's row shows a toast instead of opening it. Other statuses
                // open the room exactly as the button does.
                if (anchorInfo.getStatus().equals("2")) {
                    MyToast.MakeSysToast(context, "该房间已关闭!");
                } else {
                    Utils.openLiveRoom(
                            context, anchorInfo.getRoomtype(),
                            "" + anchorInfo.getRid(),
                            !anchorInfo.getStatus().equals("0") ? 1 : 0,
                            anchorInfo.getNickname());
                }
            }
        });
        return convertView;
    }

    /**
     * Its fields are package-private and filled once, when a row is inflated.
     */
    public class ViewHolder {
        TextView cacel_attention;
        ImageView anthor_level;
        TextView anchor_name;
        LinearLayout ll_online;
        TextView anchor_start_time;
        TextView anchor_account_num;
        LinearLayout ll_subscribe_btn;
        CircularImageView imageView;
        LinearLayout content;
    }
}
