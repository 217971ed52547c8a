/*
 * Lays out a list of AnchorInfo as a two-column grid inside a ListView. Each list row holds a left
 * and a right cell, and the row count is half the list size rounded up. getHost maps a row and
 * side to list index 2*row or 2*row+1. Binding fills nickname, room title, user count, live badge
 * and cover poster, and hides any cell whose slot is empty. Tapping a cell shows the supplied
 * dialog and posts a what=1000 message carrying that anchor to the supplied Handler 800 ms later,
 * replacing any message still pending.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.Logger;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class DeluxeRoomAdapter extends BaseAdapter {

    private static final int ITEM_LEFT = 0;
    /**
     * These values are only switch keys for getHost; the right cell's list index comes from
     * rowIndex*2+1, not from this constant.
     */
    private static final int ITEM_RIGHT = 2;

    private List<AnchorInfo> anchorList;
    private Context context;
    public ImageLoader mImageLoader = null;
    private DisplayImageOptions mOptions;
    private Dialog mDialog;
    private Handler mHandler;

    public DeluxeRoomAdapter(Context context, List<AnchorInfo> anchorList, Dialog mDialog, Handler mHandler) {
        this.context = context;
        this.anchorList = anchorList;
        this.mDialog = mDialog;
        this.mHandler = mHandler;
        mImageLoader = NsApp.getImageLoaderConfig();
        // Every loading state (stub, empty URI, failure, loading) shows the same default anchor
        // drawable until the poster arrives.
        mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.anthor_moren).showImageForEmptyUri(R.drawable.anthor_moren)
                .showImageOnFail(R.drawable.anthor_moren).showImageOnLoading(R.drawable.anthor_moren).cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    public List<AnchorInfo> getDatas() {
        return anchorList;
    }

    /**
     * Rows are not looked up through getItem or getItemId; cell data is always fetched with
     * getHost.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // Rounds up so an odd list still gets a last row. For example, 5 anchors give 3 rows, and
        // the last row has no right-hand anchor.
        if (anchorList.size() % 2 == 0)
            return anchorList.size() / 2;
        else
            return anchorList.size() / 2 + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = View.inflate(context, R.layout.ns_deluxeroom_list_childitem2, null);
            // The sub-holders are wired to their cell views only once per inflated row; the data
            // is filled below on every call.
            initChildViews(childViewHolder.left, convertView.findViewById(R.id.item_left), getHost(position, ITEM_LEFT));
            initChildViews(childViewHolder.right, convertView.findViewById(R.id.item_right), getHost(position, ITEM_RIGHT));
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Listeners are reattached on every bind so each closure captures the position the row now
        // shows.
        convertView.findViewById(R.id.item_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an empty right cell in the last row is ignored.
                if (getHost(position, ITEM_LEFT) == null)
                    return;
                AnchorInfo info = getHost(position, ITEM_LEFT);
                sentMessage(info);

            }
        });

        convertView.findViewById(R.id.item_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHost(position, ITEM_RIGHT) == null)
                    return;
                AnchorInfo info = getHost(position, ITEM_RIGHT);
                sentMessage(info);
            }
        });

        // A null anchor makes the cell INVISIBLE rather than GONE, so it still takes its space in
        // the row.
        initItem(getHost(position, ITEM_LEFT), childViewHolder.left);
        initItem(getHost(position, ITEM_RIGHT), childViewHolder.right);
        // Adds an 8dp bottom gap under every row.
        convertView.setPadding(0, 0, 0, Utils.dip2px(context, 8));
        return convertView;
    }

    private void initItem(AnchorInfo anchorInfo, DeluxeRoomViewHolder deluxeRoomViewHolder) {
        if (anchorInfo == null) {
            deluxeRoomViewHolder.parent.setVisibility(View.INVISIBLE);
            return;
        }
        deluxeRoomViewHolder.parent.setVisibility(View.VISIBLE);
        deluxeRoomViewHolder.tv_deluxeroom_attention_num.setText(anchorInfo.getUsercount());// 关注人数
        deluxeRoomViewHolder.tv_deluxeroom_name.setText(anchorInfo.getOwnernickname());// 主播昵称
        // Only an isplay value of "1" shows the live-status icon; any other value hides it.
        if ("1".equals(anchorInfo.getIsplay())) {
            deluxeRoomViewHolder.iv_playstate.setVisibility(View.VISIBLE);
        } else {
            deluxeRoomViewHolder.iv_playstate.setVisibility(View.GONE);
        }
        deluxeRoomViewHolder.tv_deluxeroom_title.setText(anchorInfo.getNickname()); // 房间标题

        // The cover loads asynchronously into the cell's image view using the placeholder options
        // built in the constructor.
        mImageLoader.displayImage(anchorInfo.getPhonehallposter(), deluxeRoomViewHolder.iv_deluxeroom_icon, mOptions, null);
        // ----设置主播封面高度
        RelativeLayout.LayoutParams now = (RelativeLayout.LayoutParams) deluxeRoomViewHolder.iv_deluxeroom_icon.getLayoutParams();
        // The height is applied on every bind, so each cover matches the current display width.
        now.height = getImageHeight();
        deluxeRoomViewHolder.iv_deluxeroom_icon.setLayoutParams(now);
    }

    private void initChildViews(DeluxeRoomViewHolder deluxeRoomViewHolder, View convertView, AnchorInfo info) {
        deluxeRoomViewHolder.parent = convertView;
        deluxeRoomViewHolder.iv_deluxeroom_icon = (ImageView) convertView.findViewById(R.id.iv_deluxeroom_icon);
        deluxeRoomViewHolder.tv_deluxeroom_name = (TextView) convertView.findViewById(R.id.tv_deluxeroom_name);
        deluxeRoomViewHolder.tv_deluxeroom_attention_num = (TextView) convertView
                .findViewById(R.id.tv_deluxeroom_attention_num);
        deluxeRoomViewHolder.iv_playstate = (ImageView) convertView.findViewById(R.id.icon_live_status);
        deluxeRoomViewHolder.tv_deluxeroom_title = (TextView) convertView.findViewById(R.id.tv_deluxeroom_title);

    }

    private AnchorInfo getHost(int rowIndex, int hostIndex) {
        AnchorInfo host = null;
        switch (hostIndex) {
            case ITEM_LEFT:
                // For any row below getCount, rowIndex*2 is always inside the list, so the left
                // cell always has an anchor.
                host = anchorList.get(rowIndex * 2);
                break;
            case ITEM_RIGHT:
                // This guards the last row of an odd list: with 5 anchors, row 2 would need index
                // 5, which is not below 5, so the result is null.
                if (anchorList.size() > rowIndex * 2 + 1)
                    host = anchorList.get(rowIndex * 2 + 1);
                break;
        }
        return host;
    }

    private int getImageHeight() {
        int height = 0;
        // The context must be an Activity, since its window manager supplies the display width.
        Activity activity = (Activity) context;
        int width = activity.getWindowManager().getDefaultDisplay().getWidth() - Utils.dip2px(context, 10);
        // For example, on a 1080 px display where the 10dp margin converts to 30 px, the width is
        // 1050 and the height is 1050*3/8 = 393.
        height = width * 3 / 8;
        return height;
    }

    private void sentMessage(AnchorInfo obj) {
        // The dialog is shown at once, while the message it waits on arrives only after the delay.
        if (mDialog != null) {
            mDialog.show();
        }
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = obj;
        // Removing the pending 1000 message first means several taps within 800 ms deliver only
        // the last tapped anchor.
        mHandler.removeMessages(1000);
        mHandler.sendMessageDelayed(msg, 800);

        Logger.i("222222", "3333333333333333");
    }

    private class DeluxeRoomViewHolder {
        public ImageView iv_deluxeroom_icon;
        public TextView tv_deluxeroom_name;
        public TextView tv_deluxeroom_attention_num;
        public ImageView iv_playstate;
        public TextView tv_deluxeroom_title;

        public View parent;
    }

    /**
     * Pairs the two cell holders of one row; the constructor creates both so initChildViews can
     * fill them straight after inflation.
     */
    private final class ChildViewHolder {
        /** 左边的布局 */
        public DeluxeRoomViewHolder left;
        /** 右边的布局 */
        public DeluxeRoomViewHolder right;

        public ChildViewHolder() {
            left = new DeluxeRoomViewHolder();
            right = new DeluxeRoomViewHolder();
        }

    }
}
