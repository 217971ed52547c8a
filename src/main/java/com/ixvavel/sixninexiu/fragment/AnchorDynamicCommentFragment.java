/*
 * Shows the comment list of one dynamic post inside a host detail fragment, loading it page by
 * page from the server, and gives the post's owner a bottom popup to delete a comment or blacklist
 * its writer. The host must call setFragment before the view is created, because initView builds
 * the adapter from the parser passed there, and setUid before long presses can open the menu.
 * onActivityCreated loads the first page only when toPage is 1; later pages and refreshes come
 * from getAnchorDynamicCommentDatas, with pageNum tracking progress. commentList is shared by the
 * adapter, the click handlers, updateDadas and the delete callback, so each list change is
 * followed by adapter notification and, in most paths, a call to fragment.reset with the measured
 * list height.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.AnchorDynamicLoveAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorDetailResult;
import com.ixvavel.sixninexiu.bean.CommentData;
import com.ixvavel.sixninexiu.bean.CommentResult;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.view.InnerListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播动态评论列表界面
 *
 */
public class AnchorDynamicCommentFragment extends Fragment {
    /**
     * Page index sent with the next list request; 0 means the next non-empty response replaces the
     * list. It becomes 1 after the first page and grows by 1 with each later page.
     */
    private int pageNum = 0;
    private AnchorDynamicLoveAdapter anchorDynamicLoveAdapter;
    /**
     * Backing list handed to the adapter; it is changed in place so the adapter sees every change
     * without being rebuilt.
     */
    private List<CommentData> commentList = new ArrayList<>();
    /**
     * Own client used only for loading the list; delete and blacklist requests use the shared
     * NSAsyncHttpClient.getInstance() instead.
     */
    private NSAsyncHttpClient asyncHttpClient;
    /**
     * One progress dialog shared by the delete and blacklist requests; a new request dismisses any
     * dialog still showing before creating its own.
     */
    private Dialog dialog;
    private SmileyParser mSmileyParser;
    private long dynamicId;//动态id
    /**
     * Passed through unchanged as the "type" parameter of the delete request.
     */
    private int type;
    private InnerListView listView;
    private View view;
    private LinearLayout no_data;
    private TextView no_data_tv;
    /**
     * Host fragment that receives reset(1, height) after list changes and
     * setFristSatate2Dynamic(false) after the first page loads.
     */
    private AnchorDynamicDetailFragment fragment;
    /**
     * Pull-to-refresh layout owned by the host; refreshComplete is called when a list request
     * ends, whether it succeeded or failed.
     */
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * When 1, onActivityCreated loads the first page itself; any other value leaves loading to the
     * host.
     */
    private int toPage = 0;

    /**
     * Owner uid of the dynamic, as a string; it is compared with the logged-in user's uid to
     * decide whether the long-press menu and its actions are allowed.
     */
    private String uid;
    /**
     * The popup, its view and its text views are built once on the first long press and reused
     * afterwards.
     */
    private PopupWindow popupWindow;
    private TextView tv_delete, tv_blacklist, tv_cancel;
    private LinearLayout tv_out_cacle;
    private View popView;//pop布局
    private ReplyDynamicCommentListener replyDynamicCommentListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        // The inflated view is cached, so a second onCreateView returns the same layout with its
        // listeners instead of inflating and wiring again.
        if (view == null) {
            view = inflater.inflate(R.layout.ns_live_anchor_dynamic_layout, container, false);
            initView(view);
            setListener();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset so that the first load, whether automatic here or started by the host, replaces
        // the list rather than appending.
        pageNum = 0;
        if (toPage == 1)
            getAnchorDynamicCommentDatas(false);
    }

    /**
     * Only stores the values; it must run before onCreateView, because initView passes
     * mSmileyParser to the adapter constructor at that point.
     */
    public void setFragment(AnchorDynamicDetailFragment fragment, SmileyParser mSmileyParser, PtrClassicFrameLayout ptrClassicFrameLayout, long dynamicId, int type, int toPage){
        this.fragment = fragment;
        this.mSmileyParser = mSmileyParser;
        this.ptrClassicFrameLayout = ptrClassicFrameLayout;
        this.dynamicId = dynamicId;
        this.type = type;
        this.toPage = toPage;
    }

