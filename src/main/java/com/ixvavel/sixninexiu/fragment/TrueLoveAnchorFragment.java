/*
 * Shows the signed-in user's list of true-love anchors, fetched as JSON, and acts for the list
 * adapter when it calls back to cancel an anchor, set a representative or renew membership.
 * getTrueLoveData loads the list, and setData puts it into one adapter that is created on first
 * use. A successful cancel or setRePresent request, or a pay-success broadcast, posts message 1 to
 * the handler, which reloads the list after 500 ms. Renewal runs as two bottom dialogs in turn:
 * showChargeDialog shows the expiry date and a banner, and its button opens showPayDialog, which
 * passes payType and the anchor's rid to TranslucentPayActivity.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.TranslucentPayActivity;
import com.ixvavel.sixninexiu.adapter.TrueLoveAnchorAdapter;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.TrueLoveAnchor;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.ixvavel.sixninexiu.view.mzbanner.MZBannerView;
import com.ixvavel.sixninexiu.view.mzbanner.holder.MZHolderCreator;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter calls back through notLoveAnymore, setRePresent and rechargeLove, so row actions
 * come back here to start network requests and dialogs.
 */
public class TrueLoveAnchorFragment extends BaseFragment implements TrueLoveAnchorAdapter.onClickChangeLisener {

    /**
     * A single client serves the list load and both mutation requests.
     */
    private NSAsyncHttpClient asyncHttpClient = new NSAsyncHttpClient();
    private ListView listView;
    private View loadingView;
    private View emptyView;
    private View footView;
    private TrueLoveAnchorAdapter adapter;
    /**
     * The progress dialog is built on the first load and reused on each reload, so it is never
     * built twice while the fragment lives.
     */
    private Dialog mDialog;

    /**
     * Message 1 is the only message handled, and it means reload the list. Callers send it with a
     * 500 ms delay rather than calling getTrueLoveData directly. The no-argument Handler binds to
     * the looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                getTrueLoveData();
            }
        }
    };

    /**
     * Three drawables, one banner page each in the charge dialog.
     */
    private int[] ads = {R.drawable.true_love_ad_1, R.drawable.true_love_ad_2, R.drawable.true_love_ad_3};

    @Override
    protected View inflate(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ns_true_love_list_layout, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initViews runs on every onCreateView, so a recreated view gets new header and footer
        // views and starts a fresh load.
        initViews(view, inflater);
        return view;
    }

