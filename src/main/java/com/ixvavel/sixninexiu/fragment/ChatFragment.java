/*
 * Builds a two-page chat panel for a live room: page 0 holds a public message list and page 1 a
 * private one, each inflated from the same layout with its own heart widgets, tab icon and title.
 * The host set through setLiveFragment supplies room data, chat targets and keyboard state, and it
 * and the room type must be set before the view is created. Incoming messages pass through
 * changeChatAdapter, which filters them by message id, gift id and type and appends them to one of
 * two lists behind ChatAdapter instances. Page swipes retarget the input hint, and taps on heart
 * or tab icon go to the host after a login check.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.ChatAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.LiveInputManager;
import com.ixvavel.sixninexiu.common.util.Logger;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.view.waveview.WaveView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the heart area and tab icon on both pages; the two pages share
 * view ids, so onClick cannot tell which page was tapped.
 */
public class ChatFragment extends Fragment implements View.OnClickListener
{
    /**
     * Root of the inflated layout, kept so getInputManager can rebuild the input manager against
     * the same view.
     */
    private View mView;

    private ListView publicListView;

    private ListView privateListView;

    public ViewPager chat_viewpager;

    /**
     * Created in initViews from the host known at that moment, so setLiveFragment has to run
     * before onCreateView for the manager to receive it.
     */
    private LiveInputManager inputManager;

    private ChatAdapter publicChatAdapter;

    private ChatAdapter privateChatAdapter;

    private SmileyParser mSmileyParser;

    private WaveView publicWaveview;

    private FrameLayout publicfl_tool_bottom;

    private TextView publictv_hear_cum;

    private ImageView publiciv_tab_type;

    private FrameLayout publicfl_hear;

    private TextView publictv_yazhu_title;

    private WaveView privateWaveview;

    private FrameLayout privatefl_tool_bottom;

    private TextView privatetv_hear_cum;

    private ImageView privateiv_tab_type;

    private FrameLayout privatefl_hear;

    private TextView privatetv_yazhu_title;

    /**
     * Last heat total from setHeartProgress; passed to sendHeart when the heart area is tapped.
     */
    private int heartNum;

    /**
     * Index of the selected chat page, 0 public and 1 private; only updated in onPageSelected when
     * a host is set.
     */
    public int currentIndex;

    private LiveBaseInterface fragment;

    private RelativeLayout publicRela;

    private RelativeLayout privateRela;

    /**
     * Backing list for the public adapter; adapters are built around this same list object, so
     * appending to it and notifying is enough to show a message.
     */
    private List<ChatMessage> publicChatMsg = new ArrayList<>();

    private List<ChatMessage> privateChatMsg = new ArrayList<>();

    /**
     * Pages for the pager in order, public first and private second; the pager adapter indexes it
     * by position.
     */
    private List<RelativeLayout> chatViews = new ArrayList<>();

