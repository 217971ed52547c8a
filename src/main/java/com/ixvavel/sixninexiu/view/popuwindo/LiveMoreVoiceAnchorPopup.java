/*
 * Shows a full-screen popup listing users who applied for a voice link, using a RecyclerView whose
 * adapter reads the mList held here. Taps on a row's controls go to a presenter, which does the
 * work and calls back through the re* methods. Those methods change the row's views and notify the
 * caller's listeners. Loading is paged: each page is already in mList when reRequestList runs, and
 * that method then tells the adapter which range was inserted and updates the applicant-count
 * title.
 */
package com.ixvavel.sixninexiu.view.popuwindo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.MoreVoiceAnchorAdapter;
import com.ixvavel.sixninexiu.adapter.contract.LiveVoicePopupContract;
import com.ixvavel.sixninexiu.adapter.contract.LiveVoicePopupPresenter;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.common.util.NSLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LiveMoreVoiceAnchorPopup extends PopupWindow implements LiveVoicePopupContract.PopupView {

    /**
     * Only this type value makes initView inflate a layout.
     */
    public static final int LIAN_MAI_NOT_POST = 1;
    /**
     * Case labels matched by setLayoutData; a String switch needs compile-time constants, which
     * these static final literals are.
     */
    public static final String LIAN_MAI_CONNECT = "申请连麦";
    public static final String LIAN_MAI_ANSWER = "接听";
    public static final String LIAN_MAI_HANG_UP = "挂断";
    private static final String TAG = LiveMoreVoiceAnchorPopup.class.getSimpleName();
    /**
     * Each popup instance has its own list and starts empty. The presenter appends pages into it
     * directly.
     */
    private final List<MoreVoiceUserInfo> mList = new ArrayList<>();
    private int delayMillis = 600;
    private View mContentView;
    private Context mContext;
    private Button btnLianmaiPost, btnLianmaiCanclePost;
    private ImageView ivLianmaiCancle;
    private RecyclerView mRecyclerView;
    private View loadingLayout;
    private MoreVoiceAnchorAdapter mAdapter;
    private ConstraintLayout clLianmaiCancle;
    private TextView tvTitleContent;
    private int mType;
    private int viewID;
    private AnswerListener answerListener;
    private HangUpListener hangUpListener;
    private VoiceListener voiceListener;
    private RefuseListener refuseListener;
    private LiveVoicePopupContract.PopupPresenter mPresenter;
    /**
     * Last page counter and error flag reported by the presenter through reRequestList.
     */
    private int mCurrentCounter;
    private boolean isErr = false;
    /**
     * Within this class it is passed to the presenter only by openVoice.
     */
    private String setQuiteUid; // 带过来的Uid作为标志位

    /**
     * initView has to run before prepareData because it creates mAdapter and finds loadingLayout,
     * which prepareData hands to the presenter for the first page.
     */
    public LiveMoreVoiceAnchorPopup(Context context, int type) {
        this.mContext = context;
        this.mType = type;
        initView();
        prepareData();
    }

    public LiveMoreVoiceAnchorPopup(Context context, int viewId, int type) {
        this.mContext = context;
        this.mType = type;
        initView();
        prepareData();
    }

    public void setQuiteUid(String uid) {
        setQuiteUid = uid;
    }

    private void initView() {
        if (mType == LIAN_MAI_NOT_POST) {
            mContentView = View.inflate(mContext, R.layout.pw_live_lian_mai_user, null);
        }
        // The presenter gets this popup as its view, but mPresenter is set only inside
        // setPresenter, and prepareData fetches nothing until that has happened.
        new LiveVoicePopupPresenter(mContentView.getContext(), this, TAG);
        setContentView(mContentView);
        // Gives the window a non-null background, which PopupWindow on older platform versions
        // needs before outside touches and the back key can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Each lookup is checked first, so a layout without that id leaves the field null.
        if (mContentView != null && mContentView.findViewById(R.id.btn_lianmai_post) != null) {
            btnLianmaiPost = (Button) mContentView.findViewById(R.id.btn_lianmai_post);
        }
        if (mContentView != null && mContentView.findViewById(R.id.btn_lianmai_cancle_post) != null) {
            btnLianmaiCanclePost = (Button) mContentView.findViewById(R.id.btn_lianmai_cancle_post);
        }
        if (mContentView != null && mContentView.findViewById(R.id.cl_lianmai_cancle) != null) {
            clLianmaiCancle = (ConstraintLayout) mContentView.findViewById(R.id.cl_lianmai_cancle);
        }
        if (mContentView != null && mContentView.findViewById(R.id.rv_list) != null) {
            mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_list);
        }
        if (mContentView != null && mContentView.findViewById(R.id.tv_title_content) != null) {
            tvTitleContent = (TextView) mContentView.findViewById(R.id.tv_title_content);
        }
        if (mContentView != null && mContentView.findViewById(R.id.loading_layout) != null) {
            loadingLayout = mContentView.findViewById(R.id.loading_layout);
        }
        // Has to come after the lookups, since initData attaches the adapter to mRecyclerView.
        initData();
    }

    private void initData() {
        mAdapter = new MoreVoiceAnchorAdapter(mList);
        mAdapter.openLoadAnimation();
        // With a preload number of 1, the load-more request fires once the last item comes into
        // view, before the user reaches the very end.
        mAdapter.setPreLoadNumber(1);
        mAdapter.setUpFetchEnable(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                NSLog.d(TAG, "onItemClick: ");
                MoreVoiceUserInfo info = mAdapter.getItem(position);

                // 库模块中的 R.id 不是常量，不能用 switch
                int viewId = view.getId();
                if (viewId == R.id.cl_answer) {
                    answerPrepare(info, position);
                    NSLog.e(TAG, "onItemClick: 接听");
                } else if (viewId == R.id.cl_hangup) {
                    hangUpPrepare(info, position);
                    NSLog.e(TAG, "onItemClick: 挂断");
                } else if (viewId == R.id.cl_voice_open) {
                    closeVoice(info, position);
                    NSLog.e(TAG, "onItemClick: 关闭麦克风----position---" + position + "----item---" + info.userId);
                } else if (viewId == R.id.cl_voice_close) {
                    openVoice(info, position);
                    NSLog.e(TAG, "onItemClick: 打开麦克风----position---" + position + "----item---" + info.userId);
                }
            }
        });

        // Passing mRecyclerView lets the adapter watch scrolling. Each request loads the next page
        // through prepareData, the same path the constructor uses for the first page.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                prepareData();
            }
        }, mRecyclerView);
    }


    private void openVoice(MoreVoiceUserInfo info, int position) {
        mPresenter.openVoice(info, position, setQuiteUid);
    }

    private void closeVoice(MoreVoiceUserInfo info, int position) {
        mPresenter.closeVoice(info, position);
    }

    private void hangUpPrepare(MoreVoiceUserInfo info, int position) {
        mPresenter.hangUpPrepareTask(info, position);
    }

    private void answerPrepare(MoreVoiceUserInfo info, int position) {
        mPresenter.answerPrepareTask(info, position);
    }

    /**
     * A null argument is ignored, so any listener set earlier stays in place; returning this
     * allows the setters to be chained.
     */
    public LiveMoreVoiceAnchorPopup setAnswerListener(AnswerListener listener) {
        if (listener != null) {
            this.answerListener = listener;
        }
        return this;
    }

    public LiveMoreVoiceAnchorPopup setVoiceListener(VoiceListener listener) {
        if (listener != null) {
            this.voiceListener = listener;
        }
        return this;
    }

    public LiveMoreVoiceAnchorPopup setHangUpListener(HangUpListener listener) {
        if (listener != null) {
            this.hangUpListener = listener;
        }
        return this;
    }

    public LiveMoreVoiceAnchorPopup setRefuseListener(RefuseListener listener) {
        if (listener != null) {
            this.refuseListener = listener;
        }
        return this;
    }


    /**
     * Has an effect only if the content view already exists. After the caller's listener runs, the
     * exit animation plays, and its end dismisses the popup through security().
     */
    public LiveMoreVoiceAnchorPopup setContentClickListner(View.OnClickListener listner) {
        if (mContentView != null) {
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listner.onClick(v);
                    startDismissAnimation();
                }
            });
        }
        return this;
    }

    @Override
    public void reHangUp(MoreVoiceUserInfo info, int position) {
        NSLog.e(TAG, "----reHangUp: 挂断" + info.userId);
        mAdapter.remove(position);
        hangUpListener.hangUp(info);
    }

    @Override
    public void reAnswer(MoreVoiceUserInfo info, int position) {
        NSLog.e(TAG, "----reAnswer: 接听" + info.userId);
        answerListener.answer(info, position);
        mAdapter.getViewByPosition(position, R.id.cl_voice).setVisibility(View.VISIBLE);
        mAdapter.getViewByPosition(position, R.id.cl_voice_close).setVisibility(View.GONE);
        mAdapter.getViewByPosition(position, R.id.cl_answer).setVisibility(View.GONE);
        mAdapter.getViewByPosition(position, R.id.cl_voice_open).setVisibility(View.VISIBLE);
        mAdapter.getViewByPosition(position, R.id.cl_hangup).setVisibility(View.VISIBLE);
    }


    @Override
    public void reRequestList(int mCurrentCounter, boolean isErr, List<MoreVoiceUserInfo> list) {
        NSLog.e(TAG, "----reRequestList: 申请列表" + mCurrentCounter + "----" + list.size());
        this.mCurrentCounter = mCurrentCounter;
        this.isErr = isErr;
        addData(list);
        /**
         * list  的第一条数据标注着所有申请人的总数
         */
        if (mList.size() > 0 && mList.get(0).reqNum != 0) {
            tvTitleContent.setText(String.format(
                    mContext.getResources().getString(R.string.mb_voice_tips_lianmia_tv_title_content),
                    mList.size() > 0 ? mList.get(0).reqNum : 0
            ));
            tvTitleContent.setVisibility(View.VISIBLE);
        } else {
            tvTitleContent.setVisibility(View.GONE);
        }
    }

    /**
     * Expects the new items to already be at the end of mList. For example, if mList grew from 10
     * to 15 with a page of 5, the inserted range starts at 15 - 5 = 10 and has 5 items.
     */
    public void addData(@NonNull Collection<? extends MoreVoiceUserInfo> newData) {
        // 数据已由 presenter 放入 mList，这里只通知刷新
        mAdapter.notifyItemRangeInserted(mList.size() - newData.size(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    /**
     * A dataSize equal to size means the page just added is the whole list, as on the first load.
     * Five items into an empty list gives 5 == 5 and a full refresh; a second page of 5 gives 10
     * != 5 and only the range insert.
     */
    private void compatibilityDataSizeChanged(int size) {
        final int dataSize = mList == null ? 0 : mList.size();
        if (dataSize == size) {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void reOpenVoice(MoreVoiceUserInfo info, int position) {
        NSLog.e(TAG, "----reOpenVoice: " + info.getUid());
        mAdapter.getViewByPosition(position, R.id.cl_voice).setVisibility(View.VISIBLE);
        mAdapter.getViewByPosition(position, R.id.cl_voice_open).setVisibility(View.VISIBLE);
        mAdapter.getViewByPosition(position, R.id.cl_voice_close).setVisibility(View.GONE);
    }

    @Override
    public void reCloseVoice(MoreVoiceUserInfo info, int position) {
        NSLog.e(TAG, "----reCloseVoice: " + info.getUid());
        mAdapter.getViewByPosition(position, R.id.cl_voice).setVisibility(View.VISIBLE);
        mAdapter.getViewByPosition(position, R.id.cl_voice_open).setVisibility(View.GONE);
        mAdapter.getViewByPosition(position, R.id.cl_voice_close).setVisibility(View.VISIBLE);
    }


    @Override
    public void setPresenter(LiveVoicePopupContract.PopupPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * mList is passed by reference so the presenter fills this popup's own list; nothing happens
     * while mPresenter is null.
     */
    public void prepareData() {
        if (mPresenter != null) {
            mPresenter.prepareDataTask(mAdapter, loadingLayout, mList);
        }
    }

    /**
     * PopupWindow消失动画
     */
    private void startDismissAnimation() {

        // The popup is dismissed only in onAnimationEnd, so the slide-out finishes before the
        // window closes.
        final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.activity_games_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                security();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContentView.startAnimation(animation);
    }

    /**
     * PopupWindow出现动画
     */
    public void startAnimation() {

        // Plays the slide-in animation on the content view only; nothing happens when it ends.
        final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.activity_games_bottom_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContentView.startAnimation(animation);
    }

    /**
     * Whatever the label, it then calls update(), which re-applies this popup's current settings
     * if it is showing.
     */
    public void setLayoutData(String layoutType) {
        if (mContentView != null) {
            switch (layoutType) {
                case LIAN_MAI_CONNECT:
                    break;
                case LIAN_MAI_ANSWER:
                    break;
                case LIAN_MAI_HANG_UP:
                    break;
            }
        }
        update();
    }

    public void refreshData() {
    }

    /**
     * Closes the window; the exit animation calls this when it ends.
     */
    public void security() {
        this.dismiss();

    }

    /**
     * Called by reAnswer after the presenter reports success, with the row position that was
     * tapped.
     */
    public interface AnswerListener {
        /**
         * 接听连麦
         *
         * @param info     当前需要传的info
         * @param position 当前点击的是第几个（用于设置底下的按钮）
         */
        void answer(MoreVoiceUserInfo info, int position);
    }

    /**
     * Called by reHangUp after the row has already been removed from the adapter.
     */
    public interface HangUpListener {
        /**
         * 挂断连麦
         *
         * @param info 当前需要释放的人
         */
        void hangUp(MoreVoiceUserInfo info);
    }

    /**
     * 拒绝连麦
     */
    public interface RefuseListener {
        void refuseConnect(MoreVoiceUserInfo info);
    }

    public interface VoiceListener {
        void hasVoice(MoreVoiceUserInfo info, int position);
    }

}
