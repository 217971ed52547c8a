/*
 * Shows anchors two per list row: row p holds anchors 2p and 2p+1, and getCount rounds up, so an
 * odd last anchor gets a row whose right cell is hidden. Each row view keeps a ChildViewHolder
 * with two ChildSingleHolder cells, wired once on inflate. initItem fills a cell from one
 * AnchorInfo on every bind, choosing the badge text and color, the count line, a PK win count and
 * the poster image. isNeedChangle switches between label-based badges and the tag, status and PK
 * badge logic, and isShowPk enables the win count. Taps open the anchor's live room after
 * click-throttle and login checks.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class TypePageAdapter extends BaseAdapter {
    private Context context;
    private List<AnchorInfo> anchorList;
    /**
     * These keys only tell getHost which half of a row to read; the values carry no other meaning.
     */
    private static final int ITEM_LEFT = 0;
    private static final int ITEM_RIGHT = 2;
    private static final String TAG = "TypePageAdapter";

    /**
     * Shared loader taken from NsApp, used to load every poster in the list.
     */
    public ImageLoader mImageLoader = null;
    public DisplayImageOptions mOptions;
    private boolean isNeedChangle = false;
    private boolean isShowPk = false;

    public TypePageAdapter(Context con, List<AnchorInfo> lis, boolean isNeedChangle) {
        context = con;
        this.isNeedChangle = isNeedChangle;
        anchorList = lis;
        mImageLoader = NsApp.getImageLoaderConfig();
        // RGB_565 uses two bytes per pixel instead of four. The same placeholder drawable covers
        // the loading, empty-URI and failure states.
        mOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.anthor_moren)                    //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.anthor_moren)    //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.anthor_moren)            //设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(R.drawable.anthor_moren)
                .cacheOnDisc()
                        //缓存到文件
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    /**
     * Same setup as the other constructor, but also sets isShowPk; the three-argument form leaves
     * it false, so no win counts appear.
     */
    public TypePageAdapter(Context con, List<AnchorInfo> lis, boolean isNeedChangle, boolean isShowPk) {
        context = con;
        this.isNeedChangle = isNeedChangle;
        this.isShowPk = isShowPk;
        anchorList = lis;
        mImageLoader = NsApp.getImageLoaderConfig();
        mOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.anthor_moren)                    //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.anthor_moren)    //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.anthor_moren)            //设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(R.drawable.anthor_moren)
                .cacheOnDisc()
                        //缓存到文件
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }


    @Override
    public int getCount() {
        // Two anchors per row, rounded up: 4 anchors give 2 rows, 5 give 3.
        if (anchorList.size() % 2 == 0) {
            return anchorList.size() / 2;
        }
        return (anchorList.size() / 2 + 1);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (null == convertView) {
            holder = new ChildViewHolder();
            final View child = View.inflate(context, R.layout.ns_livehall_mainpage_list_childitem, null);
            // View lookups happen once per inflated row. The anchor data is applied later by
            // initItem on every call, including for recycled rows.
            initChildViews(holder.left, child.findViewById(R.id.item_left), getHost(position, ITEM_LEFT));
            initChildViews(holder.right, child.findViewById(R.id.item_right), getHost(position, ITEM_RIGHT));
            child.setTag(holder);
            convertView = child;
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Listeners are set again on every bind so the captured position matches the row now being
        // shown.
        convertView.findViewById(R.id.item_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (Utils.isNotClickable()) {
                    return;
                }
                // The cast requires the adapter's context to be an Activity; getImageHeight makes
                // the same cast.
                if (!RoomUtils.viewLiveRoomNoLogin((Activity) context)) {
                    return;
                }
                // getHost gives null for the empty right cell of an odd last row, so that tap does
                // nothing.
                if (getHost(position, ITEM_LEFT) == null) return;
                AnchorInfo info = getHost(position, ITEM_LEFT);
                Utils.openLiveRoom(context, info);
            }
        });
        convertView.findViewById(R.id.item_right).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (Utils.isNotClickable()) {
                    return;
                }
                if (!RoomUtils.viewLiveRoomNoLogin((Activity) context)) {
                    return;
                }
                if (getHost(position, ITEM_RIGHT) == null) return;
                AnchorInfo info = getHost(position, ITEM_RIGHT);
                Utils.openLiveRoom(context, info);
            }
        });
        initItem(getHost(position, ITEM_LEFT), holder.left);
        initItem(getHost(position, ITEM_RIGHT), holder.right);
        return convertView;
    }

    /**
     * A null host hides the cell. Otherwise the name is set and either the label path
     * (isNeedChangle) or the tag and status path sets the badge, followed by the optional PK win
     * count and the poster.
     */
    private void initItem(AnchorInfo host, ChildSingleHolder holder) {
        if (host == null) {// 初始化不可用
            // INVISIBLE keeps the cell's space, so the left cell of a last odd row keeps its half
            // width.
            holder.parent.setVisibility(View.INVISIBLE);

        } else {
            holder.parent.setVisibility(View.VISIBLE);
            holder.name.setText(host.getNickname());
            NSLog.i(TAG, "host.getIsPlay()" + host.getStatus() + ":::" + isNeedChangle);
            // Label 1, 2 and 3 pick color shapes 1 to 3 with their own texts, and any other label
            // falls back to shape 4 with the live text. This branch sets only the badge; count and
            // icon_top are not touched here.
            if (isNeedChangle) {
                holder.mLiveStatusIcon.setVisibility(View.VISIBLE);
                if (host.getLabel() == 1) {
                    holder.mLiveStatusIcon.setVisibility(View.VISIBLE);
                    holder.mLiveStatusIcon.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape1));
                    holder.mLiveStatusIcon.setText("抢星");
                } else if (host.getLabel() == 2) {
                    holder.mLiveStatusIcon.setVisibility(View.VISIBLE);
                    holder.mLiveStatusIcon.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape2));
                    holder.mLiveStatusIcon.setText("魅力");
                } else if (host.getLabel() == 3) {
                    holder.mLiveStatusIcon.setVisibility(View.VISIBLE);
                    holder.mLiveStatusIcon.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape3));
                    holder.mLiveStatusIcon.setText("好声音");
                } else {
                    holder.mLiveStatusIcon.setVisibility(View.VISIBLE);
                    holder.mLiveStatusIcon.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape4));
                    holder.mLiveStatusIcon.setText("直播");
                }
            } else {
                holder.mLiveStatusIcon.setVisibility(View.VISIBLE);
                // Tags 5 and 6 take precedence over live status. In these branches count follows
                // status and icon_top is hidden.
                holder.icon_top.setVisibility(View.INVISIBLE);
                // Default count line: online users when status is 1, otherwise fans. The tag 5 and
                // 6 branches keep this line, and the status branches below set it again.
                holder.count.setText(host.getStatus() == 1 ? host.getUsercount() + "在线" : host.getFanscount() + "粉丝");
                if (host.getTag() == 5) {//天籁标签
                    holder.mLiveStatusIcon.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape3));
                    holder.mLiveStatusIcon.setText("天籁");
                } else if (host.getTag() == 6) {//是否是炫舞标签
                    holder.mLiveStatusIcon.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape3));
                    holder.mLiveStatusIcon.setText("炫舞");
                } else if (host.getStatus() == 1) {
                    holder.count.setText(host.getUsercount() + "在线");
                    if (host.getIsTop() == 1) {
                        //置顶标签
                        holder.mLiveStatusIcon.setText("置顶");
                        holder.icon_top.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(host.getPktype()) && host.getPktype().equals("6")) {
                        holder.icon_top.setVisibility(View.INVISIBLE);
                        holder.mLiveStatusIcon.setText("PK排位中");
                    } else if (!TextUtils.isEmpty(host.getPktype()) && (host.getPktype().equals("9") || host.getPktype().equals("10"))) {
                        //游戏PK
                        holder.mLiveStatusIcon.setText("游戏PK");
                        holder.icon_top.setVisibility(View.INVISIBLE);
                    } else if (!TextUtils.isEmpty(host.getPktype()) && !host.getPktype().equals("0")) {
                        //正在PK
                        holder.mLiveStatusIcon.setText("正在PK");
                        holder.icon_top.setVisibility(View.INVISIBLE);
                    } else {
                        //正在直播
                        holder.mLiveStatusIcon.setText("直播");
                        holder.icon_top.setVisibility(View.INVISIBLE);
                    }
                    // Every badge for a live anchor shares color shape 4.
                    holder.mLiveStatusIcon.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape4));
                } else {
                    holder.count.setText(host.getFanscount() + "粉丝");
                    // For offline anchors without tag 5 or 6, the badge is removed with GONE
                    // rather than hidden.
                    holder.mLiveStatusIcon.setVisibility(View.GONE);
                    holder.icon_top.setVisibility(View.INVISIBLE);
                }
            }


            // The win count appears only when isShowPk is set and wins reach 3. Single digits get
            // a leading space so their width is close to two digits: 7 becomes " 7" and 12 stays
            // "12".
            if (isShowPk && host.getWinnum() >= 3) {//PK排位赛中主播展示获胜场数
                holder.tv_pk_record.setVisibility(View.VISIBLE);
                if (host.getWinnum() >= 10) {
                    holder.tv_pk_record.setText(host.getWinnum() + "");
                } else {
                    holder.tv_pk_record.setText(" " + host.getWinnum());
                }
            } else {
                holder.tv_pk_record.setVisibility(View.GONE);
            }

            // The ImageView's tag holds the last poster URL requested for it, so rebinding the
            // same anchor skips reloading and resizing. A fresh view has a null tag and always
            // loads.
            if (holder.icon.getTag() == null || !holder.icon.getTag().equals(host.getPhonehallposter())) {
                mImageLoader.displayImage(host.getPhonehallposter(), holder.icon, mOptions, null);
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
                // Makes the poster height half the usable width computed by getImageHeight.
                layout.height = getImageHeight();
                holder.icon.setLayoutParams(layout);
                holder.icon.setTag(host.getPhonehallposter());
            }
        }
    }

    private void initChildViews(ChildSingleHolder holder, View view, AnchorInfo host) {
        holder.parent = view;
        holder.icon = (ImageView) view.findViewById(R.id.icon);
        holder.icon_top = (ImageView) view.findViewById(R.id.icon_top);
        holder.name = (TextView) view.findViewById(R.id.anchor_name);
        holder.count = (TextView) view.findViewById(R.id.anchor_count);
        holder.mLiveStatusIcon = (TextView) view.findViewById(R.id.recommend_anthor_Tag);
        holder.tv_pk_record = (TextView) view.findViewById(R.id.tv_pk_record);
    }

    private final class ChildViewHolder {
        public ChildSingleHolder left = new ChildSingleHolder();
        public ChildSingleHolder right = new ChildSingleHolder();
    }

    private class ChildSingleHolder {
        public View parent;
        public ImageView icon;
        public ImageView icon_top;
        public TextView count;
        public TextView name;
        public TextView mLiveStatusIcon;
        public TextView tv_pk_record;
    }

    /**
     * Maps a row position and side to an anchor: left is index 2p and right is 2p+1. It returns
     * null when the list is null or the index is past the end; for 5 anchors, row 2 gives anchor 4
     * on the left and null on the right.
     */
    private AnchorInfo getHost(int position, int type) {
        switch (type) {
            case ITEM_LEFT:
                if (anchorList != null && anchorList.size() > 2 * position) {
                    return anchorList.get(2 * position);
                }
                break;
            case ITEM_RIGHT:
                if (anchorList != null && anchorList.size() > 2 * position + 1) {
                    return anchorList.get(2 * position + 1);
                }
                break;
            default:
                break;
        }
        return null;
    }

    private int getImageHeight() {
        // Screen width minus Utils.dip2px(context, 10f), halved. If dip2px gives 30 on a
        // 1080-pixel-wide screen, the height is (1080 - 30) / 2 = 525.
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - Utils.dip2px(context, 10f);

        return width / 2;
    }

}
