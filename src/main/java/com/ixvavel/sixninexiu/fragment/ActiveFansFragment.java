/*
 * Shows a live room's true-love fan panel: the anchor's header stats, a rank list, a daily task
 * list with a scrolling notice line, and dialogs for renewing, paying and renaming the group. The
 * host passes in the room id, a LiveBaseInterface and an MBContentFloatManager through
 * setLiveBaseInterface before the view is created. onCreateView then builds the views once and
 * requests the room's true-love info. fillView picks one of three layouts from that response and,
 * depending on the branch, chains either a task-list request or an anchor fan-rank request; their
 * callbacks fill the shared lists and buttons. A pay-success broadcast repeats the info request,
 * so the whole panel is redrawn after a purchase.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.TranslucentPayActivity;
import com.ixvavel.sixninexiu.adapter.MBLoveFansListAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.LoveFansListResult;
import com.ixvavel.sixninexiu.bean.MBLoveFansResult;
import com.ixvavel.sixninexiu.bean.TrueLoveFansInfo;
import com.ixvavel.sixninexiu.bean.TrueLoveTaskResult;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.MBContentFloatManager;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;
import com.ixvavel.sixninexiu.pay.ZhifuActivity;
import com.ixvavel.sixninexiu.view.MyRoundCornerProgressBar;
import com.ixvavel.sixninexiu.view.PopupWindowHelper;
import com.ixvavel.sixninexiu.view.marqueetextview.MarqueeFactory;
import com.ixvavel.sixninexiu.view.marqueetextview.MarqueeView;
import com.ixvavel.sixninexiu.view.marqueetextview.TrueLoveNotic;
import com.ixvavel.sixninexiu.view.mzbanner.MZBannerView;
import com.ixvavel.sixninexiu.view.mzbanner.holder.MZHolderCreator;
import com.ixvavel.sixninexiu.view.mzbanner.holder.MZViewHolder;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose view is inflated once and reused; the network callbacks write straight into the
 * views found in initViews, so those fields must be set before any request is sent.
 */
@SuppressLint("SimpleDateFormat")
public class ActiveFansFragment extends BasePagerFragment implements View.OnClickListener {

    ThreadPoolExecutor executor;
    private View activefansView;
    private Context mContext;
    private ViewPager viewPager;
    private TextView tv_loveactive_title;
    private CircularImageView mb_lovefans_icon;
    private TextView tv_title_nickname;
    private TextView tv_renew;
    private TextView tv_value;
    private TextView tv_rank;
    private TextView tv_fas_num;
    private ImageView rank_list;
    private ListView mbop_activefans_lv;
    private Button bt_recharge;
    private String roomId;
    private LiveBaseInterface mLiveBaseInterface;
    private LinearLayout ll_loading;
    private LinearLayout fans_priority;
    private LinearLayout ll_no_one_love_you;
    private TextView tv_anchor_love_fans;
    private LinearLayout ll_my_rank;
    private TextView tv_my_fans_count;
    private TextView tv_my_rank;
    private LinearLayout ll_anchor_true_love;
    private LinearLayout ll_user_true_love;
    private LinearLayout ll_anchor_rank;
    private LinearLayout ll_anchor_rank_content;
    private ImageView iv_note;
    private ScrollView fans_view_scroll;

    /**
     * The same list instance is handed to MBLoveFansListAdapter in initViews;
     * getAnchorLoveFansRank refills it in place and notifies the adapter, so replacing the
     * reference would leave the adapter showing the old list.
     */
    private List<UserBase> loveFansList = new ArrayList<>();
    private MBLoveFansListAdapter mbLoveFansListAdapter;
    
    private RelativeLayout rl_anchor_edit;
    private View my_truelove_info;
    /**
     * Holds the last successful getTrueLoveInfo response so showChargeDialog can show the expiry
     * date; it stays null until the first success.
     */
    private TrueLoveFansInfo loveAnchorinfo;

    private boolean isOnDestroy = false;
    private FrameLayout fl_progress;
    private MarqueeView marquee_textview;
    private MarqueeFactory<TextView, String> marqueeFactory;
    private TextView tv_true_love_name;
    private ImageView iv_fans_rank_list;
    private MZBannerView mMZBanner;
    private int currentItem = 0;
    private PagerAdapter adapter;
    /**
     * Drawable ids for the banner pages, used by both banners and by PagerAdapter; array order is
     * page order.
     */
    private int[] ads = {R.drawable.true_love_ad_1, R.drawable.true_love_ad_2, R.drawable.true_love_ad_3};
    private TextView iv_love_level;
    private ImageView iv_edit_group_title;
    private TextView my_love_value;
    private MBContentFloatManager mbContentFloatManager;
    private TextView dailyWatchBtn;
    private View active_fans_task_layout;
    private TextView dailyChatBtn;
    private TextView dailyShareBtn;
    private TextView dailyGiftBtn;
    private TextView dailyChargeBtn;