    /**
     * Puts a newly posted comment at the top of the list. It does nothing before initView has
     * built the adapter. If the list already has items, it prepends and notifies; otherwise the
     * adapter may not be attached yet, since setAdapter only happens here or on a first-page load,
     * so it attaches it. Both branches hide the empty view and pass the new measured height to the
     * host.
     */
    public void updateDadas(CommentData commentData) {
        if(commentData == null) {
            return;
        }
        if(anchorDynamicLoveAdapter == null) {
            return;
        }
        if(commentList.size() != 0) {
            commentList.add(0, commentData);
            no_data.setVisibility(View.GONE);
            anchorDynamicLoveAdapter.notifyDataSetChanged();
            anchorDynamicLoveAdapter.notifyDataSetInvalidated();
            fragment.reset(1, Utils.getListViewHeight(listView));
        }else{
            no_data.setVisibility(View.GONE);
            commentList.clear();
            commentList.add(commentData);
            listView.setAdapter(anchorDynamicLoveAdapter);
            fragment.reset(1, Utils.getListViewHeight(listView));
        }
    }

    public void setReplyDynamicCommentListener(ReplyDynamicCommentListener replyDynamicCommentListener){
        this.replyDynamicCommentListener = replyDynamicCommentListener;
    }

    private void initView(View v) {
        // Each fragment instance gets its own client for list requests.
        asyncHttpClient = new NSAsyncHttpClient();
        listView = (InnerListView) view.findViewById(R.id.listview);
        no_data = (LinearLayout) v.findViewById(R.id.no_data);
        no_data_tv = (TextView) v.findViewById(R.id.no_data_text);
        no_data_tv.setText("暂无人评论");
        listView.setFocusable(false);
        // The adapter wraps commentList itself, so later edits to the list show up after
        // notifyDataSetChanged.
        anchorDynamicLoveAdapter = new AnchorDynamicLoveAdapter(getActivity(), commentList, mSmileyParser, 1);
    }

    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NSLog.i("setOnItemClickListener", "position" + position);
                // A tap hands the tapped comment to the reply listener;
                // setReplyDynamicCommentListener must have been called first.
                replyDynamicCommentListener.replyComment(commentList.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed, so the normal tap handling can
                // still run for users without the menu.
                if(anchorDynamicLoveAdapter == null) {
                    return false;
                }
                if(anchorDynamicLoveAdapter.getCount() <= position) {
                    return false;
                }
                // The menu opens only when a user is logged in, is an anchor (is_anchor 1) and
                // owns this dynamic. The uid is compared as text, e.g. field "1234" matches
                // getUid() 1234 through 1234 + "".
                if(NsApp.mUserBase != null && NsApp.mUserBase.getIs_anchor() == 1 && !TextUtils.isEmpty(uid) && uid.equals(NsApp.mUserBase.getUid() + "")) {
                    initPopupWindow(listView, commentList.get(position), true);
                    return true;
                }
                return false;
            }
        });
    }

    private void initPopupWindow(View parent, final CommentData commentData, boolean isShowBW) {
        // Inflated once when an activity is present; the window below wraps this same view.
        if (popView == null && getActivity() != null) {
            popView = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_albumbrower, null);
        }
        if (popupWindow == null) {
            // Full-screen window; it is focusable, and a background drawable is set together with
            // outside touch so that taps outside the content can dismiss it.
            popupWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);

            tv_delete = (TextView) popView.findViewById(R.id.tv_save);
            tv_delete.setText("删除");

            tv_blacklist = (TextView) popView.findViewById(R.id.tv_report);
            tv_blacklist.setText("列入黑名单");

            tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
            tv_out_cacle = (LinearLayout) popView.findViewById(R.id.popuwindow_ll);
            // isShowBW is read only here, while the window is first built; the blacklist item
            // keeps that visibility on later calls.
            if (isShowBW) {
                tv_blacklist.setVisibility(View.VISIBLE);
            } else {
                tv_blacklist.setVisibility(View.GONE);
            }
        }
        // 删除评论
        tv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null)
                    popupWindow.dismiss();
                NSLog.i("deletCommmetTask", "删除评论开始" + NsApp.mUserBase.getIs_anchor() + "::" + uid + uid + "::" + NsApp.mUserBase.getUid());

                // Ownership is checked again at click time, using the same rule as the long-press
                // handler, before the delete request is sent.
                if (NsApp.mUserBase != null && NsApp.mUserBase.getIs_anchor() == 1 && !TextUtils.isEmpty(uid) && uid.equals(NsApp.mUserBase.getUid() + ""))
                    deletCommmetTask(commentData, type);
            }
        });

        // 列入黑名单
        tv_blacklist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null)
                    popupWindow.dismiss();
                if (NsApp.mUserBase != null && NsApp.mUserBase.getIs_anchor() == 1 && !TextUtils.isEmpty(uid) && uid.equals(NsApp.mUserBase.getUid() + ""))
                    blackListTask(commentData);
            }
        });
        // 取消
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });
        // 外层取消
        tv_out_cacle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });
        // 显示窗口
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    /**
     * 用户黑名单任务操作
     *
     * @param commentData
     */
    private void blackListTask(final CommentData commentData) {
        // Sends the owner uid, the commenter's uid and the token by GET. A result with code 200
        // shows a success toast; any other parsed result shows its code and message; an unparsable
        // body yields null and shows nothing.
        NSLog.i("blackListTask", "拉黑任务");
        NSAsyncHttpClient instance = NSAsyncHttpClient.getInstance();
        // Parameters are sent without URL encoding.
        instance.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        if (uid != null)
            params.put("anchoruid", uid + ""); // 主播Id
        params.put("uid", commentData.getUid());// 评论人的Uid
        if (NsApp.mUserBase != null)
            params.put("token", NsApp.mUserBase.getToken());
        instance.get("http://api.liveshow.example/dynamic/dynamic/addBlack", params, new BaseJsonHttpResponseHandler<CommentResult>() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog is shown only while the activity is alive and not finishing, since
                // the response can arrive after the user has left.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = Utils.showProgressDialog(getActivity(), "拉黑中……", false);
                    dialog.show();

                }
            }

            @Override
            public void onFailure(int paramInt, Header[] headers, Throwable paramThrowable, String paramString, CommentResult result) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }

            @Override
            public void onSuccess(int paramInt, Header[] headers, String content, CommentResult result) {
                NSLog.i("blackListTask", "onSuccess" + (result != null ? result.getMessage() : null));
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (result != null && (200 == result.getCode())) {
                    MyToast.MakeToast(getActivity(), "成功将此人拉黑~");
                } else {
                    if (result != null) {
                        MyToast.MakeToast(getActivity(), "code == " + result.getCode() + " message == " + result.getMessage());
                    }
                }
            }

            @Override
            protected CommentResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                NSLog.i("blackListTask", "rawJsonData" + rawJsonData);
                CommentResult baseResult = null;
                Gson gson = new GsonBuilder().create();
                try {
                    baseResult = gson.fromJson(rawJsonData, CommentResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return baseResult;
            }


        });
    }


    /**
     * Sends the comment id and the type with the token. On code 200 the comment is removed from
     * the local list; otherwise the server's code and message are toasted.
     */
    private void deletCommmetTask(final CommentData commentData, final int type) {
        NSAsyncHttpClient instance = NSAsyncHttpClient.getInstance();
        instance.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("id", commentData.getCommentid()); // 被删除评论的Id
        params.put("type", type);
        if (NsApp.mUserBase != null)
            params.put("token", NsApp.mUserBase.getToken());
        instance.get("http://api.liveshow.example/dynamic/comment/delComment", params, new BaseJsonHttpResponseHandler<CommentResult>() {
            @Override
            public void onStart() {
                super.onStart();
                NSLog.i("deletCommmetTask", "onStart");
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = Utils.showProgressDialog(getActivity(), "删除中……", false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(int paramInt, Header[] headers, Throwable paramThrowable, String paramString, CommentResult result) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }

            @Override
            public void onSuccess(int paramInt, Header[] headers, String content, CommentResult result) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Only a parsed result with code 200 changes the local list.
                if (result != null && (200 == result.getCode())) {
                    NSLog.i("deletCommmetTask", "onSuccess");
                    // Scans for an entry with the same comment id, removes the long-pressed
                    // object, refreshes the adapter and shows a success toast.
                    for (int i = 0; i < commentList.size(); i++) {
                        if (commentList.get(i).getCommentid() == commentData.getCommentid()) {
                            commentList.remove(commentData);
                            anchorDynamicLoveAdapter.notifyDataSetChanged();
                            anchorDynamicLoveAdapter.notifyDataSetInvalidated();
                            MyToast.MakeToast(getActivity(), "删除评论成功");
                        }
                    }
                } else {
                    if (result != null) {
                        MyToast.MakeToast(getActivity(), "code == " + result.getCode() + " message == " + result.getMessage());
                    }
                }
            }

            @Override
            protected CommentResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                NSLog.i("deletCommmetTask", "parseResponse" + rawJsonData);
                CommentResult baseResult = null;
                Gson gson = new GsonBuilder().create();
                try {
                    baseResult = gson.fromJson(rawJsonData, CommentResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return baseResult;
            }

        });
    }

    /**
     * Loads one page of comments for dynamicId. reflash true restarts from page 0. Example: the
     * first load sends page 0 and gets 10 items, so pageNum becomes 1; the next call sends page 1
     * and gets 10 more, so pageNum becomes 2; a later call with reflash true sends page 0 again
     * and replaces the list. It does nothing when the fragment is not attached to an activity.
     */
    public void getAnchorDynamicCommentDatas(final boolean reflash) {
        if (getActivity() == null)
            return;
        if (reflash)
            pageNum = 0;
        NSRequestParams params = new NSRequestParams();
        params.put("id", dynamicId);
        params.put("page", pageNum);
        if (NsApp.mUserBase != null)
            params.put("token", NsApp.mUserBase.getToken());
        // Uses this fragment's own client rather than the shared instance.
        asyncHttpClient.get("http://api.liveshow.example/dynamic/comment/getDynamicCommentList", params, new BaseJsonHttpResponseHandler<AnchorDetailResult>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int paramInt, Header[] headers, Throwable paramThrowable, String paramString, AnchorDetailResult result) {
                // Any failure stops the refresh indicator and shows the same timeout message,
                // whatever the cause.
                if (ptrClassicFrameLayout != null)
                    ptrClassicFrameLayout.refreshComplete();
                Utils.MakeToast("网络连接超时，请重试");
            }

            @Override
            public void onSuccess(int paramInt, Header[] headers, String content, AnchorDetailResult result) {
                if (ptrClassicFrameLayout != null)
                    ptrClassicFrameLayout.refreshComplete();
                if (result != null && result.getCode() == 200) {
                    // getActivity is checked again because the response can arrive after the
                    // fragment has been detached.
                    if (result.getData() != null && result.getData().size() > 0 && getActivity() != null) {
                        if (pageNum == 0) {
                            no_data.setVisibility(View.GONE);
                            pageNum = 1;
                            commentList.clear();
                            commentList.addAll(result.getData());
                            // The adapter is attached here, so the list shows data only after the
                            // first non-empty page or after updateDadas.
                            listView.setAdapter(anchorDynamicLoveAdapter);
                            fragment.reset(1, Utils.getListViewHeight(listView));
                            NSLog.i("AnchorDynamicCommentFragment", "重置高度成功");
                            fragment.setFristSatate2Dynamic(false);
                        } else {
                            if (anchorDynamicLoveAdapter != null) {
                                commentList.addAll(result.getData());
                                anchorDynamicLoveAdapter.notifyDataSetChanged();
                                anchorDynamicLoveAdapter.notifyDataSetInvalidated();
                                // pageNum advances only when a later page returns items; an empty
                                // later page leaves it unchanged, so the next call asks for the
                                // same page again.
                                pageNum += 1;
                                fragment.reset(1, Utils.getListViewHeight(listView));
                            }

                        }
                    } else {
                        // An empty first page clears the list, reports height 0 to the host and
                        // shows the "no comments" view; an empty later page changes nothing.
                        if (pageNum == 0) {
                            commentList.clear();
                            anchorDynamicLoveAdapter.notifyDataSetChanged();
                            fragment.reset(1, 0);
                            no_data.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // On an error code or an unparsable body, the empty view is shown only for a
                    // first page that is not a refresh, so a failed pull-to-refresh keeps the
                    // items already shown.
                    if (pageNum == 0 && !reflash) {
                        fragment.reset(1, 0);
                        no_data.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            protected AnchorDetailResult parseResponse(String rawJsonData, boolean isFailure) {
                NSLog.i("AnchorDynamicCommentFragment", "rawJsonData" + rawJsonData);
                AnchorDetailResult baseResult = null;
                Gson gson = new GsonBuilder().create();
                try {
                    baseResult = gson.fromJson(
                            rawJsonData, AnchorDetailResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return baseResult;
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sizes a ListView to its full content. Each item is built with no recycled view and measured
     * with unspecified specs; the heights are summed, and one divider is added for each gap
     * between items. Example: 3 items of 100 px with a divider of 2 px give 300 + 2 * 2 = 304 px.
     * The cast requires the list's layout params to be MarginLayoutParams; margins are set to 10
     * px on every side.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        ((MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Callback that receives the comment the user tapped.
     */
    public interface ReplyDynamicCommentListener {
        void replyComment(CommentData commentData);
    }

    /**
     * Must be set before a long press; a null or empty uid keeps the owner menu closed.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
}