    private void initViews(View view, LayoutInflater inflater) {
        loadingView = view.findViewById(R.id.loading_layout);
        View titleBar = view.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        TextView titleTxt = (TextView) view.findViewById(R.id.title);
        titleTxt.setText("真爱主播");
        View mLeftBtn = view.findViewById(R.id.left_btn);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded because the fragment may already be detached from its activity when the
                // click arrives.
                if (getActivity() != null)
                    getActivity().finish();
            }
        });
        View lineShadow = view.findViewById(R.id.line_shadow);
        lineShadow.setVisibility(View.VISIBLE);

        listView = (ListView) view.findViewById(R.id.subscribe_list);
        emptyView = view.findViewById(R.id.no_data);
        emptyView.setVisibility(View.GONE);
        View space = inflater.inflate(R.layout.title_bottom_splite_view_layout, null);
        // The header and footer are added before setData attaches an adapter, which older ListView
        // versions require.
        listView.addHeaderView(space);
        footView = inflater.inflate(R.layout.truelove_list_bottom_view_layout, null);
        listView.setEmptyView(emptyView);
        listView.addFooterView(footView);
        // Image loading pauses while the user drags the list and keeps running during a fling.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false, null));
        getTrueLoveData();
    }

    private void getTrueLoveData() {
        asyncHttpClient.get("http://api.showhall.example/api/truelove/myTrueLoveList", null, new BaseJsonHttpResponseHandler<TrueLoveAnchor>() {
            @Override
            protected TrueLoveAnchor parseResponse(String rawJsonData, boolean isCache) throws Throwable {
                // Malformed JSON returns null instead of throwing, so the request still ends in
                // onSuccess and shows an empty list.
                Gson gson = new GsonBuilder().create();
                TrueLoveAnchor subScribeResult = null;
                try {
                    subScribeResult = gson.fromJson(rawJsonData, TrueLoveAnchor.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return subScribeResult;
            }

            @Override
            public void onStart() {
                // On the first load this creates the dialog. On later loads it reshows the
                // existing one unless the activity is finishing.
                if (mDialog == null && isAdded() && getActivity() != null) {
                    mDialog = Utils.showProgressDialog(getActivity(), "正在获取中...", true);
                    mDialog.show();
                } else if (getActivity() != null && !getActivity().isFinishing()) {
                    mDialog.show();
                }
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, TrueLoveAnchor t) {
                // The loading layout is hidden only when no progress dialog was showing. onFailure
                // hides it in both cases.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                } else {
                    loadingView.setVisibility(View.GONE);
                }
                List<TrueLoveAnchor.DataBean.ListBean> list = null;
                // A null body, or a body with null data, ends as setData(null), which hides the
                // footer and empties the adapter.
                if (t != null) {
                    list = t.getData() != null ? t.getData().getList() : null;
                    setData(list);
                } else {
                    setData(list);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, TrueLoveAnchor t) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                }
                loadingView.setVisibility(View.GONE);
                setData(null);
                throwable.printStackTrace();
            }
        });
    }

    private void setData(List<TrueLoveAnchor.DataBean.ListBean> list) {
        // The footer shows only when at least one row exists. A null list and an empty list are
        // handled the same way.
        if (list == null || list.size() == 0) {
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
        }
        // The adapter is built once, with the empty view and this fragment as its callback. After
        // that its list is replaced in place and refreshed.
        if (adapter == null) {
            adapter = new TrueLoveAnchorAdapter(list, getContext(), emptyView, this);
            listView.setAdapter(adapter);
        } else {
            adapter.resetList(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notLoveAnymore(int rid) {
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        asyncHttpClient.get("http://api.showhall.example/ucenter/lovefans/cancleLove", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isCache) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo baseResultInfo = null;
                try {
                    baseResultInfo = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return baseResultInfo;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, BaseResultInfo t) {
                // The server's message is shown only if the body parsed. The reload is scheduled
                // whatever the body says, but it is not scheduled on HTTP failure.
                if (t != null)
                    MyToast.MakeSysToast(getContext(), t.getMessage());
                handler.sendEmptyMessageDelayed(1, 500);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, BaseResultInfo t) {
                MyToast.MakeSysToast(getContext(), "网络请求失败");
            }
        });
    }

    @Override
    public void setRePresent(int rid, int type) {
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        // The type value goes through from the adapter unchanged.
        params.put("type", type);
        asyncHttpClient.get("http://api.showhall.example/api/truelove/setRepresent", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isCache) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo baseResultInfo = null;
                try {
                    baseResultInfo = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return baseResultInfo;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, BaseResultInfo t) {
                if (t != null)
                    MyToast.MakeSysToast(getContext(), t.getMessage());
                handler.sendEmptyMessageDelayed(1, 500);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, BaseResultInfo t) {
                MyToast.MakeSysToast(getContext(), "网络请求失败");
            }
        });
    }

    @Override
    public void rechargeLove(TrueLoveAnchor.DataBean.ListBean anchorInfo) {
        showChargeDialog(anchorInfo);
    }

    private void showChargeDialog(final TrueLoveAnchor.DataBean.ListBean anchorInfo) {
        // show() runs before setContentView, because AlertDialog builds its own content when first
        // shown, and this call then replaces it.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomBgTransparentDialog).create();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mblive_activefans_charge, null);
        dialog.show();
        Window window = dialog.getWindow();
        // These window settings anchor the dialog to the bottom edge at full width with no decor
        // padding. Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard work inside it.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setContentView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_charge_title);
        TextView tvDeadline = (TextView) view.findViewById(R.id.tv_deadline);
        // With a null anchorInfo, the title and deadline keep their layout defaults.
        if (anchorInfo != null) {
            tvTitle.setText(Html.fromHtml("续费<font color=\"#FD265C\">" + anchorInfo.getNickname() + "</font>的真爱团"));
            tvDeadline.setText(Html.fromHtml("到期时间 : <font color=\"#FD265C\">" + Utils.formatWithMillisecond(anchorInfo.getExpire()) + "</font>"));
        }
        MZBannerView banner = (MZBannerView) view.findViewById(R.id.banner);
        // The ads array is boxed into a List because setPages takes a list. The result is three
        // pages in array order.
        List<Integer> res = new ArrayList<>();
        for (int i = 0; i < ads.length; i++) {
            res.add(ads[i]);
        }
        banner.setIndicatorVisible(false);
        // Pages are rendered with the holder type from ActiveFansFragment.
        banner.setPages(res, new MZHolderCreator<ActiveFansFragment.BannerViewHolder>() {
            @Override
            public ActiveFansFragment.BannerViewHolder createViewHolder() {
                return new ActiveFansFragment.BannerViewHolder();
            }
        });
        Button bt_recharge = (Button) view.findViewById(R.id.bt_recharge);
        bt_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The charge dialog closes before the pay dialog opens, so only one bottom sheet
                // is on screen at a time.
                dialog.dismiss();
                showPayDialog(anchorInfo.getRid());
            }
        });
    }

    /**
     * Payment type code read by the recharge button. It starts at 138, becomes 182 or 181 when a
     * row is tapped, and is set to 159 each time the pay dialog is dismissed. For example, if the
     * user taps rl_wechat, pays, dismisses, then reopens and pays without tapping a row, the
     * second payment sends 159, not 138.
     */
    int payType = 138;

    /**
     * rid arrives as a String and is parsed to int only when the button is tapped. For example,
     * "1024" is sent as 1024.
     */
    private void showPayDialog(final String rid) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomBgTransparentDialog).create();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.active_fans_pay_layout, null);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setContentView(view);

        final ImageView payAliChecked = (ImageView) view.findViewById(R.id.pay_ali_checked);
        final ImageView payWechatChecked = (ImageView) view.findViewById(R.id.pay_wechat_checked);
        RelativeLayout rl_alipay = (RelativeLayout) view.findViewById(R.id.rl_alipay);
        RelativeLayout rl_wechat = (RelativeLayout) view.findViewById(R.id.rl_wechat);
        final Button bt_recharge = (Button) view.findViewById(R.id.bt_recharge);
        rl_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two check marks stay mutually exclusive, and payType follows the last row
                // tapped.
                payAliChecked.setVisibility(View.VISIBLE);
                payWechatChecked.setVisibility(View.GONE);
                payType = 182;
            }
        });
        rl_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payAliChecked.setVisibility(View.GONE);
                payWechatChecked.setVisibility(View.VISIBLE);
                payType = 181;
            }
        });

        bt_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bundle carries count "1", the current payType, the parsed rid and formType
                // 10001. The pay dialog stays open while the pay activity runs.
                Intent intent = new Intent(getActivity(), TranslucentPayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("count", "1");
                // 支付的类型　
                bundle.putInt("type", payType);
                bundle.putInt("rid", Integer.parseInt(rid));
                bundle.putInt("formType", 10001);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, so the next pay dialog starts from 159 rather than the
                // field's initial value.
                payType = 159;
            }
        });
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        // This action is the only one added here. onReceive reloads the list when it arrives.
        intentFilter.addAction("act_love_fans_pay_success");
    }

    @Override
    public void onReceive(String action, int resultCode, final Bundle bundle) {
        if (action.equals("act_love_fans_pay_success")) {
            // The same delayed reload path is used as after cancel and setRePresent.
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }
}
