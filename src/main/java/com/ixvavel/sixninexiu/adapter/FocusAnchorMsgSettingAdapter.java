/*
 * Shows the anchors a user follows, one row each, with a toggle image that switches that anchor's
 * reminder on or off through a server call. getView binds each AnchorInfo and attaches a click
 * handler that asks settingOnOffFocusAnchorMsg for the opposite of the row's current remindStatus.
 * The request shows a progress dialog in onStart and parses the reply with Gson in parseResponse.
 * Only on reply code 200 does it flip the image and write the new status back into the same
 * AnchorInfo, so both the list and the next click see it. One dialog field is shared by every
 * request and dismissed by cancleDialog.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class FocusAnchorMsgSettingAdapter  extends BaseAdapter{

    private Context mcontext;
    /**
     * Backing list owned by the caller; it may be null, in which case getCount reports zero rows.
     * Status changes are written into its AnchorInfo objects in place.
     */
    private List<AnchorInfo> anchorInfoList;
    /**
     * Holds only the most recently shown progress dialog; each showDialog call replaces it.
     */
    private Dialog dialog;

    public FocusAnchorMsgSettingAdapter(Context context,List<AnchorInfo> infoArrayList){
        this.mcontext = context;
        this.anchorInfoList = infoArrayList;
    }
    @Override
    public int getCount() {
        if (anchorInfoList != null) {
            return anchorInfoList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return anchorInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views in the row's tag so recycled rows skip findViewById.
     */
    class Holder{
        CircularImageView anchorIcon;
        ImageView anchorSetting;
        TextView anchorName;
        TextView anchornotice;
        ImageView anchorLevel;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder h;
        if (convertView == null) {
            h = new Holder();
            convertView = View.inflate(mcontext,
                    R.layout.ns_anchormsg_setting_item, null);
            h.anchorName = (TextView) convertView.findViewById(R.id.anchor_name);
            h.anchorIcon = (CircularImageView) convertView.findViewById(R.id.anchor_icon);
            h.anchorLevel = (ImageView) convertView.findViewById(R.id.anthor_level);
            h.anchornotice = (TextView) convertView.findViewById(R.id.anthor_notice);
            h.anchorSetting = (ImageView) convertView.findViewById(R.id.iv_checkbox);
            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }
        // Read directly by position; rows exist only when getCount found a non-null list, so the
        // list is present here.
        final AnchorInfo anchorInfo = anchorInfoList.get(position);
        if (anchorInfo != null) {
            h.anchorName.setText(anchorInfo.getNickname());
            NsApp.displayImage(h.anchorIcon, anchorInfo.getHeadimage());
            // The credit level is turned into text because setHostLevel takes the level as a
            // string.
            Utils.setHostLevel(anchorInfo.getCreditLevel() + "",
                    h.anchorLevel);

            // TextUtils.isEmpty is true for both null and "", so either case shows a fixed
            // placeholder line instead of a blank notice.
            if(TextUtils.isEmpty(anchorInfo.getPublicnotice()))
                h.anchornotice.setText("这家伙很懒，什么都没有留下");
            else h.anchornotice.setText(anchorInfo.getPublicnotice());

            // Only a status of exactly 1 counts as on; any other value draws the off image.
            h.anchorSetting.setImageResource(anchorInfo.getRemindStatus() == 1 ? R.drawable.checkbox_pressed
                    : R.drawable.checkbox_normal);//绘制开关按钮图片

        }
        // Final copy so the anonymous listener can reach the holder.
        final Holder h_ = h;
        // The listener is replaced on every bind, so a recycled row acts on the AnchorInfo it
        // currently shows, not the one it was first built for.
        h_.anchorSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开替换开关按钮图片
                Log.i("FocusAnchor","onClick = ");
                if (anchorInfo == null) {
                    return;
                }
                // Requests the opposite of the stored status: 1 asks to turn reminders off, and
                // any other value asks to turn them on.
                settingOnOffFocusAnchorMsg(h_.anchorSetting,anchorInfo.getRemindStatus() == 1 ? false:true,anchorInfo);
            }
        });

        return convertView;
    }

    /**
     * onOrOff true calls the opening endpoint with followuid and addtime; false calls the closing
     * endpoint with followuid only. The checkbox image and anchorInfo change only after a code 200
     * reply, never before the request completes.
     */
    public void settingOnOffFocusAnchorMsg(final ImageView checkBox, final boolean onOrOff, final AnchorInfo anchorInfo){
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        params.put("followuid",anchorInfo.getUid());
        String url  = "http://api.liveshow.example/user/closeRemind";
        if(onOrOff){
            url = "http://api.liveshow.example/user/openRemind";
            params.put("addtime",anchorInfo.getAddtime());
        }
        client.get(url, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showDialog();

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String rawJsonData, BaseResultInfo entity) {
                        cancleDialog();
                        // A parsed reply with any code other than 200 leaves the row unchanged and
                        // toasts the code followed by the message. A null entity, which
                        // parseResponse returns when parsing fails, shows nothing here.
                        if(entity != null && entity.getCode() == 200){
                            checkBox.setImageResource(onOrOff ? R.drawable.checkbox_pressed
                                    : R.drawable.checkbox_normal);//绘制开关按钮图片
                            // Stored back so the next click on this row requests the opposite
                            // state.
                            anchorInfo.setRemindStatus(onOrOff ? 1 : 0);
                        }
                        else
                            if(entity != null)
                                MyToast.MakeToast(mcontext,
                                        "错误码：" + entity.getCode()
                                                + entity.getMessage());

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String rawJsonData,
                                          BaseResultInfo entity) {
                        // Network or HTTP failures dismiss the dialog and show the same retry
                        // message as a parse error, leaving the row's state as it was.
                        cancleDialog();
                        MyToast.MakeToast(
                                mcontext,
                                "数据解析异常，请重试");

                    }

                    @Override
                    protected BaseResultInfo parseResponse(String rawJsonData,
                                                           boolean raw) {
                        // Malformed JSON is caught, reported with a toast and turned into a null
                        // result, which onSuccess then skips.
                        Gson gson = new GsonBuilder().create();
                        BaseResultInfo mBaseResultInfo = null;
                        try {
                            mBaseResultInfo = gson.fromJson(rawJsonData, BaseResultInfo.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            MyToast.MakeToast(
                                    mcontext,
                                    "数据解析异常，请重试");
                        }

                        return mBaseResultInfo;
                    }
                }
        );
        client.setTimeout(8000);
    }
    void showDialog(){
        dialog = Utils.showProgressDialog(mcontext, "", false);
        dialog.show();
    }

    /**
     * Does nothing when no dialog has been created yet or the last one is already closed.
     */
    void cancleDialog(){
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
