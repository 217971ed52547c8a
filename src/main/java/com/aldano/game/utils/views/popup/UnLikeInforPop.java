/*
 * Shows a popup near a feed item with a three-column grid of "unlike" reasons and actions to block
 * the item's author or report the item. When flag is "1", the report row is hidden and an unfollow
 * action is wired instead. The constructor dims the host activity window, fetches the reason list
 * in the background into mData, and sets up the click handlers. The handlers read information and
 * position when they run, so setInformation must be called before the user taps anything. The
 * block and unfollow paths broadcast event 20483, which makes the popup close itself, and showFun
 * places it above or below the anchor view.
 */
package com.aldano.game.utils.views.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.rest.fragment.JuBaoActivity;
import com.aldano.game.server.api.API_News;
import com.aldano.game.server.api.API_Stting;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.entry.UnLike;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.GsonUtils;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UnLikeInforPop extends PopupWindow {
    private final static String TAG = "UnLikeInforPop";
    /**
     * Height in pixels of 118dp. showFun uses it both to test the space below the anchor and as
     * the vertical offset.
     */
    private int contentHeight;
    /**
     * Height in pixels of 50dp. showFun keeps this much room below the anchor when deciding
     * whether the popup fits underneath.
     */
    private int bottomHeight;
    /**
     * Set only by setInformation and read by every click handler. It must be non-null before a
     * block, report, unfollow or reason tap, or getUid() throws.
     */
    private Information information;
    private int position;
    private ICancelArticleListener listener;
    private TextView tv_cancel_attention;

    /**
     * Receives the position and item given to setInformation, plus the reason entry the user
     * tapped.
     */
    public interface ICancelArticleListener {
        void onCancel(int position, Information information, UnLike mUnLike);
    }

    /**
     * Shared by reference with the adapter. The network callback appends to it and then notifies
     * the adapter, so the grid starts empty and fills once the response arrives.
     */
    private List<UnLike> mData = new ArrayList<>();

    // event 20483: the action succeeded, close this popup
    EventListener eventListener = new EventListener() {
        // Removes itself right after dismissing, so this instance ignores any later 20483 event.
        @Override
        public void handleMessage(int msgId, int param1, int param2, Object msg) {
            switch (msgId) {
                case 20483:
                    UnLikeInforPop.this.dismiss();
                    EventManager.ins().removeListener(20483,eventListener);
                    break;
            }
        }
    };

    public UnLikeInforPop(final Context context, AttributeSet attrs, final String aid, final String aType, String flag) {
        super(context, attrs);
        contentHeight =  (int) DeviceUtil.dp2px(context.getResources(), 118);
        bottomHeight =  (int) DeviceUtil.dp2px(context.getResources(), 50);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_unlike_cancel, null);
        // The content is the screen width minus 30dp. For example, a 1080px screen at density 3
        // gives 1080 - 90 = 990px.
        view.setLayoutParams(new LinearLayout.LayoutParams(GameEnvironment.getScreenWidth() - (int) DeviceUtil.dp2px(context.getResources(), 30), ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        // The context must be an Activity, because the cast throws otherwise. Its window is dimmed
        // to 40% opacity here and restored in onDismiss.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);

        setOutsideTouchable(true);
        setFocusable(true);
        //添加pop窗口关闭事件
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full window opacity on every dismiss path, whether from a tap outside,
                // the back key or a call to dismiss().
                WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity)context).getWindow().setAttributes(lp);
                // Also unregisters on dismiss, so a popup closed some other way stops receiving
                // 20483.
                EventManager.ins().removeListener(20483, eventListener);

            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.mRecycleView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContentView().getContext(), 3));
        final MyAdapter adapter = new MyAdapter(getContentView().getContext(), mData);
        recyclerView.setAdapter(adapter);
        // Asynchronous request. Only a 200 code with a non-empty body is parsed and appended; any
        // other result leaves the grid empty.
        API_News.ins().getNewsUnLikeList(TAG, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String response, int code, String note, int operation, boolean isFordward) {
                if (code == 200 && !TextUtils.isEmpty(response)) {
                    mData.addAll(GsonUtils.jsonToList(response, UnLike.class));
                    adapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        view.findViewById(R.id.txt_content1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup before the request, so the result only shows up as a toast and
                // a 20483 event carrying position in param1.
                dismiss();
                String targetUid = UnLikeInforPop.this.information.getUid();
                API_Stting.ins().blackListUploading("UnLikeInforPop", targetUid, new JsonResponseCallback() {
                    @Override
                    public boolean onJsonResponse(JSONObject response, int err, String msg, int what, boolean off) {
                        if (err == 200) {
                            ToastUtil.showCenterToast("");
                            EventManager.ins().sendEvent(20483, position, 0, null);
                        } else {
                            ToastUtil.showCenterToast(msg);
                        }
                        return false;
                    }
                });
            }
        });

        view.findViewById(R.id.txt_content3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // aType must be a decimal integer string, because Integer.parseInt throws
                // NumberFormatException otherwise.
                JuBaoActivity.start(context, Integer.parseInt(aType), UnLikeInforPop.this.information.getUid(), aid, position);
            }
        });
        // INVISIBLE hides the report row but keeps its space in the layout. Only in this branch is
        // tv_cancel_attention looked up, so it stays null otherwise.
        if (!TextUtils.isEmpty(flag) && flag.equals("1")) {
            view.findViewById(R.id.ll_jubao_root).setVisibility(View.INVISIBLE);
            tv_cancel_attention = (TextView) view.findViewById(R.id.tv_cancel_attention);
            tv_cancel_attention.findViewById(R.id.tv_cancel_attention).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    API_User.ins().canaelAttentionList("UnLikeInforPop", information.getUid(), new JsonResponseCallback() {
                        @Override
                        public boolean onJsonResponse(JSONObject response, int err, String msg, int what, boolean off) {
                            if (err == 200) {
                                // On success, lowers the app-wide follow count for this uid before
                                // the toast.
                                GameVideoApplication.reduceFollowCount(information.getUid());
                                ToastUtil.showCenterToast("取消关注成功");
                            } else {
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtil.showCenterToast(msg);
                                } else {
                                    ToastUtil.showCenterToast("");
                                }
                            }
                            // Both events are sent whatever the result. This unfollow path puts
                            // position in param2, while the block path puts it in param1.
                            EventManager.ins().sendEvent(36887, 0, 0, null);
                            EventManager.ins().sendEvent(20483, 0, position, null);
                            return false;
                        }
                    });

                }
            });
        } else {
            view.findViewById(R.id.ll_jubao_root).setVisibility(View.VISIBLE);
        }
        if (information != null) {
            tv_cancel_attention.setText(""+information.getNickname());
        }
    }

    /**
     * Stores the position and item that the click handlers read later. The nickname label is
     * updated only when the unfollow view was wired, meaning flag was "1".
     */
    public void setInformation(int position, Information information) {
        this.position = position;
        this.information = information;
        if (tv_cancel_attention != null) {
            tv_cancel_attention.setText(""+information.getNickname());
        }
    }

    public void setListener(ICancelArticleListener listener) {
        this.listener = listener;
    }

    /**
     * Binds each reason's name into a cell. A tap on a cell can report the reason through the
     * listener and close the popup.
     */
    private class MyAdapter extends BaseRecyclerAdapter<UnLike> {
        private Context mContext;

        public MyAdapter(Context context, List<UnLike> list) {
            super(list);
            mContext = context;
        }

        @Override
        public UnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new UnViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_unlike, null));
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position, final UnLike data) {
            UnViewHolder holder = (UnViewHolder) viewHolder;
            // A null entry gets no binding, so the holder keeps its earlier text and click
            // handler.
            if (data == null) return;

            holder.tv_name.setText(data.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.getName().equals("")) {
                        if (UnLikeInforPop.this.listener != null) {
                            // Passes back the position and item stored by setInformation together
                            // with the tapped reason. The popup is dismissed only in this branch.
                            UnLikeInforPop.this.listener.onCancel(UnLikeInforPop.this.position, information, data);
                        }
                        dismiss();
                    }
                }
            });
        }

        public class UnViewHolder extends BaseRecyclerViewHolder {
            TextView tv_name;
            public UnViewHolder(View itemView) {
                super(itemView);
                tv_name = (TextView) itemView.findViewById(R.id.txt_content);
            }
        }
    }

    /**
     * Only this constructor registers the 20483 listener, after the five-argument one has finished
     * setting up the views.
     */
    public UnLikeInforPop(Context context, String aid, String aType, String flag) {
        this(context,null,aid,aType,flag);
        EventManager.ins().registListener(20483, eventListener);
    }

    /**
     * For example, at density 3 (contentHeight 354, bottomHeight 150) on a 1920px screen, an
     * anchor at y=1600 leaves 1920-1600-150=170 < 354, so the popup uses TOP gravity with
     * y=1600-354-1=1245. An anchor at y=400 leaves 1370, so it uses BOTTOM gravity with
     * y=1920-400-354-45-1=1120.
     */
    public void showFun(View view) {
        int offset[] = {0, 0};
        view.getLocationOnScreen(offset);
        if (GameEnvironment.getScreenHeight() - offset[1] - bottomHeight < contentHeight) {
            this.showAtLocation(view, Gravity.TOP, 0, offset[1] - contentHeight - 1);
        } else {
            this.showAtLocation(view, Gravity.BOTTOM, 0, GameEnvironment.getScreenHeight() - offset[1] - contentHeight - (int) DeviceUtil.dp2px(getContentView().getResources(), 15) - 1);
        }
    }
}