    /**
     * Task icons indexed 0 to 4, in the same order as the string arrays loaded in initTaskData and
     * the buttons in buttonList.
     */
    private int[] iconResIDs = new int[]{R.drawable.fans_task_watch,
            R.drawable.fans_task_activity, R.drawable.fans_task_share, R.drawable.fans_task_gift,
            R.drawable.fans_task_recharge};
    private String[] itemTitles;
    private String[] itemDescribe;
    private String[] itemValue;
    private String[] itemAction;
    /**
     * Action buttons of the five task rows in the order watch, chat, share, gift, recharge;
     * setTaskBackGround maps server list entry i onto buttonList.get(i).
     */
    private ArrayList<TextView> buttonList = new ArrayList<>();
    /**
     * Backing data for the marquee; startMarqueen replaces its contents before handing it to
     * marqueeFactory.
     */
    private List<String> noticList = new ArrayList<>();
    private LinearLayout true_love_list_layout;
    private FrameLayout fl_content;
    private View task_bottom;
    private View popView;
    private PopupWindowHelper popupWindowHelper;
    private TextView tv_join_group;
    private TextView tv_group_title;
    MBLoveFansResult mbLoveFansResult;
    private LinearLayout ll_nodata;
    private TextView tv_anchor_rank;
    private MyRoundCornerProgressBar pb_loveactive_progress;
    private TextView tv_progress;
    private PopupWindow mMorePopupWindow;
    /**
     * Popup size is measured once in showMore and reused as the show offsets on later calls.
     */
    private int mShowMorePopupWindowWidth;
    private int mShowMorePopupWindowHeight;

