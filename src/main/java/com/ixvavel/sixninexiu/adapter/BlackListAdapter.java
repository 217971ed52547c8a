/*
 * Shows a blacklist of users and anchors, lets each row open that person's room or home page, and
 * lets the user take a person off the list after confirming. Each bind picks one of three layouts:
 * ordinary user, live anchor or offline anchor. Confirming removal calls the static
 * doRemoveBlackItem, which sends the request. On a success code it removes the entry from the same
 * list object the adapter shows and sends message 0 to the caller's Handler. The adapter and the
 * request callback therefore share that list.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BlackItem;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.TimeUtil;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.fragment.PersonalHomePageFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;
import com.ixvavel.sixninexiu.view.SwipeView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class BlackListAdapter extends BaseAdapter {
    private Context                       context;
    private ArrayList<BlackItem>          blackItems;
    private ImageLoader                   mImageLoader        = null;
    private DisplayImageOptions           mOptions;
    private Handler                       handler;

    public BlackListAdapter(Context context, ArrayList<BlackItem> list, Handler handler) {
        this.context = context;
        this.blackItems = list;
        this.handler = handler;
        init();
    }

    /**
     * Every avatar falls back to the same default drawable while loading, when the URI is empty
     * and when loading fails. Images are decoded as RGB_565, cached on disk and scaled down by
     * integer sampling.
     */
    private void init() {
        mImageLoader = NsApp.getImageLoaderConfig();
        mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.drawable.anthor_moren).showImageForEmptyUri(R.drawable.anthor_moren).showImageOnFail(R.drawable.anthor_moren).showImageOnLoading(R.drawable.anthor_moren).cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    @Override
    public int getCount() {
        return this.blackItems == null ? 0 : this.blackItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.blackItems == null ? null : this.blackItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The item is final so the click listeners built below can use it after getView returns.
        final BlackItem item = this.blackItems.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(this.context, R.layout.blacklist_item, null);
            holder.swipeView = (SwipeView) convertView.findViewById(R.id.swipeView);
            holder.cacel_black = (TextView) convertView.findViewById(R.id.cacel_black); //移除黑名单
            holder.content = (LinearLayout) convertView.findViewById(R.id.context_layout);
            holder.anthor_level = (ImageView) convertView.findViewById(R.id.anthor_level);
            holder.anchor_name = (TextView) convertView.findViewById(R.id.anchor_name);
            holder.ll_online = (LinearLayout) convertView.findViewById(R.id.ll_online);
            holder.ll_subscribe_btn = (LinearLayout) convertView.findViewById(R.id.ll_subscribe_btn);
            holder.ns_live_subscribe_btn = (TextView) convertView.findViewById(R.id.ns_live_subscribe_btn);
            holder.anchor_start_time = (TextView) convertView.findViewById(R.id.anchor_start_time);
            holder.anchor_account_num = (TextView) convertView.findViewById(R.id.anchor_account_num);
            holder.tv_anthor_notice = (TextView) convertView.findViewById(R.id.tv_anthor_notice);
            holder.imageView = (com.ixvavel.sixninexiu.lib.view.CircularImageView) convertView.findViewById(R.id.ns_live_subscribe_avatar);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An isanchor value of 0 means an ordinary user. The click listener is cleared because a
        // recycled row may still hold the listener from an anchor row, and the row's level badge
        // is drawn from the wealth level.
        if (item.getIsanchor() == 0) {

// 判断 如果直播 为普通用户 的样式
            holder.content.setOnClickListener(null);
            holder.ll_online.setVisibility(View.GONE);
            holder.tv_anthor_notice.setVisibility(View.VISIBLE);
            holder.tv_anthor_notice.setText("  ");
            Utils.setUserLevelByInt("" + item.getWealthlevel(), holder.anthor_level);

        }
        else {

            // A status of 1 is treated as live. It shows the online block with the elapsed air
            // time and viewer count and hides the notice text.
            if (item.getStatus() == 1) {
// 判断 如果直播 中的样式
                holder.ll_online.setVisibility(View.VISIBLE);
                holder.tv_anthor_notice.setVisibility(View.GONE);
                holder.anchor_start_time.setText("开播" + TimeUtil.getAnchorPlayTime(item.getTimeLength()));
                holder.anchor_account_num.setText(item.getUsercount());
            }
            else {

// 判断 如果直播 离线的样式
                holder.ll_online.setVisibility(View.GONE);
                holder.tv_anthor_notice.setVisibility(View.VISIBLE);
                // An offline anchor shows their public notice, or the default description string
                // when the notice is null or empty.
                if (!TextUtils.isEmpty(item.getPublicnotice()))
                    holder.tv_anthor_notice.setText(item.getPublicnotice());
                else holder.tv_anthor_notice.setText(context.getResources().getString(R.string.anthor_describe_moren));
            }

            // Anchors show their credit level, while ordinary users above show their wealth level.
            Utils.setHostLevel("" + item.getCreditlevel(), holder.anthor_level);
            // The status is read again when the row is tapped, not when it is bound. A live anchor
            // opens the live room, and anyone else opens the personal home page by uid.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getStatus() == 1) {
                        AnchorInfo anchorInfo = new AnchorInfo();
                        anchorInfo.setRoomType(item.getRoom_type());
                        anchorInfo.setStatus(item.getStatus());
                        anchorInfo.setRid(item.getRid());
                        anchorInfo.setPhonehallposter(item.getPhonehallposter());
                        anchorInfo.setHeadimage(item.getHeadimage());
                        // The same head image URL fills both the normal and the 120 avatar fields,
                        // since the item carries only one.
                        anchorInfo.setHeadimage120(item.getHeadimage());
                        Utils.openLiveRoom(context, anchorInfo);
                    }
                    else {
                        Intent intent = new Intent(context, SubPageActivity.class);
                        // The fragment class travels as a Serializable extra so SubPageActivity
                        // can host the personal home page, with the uid passed in a bundle.
                        intent.putExtra("CLASSFRAMENT", PersonalHomePageFragment.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", item.getUid());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

                }
            });
        }
        //头像加载
        mImageLoader.displayImage(item.getHeadimage(), holder.imageView, mOptions, null);
        holder.anchor_name.setText(item.getNickName());
        // Swiping is turned off, so removal goes only through the button below, which is made
        // visible on every row.
        holder.swipeView.setCanSwipe(false);
        holder.ll_subscribe_btn.setVisibility(View.VISIBLE);
        holder.ll_subscribe_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.remindUserDialog(BlackListAdapter.this.context, "确定移出黑名单？", 1, false, new Utils.CustomDialogListenner() {
                    @Override
                    public void confirm(String txt) {
                        // Type 0 is sent for removal. The position captured at bind time picks the
                        // entry.
                        doRemoveBlackItem(0, position, blackItems, handler);
                    }

                    @Override
                    public void cancle() {
                    }
                });

            }
        });
        return convertView;
    }

    /**
     * Replaces the list that counts and rows are read from. The rows change only when the view
     * redraws.
     */
    public void setList(ArrayList<BlackItem> list) {
        this.blackItems = list;
    }

    class ViewHolder {
        CircularImageView imageView;
        TextView anchor_name, anchor_start_time;
        LinearLayout ll_online;
        TextView tv_anthor_notice;
        LinearLayout content, ll_subscribe_btn;
        ImageView anthor_level;
        TextView cacel_black;
        SwipeView swipeView;
        TextView anchor_account_num;
        TextView ns_live_subscribe_btn;
    }

    /**
     * Sends the blacklist change for the entry at position and reports the outcome with toasts.
     * Only on success does it edit blackItemList and send message 0 to the handler.
     */
    public static void doRemoveBlackItem(final int type, final int position, final ArrayList<BlackItem> blackItemList, final Handler handler) {
        // With no logged-in user it shows a toast and returns before any request is made.
        if (NsApp.mUserBase == null) {
            MyToast.MakeToast(NsApp.applicationContext, "请先登录！");
            return;
        }
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        // The entry is captured as an object before the async call. The later removal goes by
        // identity, so it still deletes the right entry even if the list has shifted in between.
        final BlackItem target = blackItemList.get(position);
        params.put("uid", target.getUid());
        params.put("type", type);

        client.get("http://api.service.example/user/setBlack", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Every failure shows the same timeout toast, whatever the status code or
                // exception.
                Utils.MakeToast("网络连接超时");
            }

            @Override
            public void onStart() {

                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                // The result is parsed as JSON. A parse error falls into the catch below and shows
                // a parse-error toast.
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        // optString turns a numeric code into text, so both 200 and "200" in the
                        // JSON match the check below. Any code other than 200, 4403 or 400 shows
                        // no toast and leaves the list unchanged.
                        String code = jsonObject.optString("code");
                        if ("200".equals(code)) {
                            Utils.MakeToast("移出成功！");


                            // This mutates the caller's list. When the adapter was built with that
                            // same list, its count drops by one right away.
                            blackItemList.remove(target);
                            // Message 0 hands the refresh over to the owner of the handler. The
                            // adapter itself is not notified here.
                            handler.sendEmptyMessage(0);

                        }
                        else if ("4403".equals(code)) {
                            Utils.MakeToast("用户不存在！");
                        }
                        else if ("400".equals(code)) {
                            Utils.MakeToast("操作失败！");
                        }

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        Utils.MakeToast("数据解析出错！");
                    }
                }
                else {
                    Utils.MakeToast("服务端异常！");
                }
            }
        });
    }
}