    private static final String TAG = "LiveChatFragment";
    /**
     * 0 shows the heart widgets, 1 and 2 show the tab icon with their own title and drawable, and
     * any other value leaves the layout as inflated. Read once in initViews, so it must be set
     * beforehand.
     */
    private int roomtype;
    /**
     * Set by setPKView(1); while true the tab icon opens the PK view instead of acting on
     * roomtype.
     */
    private boolean isShowRank = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the container and builds both chat pages; the host and room type must already be
     * set because initViews reads them.
     */
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ns_chat_layout, container, false);
        initViews(mView);
        return mView;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setLiveFragment(LiveBaseInterface fragment) {
        this.fragment = fragment;
    }

    /**
     * Inflates live_chat_list twice, once per page, and looks up the same ids in each copy, so
     * every public view has a private twin that the later methods update in step.
     */
    private void initViews(View view) {
        // Cleared first so that creating the view again does not leave old pages behind, which
        // would make the pager count four pages instead of two.
        chatViews.clear();
        chat_viewpager = (ViewPager) view.findViewById(R.id.chat_viewpager);
        inputManager = new LiveInputManager(getActivity(), view, fragment);
        // Inflated with no parent; the pager adapter attaches the page later in instantiateItem.
        publicRela = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.live_chat_list, null);
        publicWaveview = publicRela.findViewById(R.id.wave_view);
        publicfl_hear = publicRela.findViewById(R.id.fl_hear);
        publicfl_tool_bottom = publicRela.findViewById(R.id.fl_tool_bottom);
        publictv_hear_cum = publicRela.findViewById(R.id.tv_hear_cum);
        publictv_yazhu_title = publicRela.findViewById(R.id.tv_yazhu_title);
        publiciv_tab_type = publicRela.findViewById(R.id.iv_tab_type);
        publicListView = (ListView) publicRela.findViewById(R.id.live_chat_list);


        privateRela = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.live_chat_list, null);
        privateWaveview = privateRela.findViewById(R.id.wave_view);
        privatefl_hear = privateRela.findViewById(R.id.fl_hear);
        privatefl_tool_bottom = privateRela.findViewById(R.id.fl_tool_bottom);
        privatetv_hear_cum = privateRela.findViewById(R.id.tv_hear_cum);
        privatetv_yazhu_title = privateRela.findViewById(R.id.tv_yazhu_title);
        privateiv_tab_type = privateRela.findViewById(R.id.iv_tab_type);
        privateListView = (ListView) privateRela.findViewById(R.id.live_chat_list);
        // Each branch sets both pages identically: 0 shows the heart area and count and hides tab
        // icon and title, while 1 and 2 do the reverse and differ only in title text and drawable.
        if (roomtype == 0) {
            publicfl_hear.setVisibility(View.VISIBLE);
            publictv_hear_cum.setVisibility(View.VISIBLE);
            publiciv_tab_type.setVisibility(View.GONE);
            publictv_yazhu_title.setVisibility(View.GONE);
            privatefl_hear.setVisibility(View.VISIBLE);
            privatetv_hear_cum.setVisibility(View.VISIBLE);
            privateiv_tab_type.setVisibility(View.GONE);
            privatetv_yazhu_title.setVisibility(View.GONE);
        } else if (roomtype == 1) {
            publicfl_hear.setVisibility(View.GONE);
            publictv_hear_cum.setVisibility(View.GONE);
            publiciv_tab_type.setVisibility(View.VISIBLE);
            publictv_yazhu_title.setVisibility(View.VISIBLE);
            privatefl_hear.setVisibility(View.GONE);
            privatetv_hear_cum.setVisibility(View.GONE);
            privateiv_tab_type.setVisibility(View.VISIBLE);
            privatetv_yazhu_title.setVisibility(View.VISIBLE);
            publictv_yazhu_title.setText("多麦");
            privatetv_yazhu_title.setText("多麦");
            publiciv_tab_type.setImageResource(R.drawable.iv_tab_mic);
            privateiv_tab_type.setImageResource(R.drawable.iv_tab_mic);
        } else if (roomtype == 2) {
            publicfl_hear.setVisibility(View.GONE);
            publictv_hear_cum.setVisibility(View.GONE);
            publiciv_tab_type.setVisibility(View.VISIBLE);
            publictv_yazhu_title.setVisibility(View.VISIBLE);
            privatefl_hear.setVisibility(View.GONE);
            privatetv_hear_cum.setVisibility(View.GONE);
            privateiv_tab_type.setVisibility(View.VISIBLE);
            privatetv_yazhu_title.setVisibility(View.VISIBLE);
            publictv_yazhu_title.setText("押注");
            privatetv_yazhu_title.setText("押注");
            publiciv_tab_type.setImageResource(R.drawable.iv_tab_yazhu);
            privateiv_tab_type.setImageResource(R.drawable.iv_tab_yazhu);
        }
        // Listeners are attached whatever the room type, so views hidden here still respond once
        // setPKView shows them.
        publicfl_hear.setOnClickListener(this);
        privatefl_hear.setOnClickListener(this);
        publiciv_tab_type.setOnClickListener(this);
        privateiv_tab_type.setOnClickListener(this);


        chatViews.add(publicRela);
        chatViews.add(privateRela);

        // Pages live in chatViews for the fragment's lifetime, so destroyItem only detaches the
        // view and instantiateItem reattaches the same instance, which lets isViewFromObject
        // compare by identity.
        chat_viewpager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return chatViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView(chatViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(chatViews.get(position));
                return chatViews.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

        });
        // With no host set, a page change does nothing at all, not even updating currentIndex.
        chat_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (fragment != null) {
                    currentIndex = position;
                    Logger.i("chat_viewpager", "currentIndex" + currentIndex);
                    fragment.setTabSelect(currentIndex);
                    // Public page: the input hint shows the current public chat target, if both
                    // manager and target exist.
                    if (currentIndex == 0) {
                        if (getInputManager() != null && fragment.getPublicChatObject() != null) {
                            getInputManager().setHitEditText(
                                    fragment.getPublicChatObject());
                        }
                    } else {
                        // Private page: with no public target nothing changes; otherwise a target
                        // with uid 0 is replaced by the anchor from room info, and any other
                        // target is copied over as the private target.
                        if (fragment.getPublicChatObject() != null) {
                            if (fragment.getPublicChatObject().getUid() == 0) {
                                fragment.setPrivateChatObject(new UserBase(Long.valueOf(fragment.getRoomInfo().getArtistuid()),
                                        fragment.getRoomInfo().getNickname()));
                            }else {
                                fragment.setPrivateChatObject(fragment
                                        .getPublicChatObject());
                            }
                            if (getInputManager() != null) {
                                getInputManager().setHitEditText(
                                        fragment.getPrivateChatObject());
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // While the keyboard is up, the touch is consumed and the host's pager is told not to
        // intercept, so the tap only hides the keyboard and, when goneFace reports true, scrolls
        // the chat to the bottom. Otherwise false lets the touch reach the views beneath.
        publicRela.findViewById(R.id.click).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (fragment.isKeyShow()) {
                    fragment.getViewPager()
                            .requestDisallowInterceptTouchEvent(true);
                    Utils.hiddenKeyBoard(getActivity());
                    if (goneFace()) {
                        fragment.chatListToBottom();
                    }
                    return true;
                } else {
                    fragment.getViewPager()
                            .requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }
        });
        // Same keyboard-dismiss handling for the private page's overlay.
        privateRela.findViewById(R.id.click).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (fragment.isKeyShow()) {
                    fragment.getViewPager()
                            .requestDisallowInterceptTouchEvent(true);
                    Utils.hiddenKeyBoard(getActivity());
                    if (goneFace()) {
                        fragment.chatListToBottom();
                    }
                    return true;
                } else {
                    fragment.getViewPager()
                            .requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }
        });
        // initData and changeChatAdapter pass this parser to every adapter they build, so they
        // rely on initViews having run.
        mSmileyParser = SmileyParser.getInstance();
    }

    /**
     * INVISIBLE keeps the bottom tool area's space in the layout when hidden; the null checks let
     * this be called before the view exists.
     */
    public void showOrhiteHeatView(boolean isShow) {
        if(publicfl_tool_bottom != null){
            publicfl_tool_bottom.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
        if(privatefl_tool_bottom != null) {
            privatefl_tool_bottom.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Type 1 switches both pages to the ranking title and PK drawable and sets isShowRank; any
     * other value restores the title and drawable roomtype 1 uses in initViews and clears the
     * flag. Both paths hide the heart widgets.
     */
    public void setPKView(int type){
        if(type == 1){
            isShowRank = true;
            publicfl_hear.setVisibility(View.GONE);
            publictv_hear_cum.setVisibility(View.GONE);
            publiciv_tab_type.setVisibility(View.VISIBLE);
            publictv_yazhu_title.setVisibility(View.VISIBLE);
            privatefl_hear.setVisibility(View.GONE);
            privatetv_hear_cum.setVisibility(View.GONE);
            privateiv_tab_type.setVisibility(View.VISIBLE);
            privatetv_yazhu_title.setVisibility(View.VISIBLE);
            publictv_yazhu_title.setText("榜单");
            privatetv_yazhu_title.setText("榜单");
            publiciv_tab_type.setImageResource(R.drawable.iv_tab_pk);
            privateiv_tab_type.setImageResource(R.drawable.iv_tab_pk);
        } else {
            isShowRank = false;
            publicfl_hear.setVisibility(View.GONE);
            publictv_hear_cum.setVisibility(View.GONE);
            publiciv_tab_type.setVisibility(View.VISIBLE);
            publictv_yazhu_title.setVisibility(View.VISIBLE);
            privatefl_hear.setVisibility(View.GONE);
            privatetv_hear_cum.setVisibility(View.GONE);
            privateiv_tab_type.setVisibility(View.VISIBLE);
            privatetv_yazhu_title.setVisibility(View.VISIBLE);
            publictv_yazhu_title.setText("多麦");
            privatetv_yazhu_title.setText("多麦");
            publiciv_tab_type.setImageResource(R.drawable.iv_tab_mic);
            privateiv_tab_type.setImageResource(R.drawable.iv_tab_mic);
        }
    }

    /**
     * schedule drives the wave fill on both pages, while heatTotal is shown as text and kept in
     * heartNum for the next heart tap; pages whose wave view is not yet built are skipped.
     */
    public void setHeartProgress(int schedule, int heatTotal) {
        heartNum = heatTotal;
        if (publicWaveview != null) {
            publicWaveview.setProgress(schedule);
            publictv_hear_cum.setText(heartNum + "");
        }
        if (privateWaveview != null) {
            privateWaveview.setProgress(schedule);
            privatetv_hear_cum.setText(heartNum + "");
        }
    }

    /**
     * 给聊天适配器传值
     */
    public void initData(UserBase publicChatObj) {
        // Returns early when detached, since getString needs an activity.
        if(getActivity() == null){
            return;
        }
        ChatMessage msg = new ChatMessage();
        ChatMessage privateMsg = new ChatMessage();
        // Both lists are cleared so each ends up holding exactly one placeholder message.
        if(publicChatMsg != null){
            publicChatMsg.clear();
        }
        if(privateChatMsg != null){
            privateChatMsg.clear();
        }
        // With no public target the placeholders get ids -1 and -3; with one they get -4 and -2.
        // In changeChatAdapter -1 and -4 fall in the public group and -3 and -2 in the private
        // group.
        if (publicChatObj == null) {
            msg.setMsgId(-1);
            msg.setContent(getActivity().getString(R.string.live_chat_item_text_default3));
            publicChatMsg.add(msg);
        } else {
            msg.setContent(getActivity().getString(R.string.live_chat_item_text_default1));
            msg.setMsgId(-4);
            publicChatMsg.add(msg);
        }
        if (publicChatObj == null) {
            privateMsg.setMsgId(-3);
            privateMsg.setContent(getActivity().getString(R.string.live_chat_item_text_default2));
            privateChatMsg.add(privateMsg);
        } else {
            privateMsg.setContent(getActivity().getString(R.string.live_chat_item_text_default1));
            privateMsg.setMsgId(-2);
            privateChatMsg.add(privateMsg);
        }
        // New adapters wrap the same list objects; the last argument is false for the public list
        // and true for the private one.
        publicChatAdapter = new ChatAdapter(getActivity(), publicChatMsg, mSmileyParser, getView(), fragment, false);
        privateChatAdapter = new ChatAdapter(getActivity(), privateChatMsg, mSmileyParser, getView(), fragment, true);
        publicListView.setAdapter(publicChatAdapter);
        privateListView.setAdapter(privateChatAdapter);
    }

    /**
     * synchronized makes concurrent calls on this fragment take turns, so list appends and the
     * 100-entry cap run one message at a time.
     */
    public synchronized void changeChatAdapter(final ChatMessage mcm) {
        // If either list is null, both are recreated with fresh adapters and the incoming message
        // is dropped rather than added.
        if(publicChatMsg == null || privateChatMsg == null ){
            NSLog.i("ChatFragment", "publicChatMsg 被销毁");
            publicChatMsg = new ArrayList<>();
            privateChatMsg = new ArrayList<>();
            publicChatAdapter = new ChatAdapter(getActivity(), publicChatMsg, mSmileyParser, getView(), fragment, false);
            privateChatAdapter = new ChatAdapter(getActivity(), privateChatMsg, mSmileyParser, getView(), fragment, true);
            if(publicListView != null && privateListView != null) {
                publicListView.setAdapter(publicChatAdapter);
                privateListView.setAdapter(privateChatAdapter);
            }
            return;
        }
        // Without list views there is nowhere to show messages, so the user gets a toast and the
        // message is dropped.
        if(publicListView == null || privateListView == null){
            NSLog.i("ChatFragment", "publicListView 被销毁");
            MyToast.MakeToast(getContext(),"你的手机内存空间不足，为了不影响你的娱乐体验，请关闭软件后重新启动");
            return;
        }
        // Routes by message id: ids in the first case group go to the public list, ids in the
        // second group to the private list, and any other id is ignored.
        switch (mcm.getMsgId()){
            case 1001:
                // Id 1001 is dropped when its stealth card value is 1; otherwise it falls into the
                // public group below.
                if (mcm.getStealthCard() == 1) {
                    return;
                }
                // fall through
            case 1100:
            case 8:
            case 9:
            case 23:
            case -33:
            case 3:
            case 11:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 26:
            case 34:
            case 90:
            case -7:
            case -5:
            case -4:
            case -1:
                // these gift ids are not shown in the chat
                if (mcm.getMsgId() == 8){
                    if (mcm.getGid() == 2000084 || mcm.getGid() == 2000085 || mcm.getGid() == 2000086) {
                        return;
                    }
                    if(mcm.getGid() == 2000240 ){
                        return;
                    }
                }
                // only message types 1 to 6 are shown
                if (!TextUtils.isEmpty(mcm.getType())){
                    // An empty type skips this check and the message is kept; a non-empty type
                    // must parse to 1 through 6, so "3" passes and "7" returns.
                    if (!(Integer.valueOf(mcm.getType()) == 1 ||
                            Integer.valueOf(mcm.getType()) == 2 ||
                            Integer.valueOf(mcm.getType()) == 3 ||
                            Integer.valueOf(mcm.getType()) == 4 ||
                            Integer.valueOf(mcm.getType()) == 5 ||
                            Integer.valueOf(mcm.getType()) == 6
                    )) {
                        return;
                    }
                }
                // Once the list holds 100 entries it is cleared before the append, so a list at
                // 100 holds just this one message afterwards.
                if (publicChatMsg != null && publicChatMsg.size() >= 100) {
                    publicChatMsg.clear();
                }
                publicChatMsg.add(mcm);
                // A missing adapter is rebuilt around the existing list and attached before
                // notifying.
                if(publicChatAdapter == null){
                    NSLog.i("ChatFragment", "publicChatAdapter 被销毁");
                    publicChatAdapter = new ChatAdapter(getActivity(), publicChatMsg, mSmileyParser, getView(), fragment, false);
                    publicListView.setAdapter(publicChatAdapter);
                }
                publicChatAdapter.notifyDataSetChanged();
                // Scrolls to the new last index, size minus one.
                Utils.smoothScrollToPosition("ChatFragment", publicListView, publicChatMsg.size() - 1);
                break;
            case 4:
            case 35:
            case -6:
            case -3:
            case -2:
                // Same 100-entry cap for the private list: at that size it is cleared, then this
                // message becomes its only entry.
                if (privateChatMsg != null && privateChatMsg.size() >= 100) {
                    privateChatMsg.clear();
                }
                privateChatMsg.add(mcm);
                if(privateChatAdapter == null){
                    NSLog.i("ChatFragment", "privateChatAdapter 被销毁");
                    privateChatAdapter = new ChatAdapter(getActivity(), privateChatMsg, mSmileyParser, getView(), fragment, true);
                    privateListView.setAdapter(privateChatAdapter);
                }
                privateChatAdapter.notifyDataSetChanged();
                Utils.smoothScrollToPosition("ChatFragment", privateListView, privateChatMsg.size() - 1);
                break;
            default:
                break;
        }
    }

    /**
     * Delegates directly to the field; unlike getInputManager it does not rebuild a missing
     * manager.
     */
    public boolean getIsShow(){
        return inputManager.getIsShow();
    }

    /**
     * Rebuilds the manager from mView and the current host whenever the field is null, so it
     * always returns an instance.
     */
    public LiveInputManager getInputManager() {
        if (inputManager != null) {
            return inputManager;
        }
        NSLog.i(TAG,"inputManager  被回收 ");
        inputManager = new LiveInputManager(getActivity(), mView, fragment);
        return inputManager;
    }

    /**
     * Returns false without a manager, which the touch handlers treat as no need to scroll the
     * chat.
     */
    public boolean goneFace() {
        if (inputManager != null) {
            return inputManager.goneFace();
        } else {
            return false;
        }
    }

    public ViewPager getViewpager() {
        return chat_viewpager;
    }


    /**
     * Any page index other than 0 counts as private.
     */
    public boolean isPrivateChat() {
        return currentIndex != 0;
    }

    /**
     * 让列表始终滚动到末尾
     */
    public void setLast() {
        // setSelection is posted so it runs later on the list's UI queue; the index is read when
        // the runnable runs, and an empty list gives -1.
        if (publicListView != null && publicListView.getAdapter() != null
                && publicChatMsg != null) {
            publicListView.post(new Runnable() {

                @Override
                public void run() {
                    publicListView.setSelection(publicChatMsg.size() - 1);
                }
            });
        }
        if (privateListView != null && privateListView.getAdapter() != null
                && privateChatMsg != null) {
            privateListView.post(new Runnable() {

                @Override
                public void run() {
                    privateListView.setSelection(privateChatMsg.size() - 1);
                }
            });
        }
    }

    /**
     * Must be called before onCreateView for the page layout; later changes only affect which
     * action onClick takes.
     */
    public void setRoomType(int _roomtype) {
        roomtype = _roomtype;
    }

    @Override
    public void onClick(View v) {
        // Both pages share these ids, so one branch serves each pair of views.
        if (v.getId() == R.id.fl_hear) {
            // Users not logged in are sent to login with an explanatory message and nothing else
            // happens.
            if (!NsApp.mAccountManager.isUserLogin()) {
                Utils.startLogin((Activity) getContext(), NsApp.applicationContext.getResources()
                        .getString(R.string.live_login_gift));
                return;
            }
            if (fragment.getTalkUtil() != null) {
                // Passes both heart views plus the last heat total from setHeartProgress to the
                // host's talk helper.
                fragment.getTalkUtil().sendHeart(publicfl_hear,privatefl_hear, heartNum, fragment.getRoomId());
            }
            StatisticsUtil.onEvent("90001");
        } else if (v.getId() == R.id.iv_tab_type) {
            if (!NsApp.mAccountManager.isUserLogin()) {
                Utils.startLogin((Activity) getContext(), NsApp.applicationContext.getResources()
                        .getString(R.string.live_login_audience));
                return;
            }
            // The rank flag wins over roomtype; with roomtype 0 and no rank flag a tab tap does
            // nothing past the login check.
            if(isShowRank){
                ((DeluxeRoomLiveFragment)fragment).showPkView();
            } else if(roomtype == 1){
                ((DeluxeRoomLiveFragment)fragment).showMic();
            } else if(roomtype == 2){
                fragment.showZodiacBets();
            }

        }
    }

}