    /**
     * showPayDialog overwrites this when a payment row is tapped, and its dismiss listener puts it
     * back to 160, so each new dialog opens with the default.
     */
    private int payType = 160;// 默认支付类型

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in a field, so a later call returns the same hierarchy
        // without repeating the info request. The first call relies on setLiveBaseInterface having
        // supplied roomId and mLiveBaseInterface.
        if (activefansView == null) {
            // Inflating with a null parent means no container's layout parameters are applied to
            // the layout's root at this point.
            activefansView = inflater.inflate(R.layout.mblive_activefans_layout, null);
            initViews();
            getLoveFansInfo();
        }
        return activefansView;
    }


    /**
     * Loads the four parallel string arrays, wires each of the five task rows and collects their
     * buttons. Each array must hold at least five entries because initItem indexes 0 to 4. Tapping
     * a row first hides the content float; the share, gift and recharge rows then also hand off to
     * the room or to the pay screen.
     */
    private void initTaskData() {
        // 获取数组string-array
        itemTitles = mContext.getResources().getStringArray(R.array.true_love_tasks);
        itemDescribe = mContext.getResources().getStringArray(R.array.true_love_tasks_desc);
        itemValue = mContext.getResources().getStringArray(R.array.true_love_tasks_value);
        itemAction = mContext.getResources().getStringArray(R.array.true_love_tasks_action);
        View dailyWatchView = activefansView.findViewById(R.id.task_daily_watch);
        dailyWatchBtn = (TextView)dailyWatchView.findViewById(R.id.tv_task_btn);
        dailyWatchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mbContentFloatManager.goneFloat();
            }
        });
        initItem(dailyWatchView,0,dailyWatchBtn);

        View dailyChatView = activefansView.findViewById(R.id.task_daily_chat);
        dailyChatBtn = (TextView)dailyChatView.findViewById(R.id.tv_task_btn);
        initItem(dailyChatView,1,dailyChatBtn);
        dailyChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mbContentFloatManager.goneFloat();
            }
        });

        View dailyShareView = activefansView.findViewById(R.id.task_daily_share);
        dailyShareBtn = (TextView)dailyShareView.findViewById(R.id.tv_task_btn);
        initItem(dailyShareView,2,dailyShareBtn);
        dailyShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mbContentFloatManager.goneFloat();
                mLiveBaseInterface.shareRoom();
            }
        });

        View dailyGiftView = activefansView.findViewById(R.id.task_daily_send_gift);
        dailyGiftBtn = (TextView)dailyGiftView.findViewById(R.id.tv_task_btn);
        initItem(dailyGiftView,3,dailyGiftBtn);
        dailyGiftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no LiveBaseInterface the tap does nothing, not even hiding the float.
                if (mLiveBaseInterface != null) {
                    mbContentFloatManager.goneFloat();
                    mLiveBaseInterface.showGift();
                }
            }
        });

        View dailyChargeView = activefansView.findViewById(R.id.task_daily_recharge);
        dailyChargeBtn = (TextView)dailyChargeView.findViewById(R.id.tv_task_btn);
        initItem(dailyChargeView,4,dailyChargeBtn);
        dailyChargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached, so the tap is dropped
                // instead of building an Intent without a context.
                if(getActivity()==null){
                    return;
                }
                mbContentFloatManager.goneFloat();
                Intent mIntent = new Intent(getActivity(), ZhifuActivity.class);
                // roomId must be a decimal integer string here, because Integer.parseInt throws
                // NumberFormatException otherwise.
                mIntent.putExtra("rid", Integer.parseInt(roomId));
                getActivity().startActivity(mIntent);

            }
        });
        // The order of these adds must match the order of the server task list, since
        // setTaskBackGround styles buttons by index.
        buttonList.add(dailyWatchBtn);
        buttonList.add(dailyChatBtn);
        buttonList.add(dailyShareBtn);
        buttonList.add(dailyGiftBtn);
        buttonList.add(dailyChargeBtn);
    }

    /**
     * Requests the true-love info for roomId. On a 200 code the whole body is parsed into
     * TrueLoveFansInfo, stored and rendered by fillView; other codes and parse errors leave the
     * views as they were. Called at view creation and again after a pay-success broadcast.
     */
    private void getLoveFansInfo() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("rid", roomId);
        client.get("http://api.liveshow.example/api/truelove/getTrueLoveInfo", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int code, Header[] headers, String content, Throwable error) {
                // A failure with no body shows nothing; otherwise the body's message field is
                // toasted, and a body that is not JSON is only logged.
                if (content == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String message = jsonObject.optString("message");
                    MyToast.MakeSysToast(NsApp.applicationContext, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int code, Header[] headers, String content) {
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // Success depends on the code field in the body, not on the HTTP status;
                        // optInt gives 0 when the field is missing, and 0 counts as failure.
                        int errNum = jsonObject.optInt("code");// 200成功
                        jsonObject.optString("message");
                        if (errNum == 200) {
                            TrueLoveFansInfo loveAnchorinfo = new Gson().fromJson(content, TrueLoveFansInfo.class);
                            if (loveAnchorinfo != null) {
                                ActiveFansFragment.this.loveAnchorinfo = loveAnchorinfo;
                                fillView(loveAnchorinfo);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });

    }

    /**
     * Fills the header stats, then chooses one of three layouts. A true-love member sees their own
     * level, points, the task list and the marquee. The room's anchor sees the rank list and an
     * edit icon. Anyone else sees the fans_priority block. Only the member branch requests tasks,
     * and only the anchor branch requests the rank list.
     */
    private void fillView(TrueLoveFansInfo loveAnchorinfo) {
        tv_title_nickname.setText(loveAnchorinfo.getData().getAnchorNickname());
        tv_true_love_name.setText(loveAnchorinfo.getData().getBadge());
        NsApp.displayImage(mb_lovefans_icon, loveAnchorinfo.getData().getAnchorHeadimage());
        // The numeric field is turned into a string and parsed back to a long before formatting;
        // for example, points 12345 become 12345L, which is passed to Utils.getMoneyFormat.
        tv_value.setText(Utils.getMoneyFormat(Long.parseLong(loveAnchorinfo.getData().getPoints() + "")));
        tv_rank.setText("" + loveAnchorinfo.getData().getMonthrank());
        tv_fas_num.setText(Utils.getMoneyFormat(Long.parseLong(loveAnchorinfo.getData().getFans() + "")));
        // The viewer counts as the anchor when the room's artist uid equals the logged-in user's
        // uid; both mLiveBaseInterface and NsApp.mUserBase must be non-null here.
        boolean isAnchor = mLiveBaseInterface.getRoomInfo().getArtistuid() == NsApp.mUserBase.getUid() ? true : false;
        if (loveAnchorinfo.getData().isIsTrueLove()) { // 真爱用户
            tv_anchor_love_fans.setVisibility(View.GONE);
            mbop_activefans_lv.setVisibility(View.GONE);
            my_truelove_info.setVisibility(View.VISIBLE);
            fans_priority.setVisibility(View.GONE);
            active_fans_task_layout.setVisibility(View.VISIBLE);
            marquee_textview.setVisibility(View.VISIBLE);
            tv_renew.setVisibility(View.VISIBLE);
            my_love_value.setText(Utils.getMoneyFormat(Long.parseLong(loveAnchorinfo.getData().getUserData().getPoints() + "")));
            // The level display is set from both the badge text and the user's love level, and
            // then the same badge text is written into the level view.
            Utils.setLoveFansLevel(loveAnchorinfo.getData().getBadge(), loveAnchorinfo.getData().getUserData().getLoveLevel(), iv_love_level);
            iv_love_level.setText(loveAnchorinfo.getData().getBadge());
            getLoveTaskInfo();
        } else {
            //渲染主播端标题栏
            if (isAnchor) {
                iv_edit_group_title.setVisibility(View.VISIBLE);
                mbop_activefans_lv.setVisibility(View.VISIBLE);
                tv_anchor_love_fans.setVisibility(View.VISIBLE);
                fans_priority.setVisibility(View.GONE);
                getAnchorLoveFansRank();
            } else {
                tv_anchor_love_fans.setVisibility(View.GONE);
                iv_edit_group_title.setVisibility(View.GONE);
                fans_priority.setVisibility(View.VISIBLE);
                mbop_activefans_lv.setVisibility(View.GONE);
            }

            // Member-only parts are hidden in both the anchor case and the ordinary-viewer case.
            tv_renew.setVisibility(View.GONE);
            my_truelove_info.setVisibility(View.GONE);
            active_fans_task_layout.setVisibility(View.GONE);
            marquee_textview.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches the first page (page 0, 20 entries) of this room's true-love fan ranking and copies
     * its rank list into loveFansList. The empty-state view ll_no_one_love_you is shown on a
     * request failure, on a non-200 code or when the list is empty.
     */
    private void getAnchorLoveFansRank() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("page", 0);
        requestParams.put("pagesize", 20);
        requestParams.put("rid", roomId);
        client.get("http://api.liveshow.example/api/truelove/fansRankList", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int code, Header[] headers, String content, Throwable error) {
                ll_no_one_love_you.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int code, Header[] headers, String content) {
                if (!TextUtils.isEmpty(content)) {
                    try {
                        if (content == null) {
                            ll_no_one_love_you.setVisibility(View.VISIBLE);
                        }
                        JSONObject jsonObject = new JSONObject(content);
                        int errNum = jsonObject.optInt("code");// 200成功
                        jsonObject.optString("message");
                        if (errNum == 200) {
                            LoveFansListResult result = new Gson().fromJson(content, LoveFansListResult.class);
                            if (result != null) {
                                // Clearing and refilling in place keeps the adapter bound to the
                                // same list object.
                                loveFansList.clear();
                                loveFansList.addAll(result.getData().getRankList());
                                mbLoveFansListAdapter.notifyDataSetChanged();
                                if (loveFansList.size() <= 0) {
                                    ll_no_one_love_you.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            ll_no_one_love_you.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fetches the member's task list; a 200 response updates the five task buttons and the notice
     * marquee. Failure handling matches getLoveFansInfo: the body's message is toasted when a body
     * is present.
     */
    private void getLoveTaskInfo() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("rid", roomId);
        client.get("http://api.liveshow.example/api/truelove/taskList", requestParams, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int code, Header[] headers, String content, Throwable error) {
                if (content == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String message = jsonObject.optString("message");
                    MyToast.MakeSysToast(NsApp.applicationContext, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int code, Header[] headers, String content) {
                if (!TextUtils.isEmpty(content)) {
                    try {
                        if (content == null) {
                            MyToast.MakeToast(NsApp.applicationContext, "获取列表失败");
                        }
                        JSONObject jsonObject = new JSONObject(content);
                        int errNum = jsonObject.optInt("code");// 200成功
                        jsonObject.optString("message");
                        if (errNum == 200) {
                            TrueLoveTaskResult result = new Gson().fromJson(content, TrueLoveTaskResult.class);
                            if (result != null) {

                                setTaskBackGround(result.getData().getList());
                                startMarqueen(result.getData().getLogList());
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        });
    }

    /**
     * An empty log list hides both the marquee and task_bottom. Otherwise the entries are copied
     * into noticList, flipping starts, the factory receives the data and task_bottom is shown.
     */
    private void startMarqueen(List<String> data) {
        if (data.size() <= 0) {
            marquee_textview.setVisibility(View.GONE);
            task_bottom.setVisibility(View.GONE);
        } else {
            noticList.clear();
            noticList.addAll(data);
            marquee_textview.setVisibility(View.VISIBLE);
            marquee_textview.startFlipping();
            marqueeFactory.setData(noticList);
            task_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * View.setBackground is available from API 16, the level this annotation names.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setTaskBackGround(List<TrueLoveTaskResult.DataBean.ListBean> list) {
        // Styling only happens when the server sends exactly five tasks, one per row; any other
        // count leaves every button as initItem set it.
        if (list.size() == 5) {
            for (int i = 0; i < list.size(); i++) {
                // Status 1 marks a finished task: it gets the finished shape, grey text and the
                // "已完成" label. Any other status only resets the background and keeps the action
                // text from itemAction.
                if (list.get(i).getStatus() == 1) {
                    TextView textView = buttonList.get(i);
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.fans_task_finished_btn_shape));
                    textView.setText("已完成");
                    textView.setTextColor(mContext.getResources().getColor(R.color.active_fans_task_grey));

                } else {
                    buttonList.get(i).setBackground(mContext.getResources().getDrawable(R.drawable.fans_task_btn_shape));
                }
            }
        }
    }

    /**
     * Bottom sheet for renewing membership. It shows the expiry date from the stored info when
     * present, an image banner built from ads, and a button that closes this dialog and opens the
     * payment dialog.
     */
    private void showChargeDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomBgTransparentDialog).create();
        final View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.mblive_activefans_charge, null);
        // show() comes before the window setup and setContentView because AlertDialog installs its
        // own content when first shown, which would replace a view set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        // Pins the dialog to the bottom edge at full width with no decor padding. Clearing
        // FLAG_ALT_FOCUSABLE_IM lets the soft keyboard work with inputs in the custom content.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setContentView(dialog_view);
        TextView tv_deadline = (TextView)dialog_view.findViewById(R.id.tv_deadline);
        if(loveAnchorinfo!=null){
            // The formatted expiry date is wrapped in a font tag so that only the date is
            // coloured.
            tv_deadline.setText(Html.fromHtml("到期时间 : <font color=\"#FD265C\">"
                    + Utils.getFormatDate2(loveAnchorinfo.getData().getUserData().getExpire())
                    + "</font>"));
        }
        MZBannerView banner = (MZBannerView)dialog_view.findViewById(R.id.banner);
        // Boxes the ads ids into a list because the banner takes List<Integer> pages, each bound
        // by a BannerViewHolder.
        List<Integer> data = new ArrayList<>();
        for (int i = 0; i < ads.length; i++) {
            data.add(ads[i]);
        }
        banner.setIndicatorVisible(false);

        banner.setPages(data, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        Button bt_recharge = (Button)dialog_view.findViewById(R.id.bt_recharge);
        bt_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The renew dialog is dismissed before the payment dialog opens, so only one
                 // bottom sheet shows at a time.
                 dialog.dismiss();
                 showPayDialog();
            }
        });
    }

    /**
     * Bottom sheet for choosing a payment row and starting a purchase. Tapping rl_alipay sets
     * payType to 182 and rl_wechat sets it to 181, and each tap toggles the two check marks. The
     * recharge button sends count "1", the chosen type, the room id and formType 10001 to
     * TranslucentPayActivity.
     */
    private void showPayDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomBgTransparentDialog).create();
        final View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.active_fans_pay_layout, null);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setContentView(dialog_view);

        final ImageView pay_ali_checked = (ImageView)dialog_view.findViewById(R.id.pay_ali_checked);
        final ImageView pay_wechat_checked = (ImageView)dialog_view.findViewById(R.id.pay_wechat_checked);
        RelativeLayout rl_alipay = (RelativeLayout)dialog_view.findViewById(R.id.rl_alipay);
        RelativeLayout rl_wechat = (RelativeLayout)dialog_view.findViewById(R.id.rl_wechat);
        Button bt_recharge = (Button)dialog_view.findViewById(R.id.bt_recharge);
        rl_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_ali_checked.setVisibility(View.VISIBLE);
                pay_wechat_checked.setVisibility(View.GONE);
                payType = 182;

            }
        });
        rl_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_ali_checked.setVisibility(View.GONE);
                pay_wechat_checked.setVisibility(View.VISIBLE);
                payType = 181;
            }
        });
        bt_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // roomId must parse as an integer here, and getActivity() must be non-null while the
            // dialog is up.
            Intent local = new Intent(getActivity(), TranslucentPayActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("count", "1");
            mBundle.putInt("type",payType);
            mBundle.putInt("rid", Integer.parseInt(roomId));
            mBundle.putInt("formType", 10001);
            local.putExtras(mBundle);
                getActivity().startActivity(local);
                MyToast.MakeSysToast(NsApp.applicationContext,"正在启动支付,请稍等...");
            // cancel() also dismisses the dialog, so the dismiss listener below resets payType.
            dialog.cancel();
            }
        });
        // Runs on every dismissal, whether by the button or by the back key, so a later dialog
        // starts from the default type.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                payType =160;
            }
        });
    }


    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Must be called before the fragment's view is created. onCreateView sends roomId, and
     * fillView, the task rows and the pay screens all use these references.
     */
    public void setLiveBaseInterface(String roomId, LiveBaseInterface mLiveBaseInterface, MBContentFloatManager mbContentFloatManager) {
        this.roomId = roomId;
        this.mLiveBaseInterface = mLiveBaseInterface;
        this.mbContentFloatManager =mbContentFloatManager;

    }

    /**
     * Finds and configures the views that the callbacks later write to. mContext is set first
     * because initTaskData reads resources through it, and initTaskData runs last because it needs
     * the cached root view.
     */
    private void initViews() {
        mContext = getActivity();
        Configuration configuration = getResources().getConfiguration();
        if (null != configuration ) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
            } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait the root fills its parent; in landscape the layout keeps its own
                // parameters.
                LinearLayout ll_root = (LinearLayout) activefansView.findViewById(R.id.ll_root);
                ll_root.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        FrameLayout fl_fans_content =(FrameLayout)  activefansView.findViewById(R.id.fl_fans_content);
        ViewGroup.LayoutParams broup = fl_fans_content.getLayoutParams();
        //屏幕高度的一半
        broup.height = NsApp.getScreenHeight(NsApp.applicationContext)/2;
        fl_fans_content.setLayoutParams(broup);
        tv_title_nickname = (TextView) activefansView.findViewById(R.id.tv_title_nickname);
        tv_loveactive_title = (TextView) activefansView.findViewById(R.id.tv_loveactive_title);
        tv_renew = (TextView) activefansView.findViewById(R.id.tv_renew);
        tv_value = (TextView) activefansView.findViewById(R.id.tv_value);
        tv_rank = (TextView) activefansView.findViewById(R.id.tv_rank);
        tv_fas_num = (TextView) activefansView.findViewById(R.id.tv_fas_num);
        active_fans_task_layout = activefansView.findViewById(R.id.task_layout);
        ll_loading = (LinearLayout) activefansView.findViewById(R.id.ll_loading);
        ll_no_one_love_you = (LinearLayout) activefansView.findViewById(R.id.ll_no_one_love_you);
        marquee_textview = (MarqueeView) activefansView.findViewById(R.id.marquee_textview);
        // Stays hidden until getLoveTaskInfo returns log entries.
        marquee_textview.setVisibility(View.GONE);
        marqueeFactory = new TrueLoveNotic(getActivity());
        marquee_textview.setMarqueeFactory(marqueeFactory);
        tv_anchor_love_fans = (TextView) activefansView.findViewById(R.id.tv_anchor_love_fans);
        tv_anchor_love_fans.setVisibility(View.GONE);
        my_truelove_info = activefansView.findViewById(R.id.my_truelove_info);
        iv_love_level = (TextView) activefansView.findViewById(R.id.iv_love_level);
        my_love_value = (TextView) activefansView.findViewById(R.id.my_love_value);
        iv_fans_rank_list = (ImageView) activefansView.findViewById(R.id.iv_fans_rank_list);
        fans_priority= (LinearLayout) activefansView.findViewById(R.id.fans_priority);
        // INVISIBLE rather than GONE keeps this block's space reserved until fillView decides
        // which block to show.
        fans_priority.setVisibility(View.INVISIBLE);
        bt_recharge = (Button)activefansView.findViewById(R.id.bt_recharge);
        tv_renew.setOnClickListener(this);
        bt_recharge.setOnClickListener(this);
        tv_loveactive_title.setOnClickListener(this);
        mb_lovefans_icon = (CircularImageView) activefansView.findViewById(R.id.mb_lovefans_icon);
        tv_true_love_name = (TextView) activefansView.findViewById(R.id.tv_username);
        rank_list = (ImageView) activefansView.findViewById(R.id.rank_list);
        rank_list.setOnClickListener(this);
        iv_fans_rank_list.setOnClickListener(this);
        mMZBanner = (MZBannerView)activefansView.findViewById(R.id.banner);
        List<Integer> data = new ArrayList<>();
        for (int i = 0; i < ads.length; i++) {
            data.add(ads[i]);
        }
        mMZBanner.setIndicatorVisible(false);

        mMZBanner.setPages(data, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        mbop_activefans_lv = (ListView) activefansView.findViewById(R.id.mbop_activefans_lv);
        // The adapter and getAnchorLoveFansRank share loveFansList.
        mbLoveFansListAdapter = new MBLoveFansListAdapter(getActivity(),loveFansList);
        mbop_activefans_lv.setAdapter(mbLoveFansListAdapter);
        iv_edit_group_title = (ImageView) activefansView.findViewById(R.id.iv_edit_group_title);
        task_bottom = activefansView.findViewById(R.id.task_bottom);
        iv_edit_group_title.setOnClickListener(this);
        initTaskData();

    }

    /**
     * Creates one banner page per drawable id. createView inflates the page and keeps its
     * ImageView, and onBind then sets the id as that view's background, so createView must run
     * before onBind.
     */
    public static class BannerViewHolder implements MZViewHolder<Integer> {
        private ImageView mImageView;
        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.active_fans_banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Integer data) {
            // 数据绑定
            mImageView.setBackgroundResource(data);
        }
    }

    /**
     * ViewPager adapter over ads: each page is inflated from ns_activefans_ad_pageitem and shows
     * the drawable at that position. The constructor also builds image-loader options that use the
     * same placeholder for stub, empty, failed and loading images.
     */
    public class PagerAdapter extends android.support.v4.view.PagerAdapter {

        public ImageLoader mImageLoader = null;
        public DisplayImageOptions mOptions;

        public PagerAdapter() {
            mImageLoader = NsApp.getImageLoaderConfig();
            // The later cacheOnDisk(false) overrides cacheOnDisc(), so images are cached neither
            // in memory nor on disk.
            mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.ARGB_8888).showStubImage(R.drawable.advertise_banner_moren).showImageForEmptyUri(R.drawable.advertise_banner_moren).showImageOnFail(R.drawable.advertise_banner_moren)
                    .showImageOnLoading(R.drawable.advertise_banner_moren).cacheOnDisc().cacheInMemory(false).cacheOnDisk(false).build();
        }

        @Override
        public int getCount() {
            int ADS_COUNT;
            // A null ads array yields zero pages.
            if (ads != null) {
                ADS_COUNT = ads.length;
            } else {
                ADS_COUNT = 0;
            }
            return ADS_COUNT;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Inflates through getActivity(), so pages can only be created while the fragment is
            // attached.
            View view = getActivity().getLayoutInflater().inflate(R.layout.ns_activefans_ad_pageitem, container, false);
                ImageView icon = (ImageView) view.findViewById(R.id.icon);
                icon.setImageResource(ads[position]);

            container.addView(view);

            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and recreate every page on
            // notifyDataSetChanged instead of keeping the existing ones.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity comparison is enough.
            return view == object;
        }
    }


    /**
     * Handles the clicks registered in initViews. The branches for tv_loveactive_title, rank_list
     * and iv_fans_rank_list open AdvertiseActivity with a URL carrying roomId and the user's
     * token, pass noShare as true, and drop the tap when detached or when Utils.isNotClickable()
     * returns true. The renew and recharge branches open their dialogs behind the same
     * isNotClickable check.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_loveactive_title) {
                if(getActivity()==null){
                    return;
                }
                if (Utils.isNotClickable()) {
                    return;
                }
                Intent intentLoves = new Intent(getActivity(), AdvertiseActivity.class);
                // NsApp.mUserBase must be non-null because its token is appended to the query
                // string.
                intentLoves.putExtra("url", "http://www.liveshow.example/mobileapp/mobile_love?rid="+roomId+"&token="+NsApp.mUserBase.getToken());
                intentLoves.putExtra("title", "真爱团");
                intentLoves.putExtra("advertiseMentTitle", "真爱团");
                intentLoves.putExtra("noShare", true);
                startActivity(intentLoves);
        } else if (id == R.id.tv_anchoranchorlovefans_rang) {
                // This page URL carries no room id or token, and sharing is not turned off.
                Intent intentLove = new Intent(getActivity(), AdvertiseActivity.class);
                intentLove.putExtra("url", "http://www.liveshow.example/activity/activity_trueLove?tab=1");
                intentLove.putExtra("title", "主播真爱粉丝榜");
                intentLove.putExtra("advertiseMentTitle", "主播真爱粉丝榜");
                startActivity(intentLove);

        } else if (id == R.id.iv_edit_group_title) {
                showEditNickNameDialog();

        } else if (id == R.id.true_love_list_layout || id == R.id.fl_content) {
                // 父布局，不处理
        } else if (id == R.id.tv_renew) {
                if (Utils.isNotClickable()) {
                    return;
                }
                showChargeDialog();
        } else if (id == R.id.bt_recharge) {
                if (Utils.isNotClickable()) {
                    return;
                }
                showPayDialog();

        } else if (id == R.id.rank_list) {
                if(getActivity()==null){
                    return;
                }
                if (Utils.isNotClickable()) {
                    return;
                }
                Intent intentRank = new Intent(getActivity(), AdvertiseActivity.class);
                intentRank.putExtra("url", "http://www.liveshow.example/mobileapp/mobile_charm?rid="+roomId+"&token="+NsApp.mUserBase.getToken());
                intentRank.putExtra("title", "魅力排行榜");
                intentRank.putExtra("advertiseMentTitle", "魅力排行榜");
                intentRank.putExtra("noShare", true);
                startActivity(intentRank);
        } else if (id == R.id.iv_fans_rank_list) {
                if(getActivity()==null){
                    return;
                }
                if (Utils.isNotClickable()) {
                    return;
                }
                Intent intentRankList = new Intent(getActivity(), AdvertiseActivity.class);
                intentRankList.putExtra("url", "http://www.liveshow.example/mobileapp/mobile_fans?rid="+roomId+"&token="+NsApp.mUserBase.getToken());
                intentRankList.putExtra("title", "真爱粉丝排行榜");
                intentRankList.putExtra("advertiseMentTitle", "真爱粉丝排行榜");
                intentRankList.putExtra("noShare", true);
                startActivity(intentRankList);
        }
    }


    /**
     * Sets the destroy flag, broadcasts action_show_chat_and_footer_view through
     * AppBroadcastHelper, and stops the marquee so it does not keep flipping after the fragment is
     * gone.
     */
    @Override
    public void onDestroy() {
        isOnDestroy = true;
        AppBroadcastHelper.getInstance().sendBroadcast("action_show_chat_and_footer_view");
        NSLog.i("ActiveFans", "onDestroy  initFillView   isOnDestroy = " + isOnDestroy);
        if (marquee_textview != null) {
            marquee_textview.stopFlipping();
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Bottom sheet for the anchor to rename the group. It shows three HTML tips with coloured
     * highlights and a save button that submits the text field through setGroupTitle; saving does
     * not close the dialog.
     */
    public void showEditNickNameDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomBgTransparentDialog).create();
        final View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.mblive_activefans_edit_title, null);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setContentView(dialog_view);
        TextView tip_one = (TextView)dialog_view.findViewById(R.id.tv_tip_01);
        TextView tip_two = (TextView)dialog_view.findViewById(R.id.tv_tip_02);
        TextView tip_three = (TextView)dialog_view.findViewById(R.id.tv_tip_03);
        tip_one.setText(Html.fromHtml("1.设置珍爱团昵称后,真爱粉可以为您在 <font color=\"#FD265C\">全站代言</font>"));
        tip_two.setText(Html.fromHtml("2.团勋章昵称格式最多为<font color=\"#FD265C\">3个汉字</font>或数字、英文,也可以中英结合"));
        tip_three.setText(Html.fromHtml("3.每月(30天)仅限<font color=\"#FD265C\">一次</font>修改机会,如果有不符合命名标准的昵称,官方有权修改."));

        final TextView et_love_name = (TextView)dialog_view.findViewById(R.id.et_love_name);
        TextView tv_save = (TextView)dialog_view.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns the CharSequence into a String.
                setGroupTitle("" + et_love_name.getText());
            }
        });

    }

    /**
     * Sends the new group title; an empty title sends nothing. On a 200 code the body is parsed
     * into BaseResultInfo, tv_group_title is updated when it exists, and the server message is
     * toasted. Network failures and other codes show a connection-error toast.
     */
    private void setGroupTitle(final String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("title", title);
        client.get("http://api.liveshow.example/ucenter/lovefans/setGroupFans", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int code, Header[] headers, String content, Throwable error) {
                MyToast.MakeSysToast(getActivity(), "网络连接错误!");
            }

            @Override
            public void onSuccess(int code, Header[] headers, String content) {
                if (!TextUtils.isEmpty(content)) {
                    try {
                        if (content == null) {
                            MyToast.MakeSysToast(getActivity(), "网络连接错误!");
                        }
                        JSONObject jsonObject = new JSONObject(content);
                        int errNum = jsonObject.optInt("code");// 200成功
                        if (errNum == 200) {
                            BaseResultInfo baseResultinfo = new Gson().fromJson(content, BaseResultInfo.class);
                            if (baseResultinfo != null) {
                                if (baseResultinfo.getCode() == 200 && tv_group_title != null) {
                                    tv_group_title.setText(title);
                                }
                                MyToast.MakeSysToast(getActivity(), baseResultinfo.getMessage());

                            }
                        } else {
                            MyToast.MakeSysToast(getActivity(), "网络连接错误!");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        });
    }

    /**
     * Toggles a small note popup beside v. The popup is created on first use, and its content is
     * measured once so its size can be cached.
     */
    private void showMore(View v) {

        if (mMorePopupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.true_love_note_popup_view, null, false);
            mMorePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable together with setOutsideTouchable lets a touch outside the
            // popup dismiss it.
            mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mMorePopupWindow.setOutsideTouchable(true);
            mMorePopupWindow.setTouchable(true);
            // measure(0, 0) measures with UNSPECIFIED specs, which gives the content's natural
            // size; 20 is added to the width used as the horizontal offset.
            contentView.measure(0, 0);
            mShowMorePopupWindowWidth = contentView.getMeasuredWidth()+20;
            mShowMorePopupWindowHeight = contentView.getMeasuredHeight();

            mMorePopupWindow.getContentView();

        }

        if (mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
        } else {
            int h = v.getHeight();

            // Shifting left by the stored width puts the popup left of the anchor with a 20-pixel
            // gap, and the vertical offset centres it on the anchor. For example, a popup height
            // of 100 and an anchor height of 40 give an offset of -70, so the popup's top sits 30
            // above the anchor's top and the two centres line up.
            mMorePopupWindow.showAsDropDown(v, -mShowMorePopupWindowWidth, -(mShowMorePopupWindowHeight + h) / 2);
        }

    }


    /**
     * Fills one task row from position index of the parallel arrays: the icon, title, description,
     * value and the action button's label; index must be 0 to 4.
     */
    private void initItem(View root, int index, TextView actionButton) {
        ImageView iconView = (ImageView) root.findViewById(R.id.iv_left_icon);
        iconView.setImageResource(iconResIDs[index]);

        TextView titleView = (TextView) root.findViewById(R.id.iv_cell_title);
        titleView.setText(itemTitles[index]);

        TextView descView = (TextView) root.findViewById(R.id.tv_describe);
        descView.setText(itemDescribe[index]);

        TextView valueView = (TextView) root.findViewById(R.id.tv_task_value);
        valueView.setText(itemValue[index]);

        actionButton.setText(itemAction[index]);
    }


    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        // Subscribes to the pay-success action that onReceive handles.
        intentFilter.addAction("act_love_fans_pay_success");
    }

    @Override
    public void onReceive(String action, int broadcastType, Bundle bundle) {
        // A pay-success broadcast repeats getLoveFansInfo, so fillView redraws the panel with the
        // new membership state; action must be non-null here.
        if (action.equals("act_love_fans_pay_success")) {

            getLoveFansInfo();

        }
    }

    /**
     * Returns true on every call; setBroadcastFilter and onReceive supply the action and its
     * handling.
     */
    @Override
    public boolean registerReceiver() {
        return true;
    }
}
