/*
 * Shows one user's home page. The profile header comes from the server, and four child pages sit
 * in a ViewPager whose tab icons stay in sync with it. onCreateView builds everything once:
 * initView reads "uid" from the host activity's intent, creates the pages and calls getAnthorInfo,
 * whose response setDatas writes into the header and the follow state. The dynamic page calls
 * commentInput to open a shared reply bar; the send button then calls replyComment, which updates
 * that page and clears the selection. When the viewer owns the page, a floating publish menu
 * offers camera capture (takePhoto and onActivityResult, request code 2), picture picking and
 * album management.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.AlbumBrowerActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.CommentResult;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.DynamicAnchorInfo;
import com.ixvavel.sixninexiu.bean.DynamicCommentSimple;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.AnimatorUtils;
import com.ixvavel.sixninexiu.common.util.DynamicCommentLiveFaceManager;
import com.ixvavel.sixninexiu.common.util.DynamicSquareCommetInput;
import com.ixvavel.sixninexiu.common.util.FileUtil;
import com.ixvavel.sixninexiu.common.util.LiveAnsyHttpUtil;
import com.ixvavel.sixninexiu.common.util.Logger;
import com.ixvavel.sixninexiu.common.util.MBOperationManager;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.StatusBarUtil;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;
import com.ixvavel.sixninexiu.view.photowings.PhtotoWingsActivity;
import com.ixvavel.sixninexiu.view.photowings.ShowMorePicActivity;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 描述：个人主页动态
 */
public class PersonalHomePageFragment extends BaseFragment implements View.OnClickListener, DynamicSquareCommetInput{

    /**
     * Created in initView and used only by getAnthorInfo; replyComment uses the shared
     * NSAsyncHttpClient instance instead.
     */
    private NSAsyncHttpClient asyncHttpClient;
    /**
     * Cached root view; onCreateView builds it only while this is null, so a later call returns
     * the same hierarchy without running setup or the profile request again.
     */
    private View view;
    private TextView back_btn;
    private TextView more_btn;
    /** 主播头像 */
    private CircularImageView anchor_icon;
    /** 主播等级 */
    private ImageView anchor_level;
    /** 主播名称 */
    private TextView anchor_name;
    /** 主播粉丝数 */
    private TextView anchor_fans_num;
    /** 主播守护数 */
    private TextView anchor_attention_num;
    /** 是否关注主播 */
    private TextView is_attention_anchor;
    /**
     * Text shows whether the user is live; setDatas binds its click handler.
     */
    private TextView anchor_play_state;
    private ViewPager viewPager;
    /**
     * Pages in tab order: 0 dynamic, 1 album, 2 video, 3 record. These indexes match setTabSelect
     * and the tab icons.
     */
    private Fragment[] fragements = new Fragment[4];
    private PhotoAlbumFragment photoAlbumFragment;
    private AnchorDynamicFragment anchorDynamicFragment;
    private AnchorRecordFragment anchorRecordFragment;
    private AnchorVideoFragment anchorVideoFragment;
    private ImageView tab_video;
    private ImageView tab_photo_album;
    private ImageView tab_dynamic_state;
    private ImageView tab_anthor_info;
    private DisplayImageOptions mOptions;
    /**
     * Id of the profile being shown. It is read from the intent extras, and setDatas replaces it
     * with the uid returned by the server. When it is empty, getAnthorInfo requests the logged-in
     * user's own profile.
     */
    private String uid = "";
    private RelativeLayout ugc;
    private LinearLayout ugc_delete;
    private LinearLayout ugc_photo;
    private LinearLayout ugc_pic;
    private ImageView ugc_add;
    /**
     * Publish menu container; it is visible only when the logged-in uid equals uid.
     */
    private View mUgcView;
    /**
     * Mask shown while the publish menu is open; tapping it closes the menu.
     */
    private View bg_View; //背景遮罩
    /**
     * MediaStore uri that takePhoto hands to the camera; onActivityResult falls back to the result
     * intent's data when it is null.
     */
    private Uri photoUri;
    /**
     * Path of the saved copy built in onActivityResult; takePhoto declares a local variable of the
     * same name and does not write this field.
     */
    private String cachePath;
    private LiveAnsyHttpUtil liveAnsyHttpUtil = new LiveAnsyHttpUtil();
    /**
     * Follow state. In onClick it decides whether tapping the follow label unfollows or follows;
     * setDatas and both listeners below update it.
     */
    private boolean is_attention = false;
    /**
     * Dialog for sending a comment, created once in replyComment and reused for later sends.
     */
    private Dialog mDialog;
    /**
     * Loading dialog for the profile request, managed by showProgressDialog and
     * dismissProgressDialog.
     */
    private Dialog mDilaog;
    private RelativeLayout tab_photo_album_rl;
    private RelativeLayout tab_video_rl;
    private RelativeLayout tab_dynamic_state_rl;
    private RelativeLayout tab_anthor_info_rl;
    private DynamicCommentLiveFaceManager faceManager;
    private View input_edittext;
    private EditText input_comment;
    private ImageView faceBtn;
    private TextView tv_send_comment;
    private View clickBtn;
    /**
     * Dynamic chosen through commentInput; send refuses to post while it is null, and a successful
     * reply sets it back to null.
     */
    private Dynamic selectDynamicData;
    /**
     * Comment being answered; null means the reply goes to the dynamic itself, which makes
     * replyComment send touid 0.
     */
    private DynamicCommentSimple selectDynamicCommentSimple;
    /**
     * True when the logged-in uid, as a string, equals the uid extra.
     */
    private Boolean isSelf = false;
    private int roomType; //主播房间类型
    /**
     * Last profile from the server; it stays null until getAnthorInfo succeeds and is handed to
     * the more-menu popup.
     */
    private AnchorInfo anchorInfo;
    private MBOperationManager operationManager;
    /**
     * Value from the profile that is passed to the unfollow call; it is reset to 0 after a
     * successful unfollow.
     */
    private int isLove = 0;
    /**
     * Receives the result of the follow request made in onClick, stores the new state and
     * broadcasts "action_attention_success" with the default operation type and no payload.
     */
    private LiveAnsyHttpUtil.AttentionAnchorNumListener attentionAnchorNumListener = new LiveAnsyHttpUtil.AttentionAnchorNumListener() {
        @Override
        public void isAttentionSuccess(boolean is_attwntion) {
            PersonalHomePageFragment.this.is_attention = is_attwntion;
            AppBroadcastHelper.getInstance().sendBroadcast("action_attention_success", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
        }
    };
    /**
     * Called back from the more-menu popup: it marks the profile with is_black 1 and resets the
     * label and state to not followed.
     */
    private MBOperationManager.ResetIssubscribeAndIs_black resetIssubscribe = new MBOperationManager.ResetIssubscribeAndIs_black() {
        @Override
        public void ResetIssubscribeAndIs_black() {
            PersonalHomePageFragment.this.anchorInfo.setIs_black(1);
            PersonalHomePageFragment.this.is_attention_anchor.setText("未关注");
            PersonalHomePageFragment.this.is_attention = false;
        }
    };

    @Override
    protected View inflate(LayoutInflater inflater) {
        // Supplies the root layout, inflated with a null parent so no container layout params are
        // applied.
        return inflater.inflate(R.layout.personal_homepage_fragment_layout, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(view == null){
            view = super.onCreateView(inflater, container, savedInstanceState);
            // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888. The default avatar
            // covers the stub, empty-uri, failure and loading cases, and IN_SAMPLE_INT shrinks
            // images by an integer sample factor.
            mOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showStubImage(R.drawable.anthor_moren)
                    .showImageForEmptyUri(R.drawable.anthor_moren)
                    .showImageOnFail(R.drawable.anthor_moren)
                    .showImageOnLoading(R.drawable.anthor_moren)
                    .cacheOnDisc()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .build();
            // initView must run before setListener, because setListener registers listeners on
            // views that initView looks up.
            initView(view);
            initFaceView(view);
            setListener();
        }

        return view;
    }

    /**
     * Prepares the reply bar, which stays hidden until commentInput shows it. Send stays visible
     * while the gift and delete buttons are hidden, and the emoji manager is bound to the text
     * field and the face ViewStub.
     */
    private void initFaceView(View view) {
        faceBtn = (ImageView) view.findViewById(R.id.live_face_icon);
        input_edittext = view.findViewById(R.id.input_edittext);
        input_comment = (EditText) view.findViewById(R.id.live_chat_input);
        input_edittext.setVisibility(View.GONE);
        tv_send_comment = (TextView) view.findViewById(R.id.live_chat_send);
        // Full-screen overlay shown with the reply bar; tapping it cancels input in onClick.
        clickBtn = view.findViewById(R.id.click);
        tv_send_comment.setVisibility(View.VISIBLE);
        tv_send_comment.setOnClickListener(this);
        input_comment.setOnClickListener(this);
        faceBtn.setOnClickListener(this);
        clickBtn.setOnClickListener(this);
        View btnChat = view.findViewById(R.id.live_chat_gift);
        btnChat.setVisibility(View.GONE);
        View deleteBtn = view.findViewById(R.id.live_face_del);
        deleteBtn.setVisibility(View.GONE);

        faceManager = new DynamicCommentLiveFaceManager(getActivity(), input_comment, (ViewStub)view.findViewById(R.id.live_face_stub));
    }

    /**
     * Resets the face button to the emoji icon and asks the manager to hide its panel. It returns
     * the manager's result, or false when there is no manager.
     */
    public boolean goneFace(){
        faceBtn.setImageResource(R.drawable.live_input_face_icon);
        boolean result = false;
        if(faceManager != null){
            if(faceManager != null){
                result = faceManager.goneFaceView();
            }
        }
        return result;
    }


    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
    }

    /**
     * onClick handles every click here by view id. Each tab registers both its icon and its
     * RelativeLayout wrapper, so the whole tab area responds.
     */
    private void setListener() {
        tab_dynamic_state_rl.setOnClickListener(this);
        tab_dynamic_state.setOnClickListener(this);
        tab_photo_album_rl.setOnClickListener(this);
        tab_photo_album.setOnClickListener(this);
        tab_video_rl.setOnClickListener(this);
        tab_video.setOnClickListener(this);
        tab_anthor_info_rl.setOnClickListener(this);
        tab_anthor_info.setOnClickListener(this);
        tab_photo_album.setOnClickListener(this);
        tab_dynamic_state.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        more_btn.setOnClickListener(this);
        is_attention_anchor.setOnClickListener(this);
    }

    private void initView(View view) {

        // Without extras uid becomes empty, and without an activity it keeps its "" default; both
        // cases fall back to the viewer's own profile in getAnthorInfo.
        if(getActivity() != null){
            if (getActivity().getIntent().getExtras() != null) {
                Bundle bundle = getActivity().getIntent().getExtras();
                uid = bundle.getString("uid");
                roomType = bundle.getInt("roomType");
            }else{
                uid = "";
            }
        }
        if(NsApp.mUserBase != null){
            isSelf = (NsApp.mUserBase.getUid()+"").equals(uid);
        }

        asyncHttpClient = new NSAsyncHttpClient();
        back_btn = (TextView) view.findViewById(R.id.anchor_back_btn);
        // Applies the translucent status bar for this fragment, passing back_btn as the view the
        // utility adjusts.
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(),back_btn);
        more_btn = (TextView) view.findViewById(R.id.anchor_more);
        anchor_icon = (CircularImageView) view.findViewById(R.id.imageButton_personal_icon);
        anchor_level = (ImageView) view.findViewById(R.id.iv_pre_level_icon);
        anchor_name = (TextView) view.findViewById(R.id.tv_anchor_nickname);
        anchor_fans_num = (TextView) view.findViewById(R.id.tv_fans_num);
        anchor_attention_num = (TextView) view.findViewById(R.id.tv_attention_num);
        is_attention_anchor = (TextView) view.findViewById(R.id.tv_is_attention);
        anchor_play_state = (TextView)view.findViewById(R.id.tv_play_state);
        viewPager = (ViewPager) view.findViewById(R.id.dyanmic_viewPager);
        // A limit of 3 keeps the three pages next to the current one alive, so all four child
        // fragments stay created.
        viewPager.setOffscreenPageLimit(3);
        tab_video = (ImageView) view.findViewById(R.id.tab_video);
        tab_photo_album = (ImageView) view.findViewById(R.id.tab_photo_album);
        tab_dynamic_state = (ImageView) view.findViewById(R.id.tab_dynamic_state);
        tab_anthor_info = (ImageView) view.findViewById(R.id.tab_anthor_info);
        tab_photo_album_rl = (RelativeLayout) view.findViewById(R.id.tab_photo_album_rl);
        tab_video_rl = (RelativeLayout) view.findViewById(R.id.tab_video_rl);
        tab_dynamic_state_rl = (RelativeLayout) view.findViewById(R.id.tab_dynamic_state_rl);
        tab_anthor_info_rl = (RelativeLayout) view.findViewById(R.id.tab_anthor_info_rl);

        mUgcView = view.findViewById(R.id.home_ugc);
        bg_View = view.findViewById(R.id.bg_View);
        ugc = (RelativeLayout) mUgcView.findViewById(R.id.ugc);
        ugc_delete = (LinearLayout) mUgcView.findViewById(R.id.ugc_delete);
        ugc_photo = (LinearLayout) mUgcView.findViewById(R.id.ugc_photo);
        ugc_pic = (LinearLayout) mUgcView.findViewById(R.id.ugc_pic);
        ugc_add = (ImageView) mUgcView.findViewById(R.id.ugc_add);
        // uid must hold a decimal number at this point, because Long.parseLong is applied after
        // the emptiness check only. Listeners for the publish menu are attached only on the
        // viewer's own page.
        if(NsApp.mUserBase != null && !TextUtils.isEmpty(uid) && NsApp.mUserBase.getUid() == Long.parseLong(uid)){
            mUgcView.setVisibility(View.VISIBLE);
            setUgcListener();
        }else{
            mUgcView.setVisibility(View.GONE);
        }
        // Keeps the tab icons in step with swipes; setTabSelect then sets the page that is already
        // current.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setTabSelect(position);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Each page gets the uid. The dynamic page also gets this fragment, so it can reach
        // commentInput and replyComment. The video fragment goes to slot 2 and the record fragment
        // to slot 3, regardless of the order they were created.
        anchorDynamicFragment = new AnchorDynamicFragment();
        anchorDynamicFragment.setFragment(this,uid);
        fragements[0] = anchorDynamicFragment;
        photoAlbumFragment = new PhotoAlbumFragment();
        photoAlbumFragment.setFragment(uid);
        fragements[1] = photoAlbumFragment;
        anchorRecordFragment = new AnchorRecordFragment();
        anchorRecordFragment.setFragment(uid);
        anchorVideoFragment = new AnchorVideoFragment();
        anchorVideoFragment.setFragment(uid);
        fragements[2] = anchorVideoFragment;
        fragements[3] = anchorRecordFragment;
        // Uses the child fragment manager because the pages are nested inside this fragment.
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), fragements));

        operationManager = new MBOperationManager();
        // Starts on the dynamic tab.
        setTabSelect(0);

        // Requested last, because its callbacks write into the views and fields set above.
        getAnthorInfo(uid);
    }

    /**
     * Loads the profile header. The given uid is used when present, otherwise the logged-in uid;
     * with neither, no request is made. The token is added only when someone is logged in, and URL
     * encoding is turned off on this client.
     */
    private void getAnthorInfo(String uid) {
        asyncHttpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        if(!TextUtils.isEmpty(uid)){
            params.put("uid", uid);
        }else{
            if(NsApp.mUserBase != null){
                params.put("uid", NsApp.mUserBase.getUid());
            }else{
                return;
            }
        }
        if(NsApp.mUserBase != null){
            params.put("token", NsApp.mUserBase.getToken());
        }

        asyncHttpClient.get("http://api.liveshow.example/dynamic/artist/getArtistInfo", params, new BaseJsonHttpResponseHandler<DynamicAnchorInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog is shown only while the activity exists and is not finishing.
                if(getActivity() != null && !getActivity().isFinishing()){
                    showProgressDialog();
                }
            }
            @Override public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, DynamicAnchorInfo response) {
                NSLog.i("PersonalHomePageFragment", "rawJsonResponse" + rawJsonResponse);
                dismissProgressDialog();
                // Only code 200 with non-null data updates the page; any other reply just closes
                // the dialog.
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    anchorInfo=response.getData();
                    setDatas(response.getData());
                }
            }

            // Every failure ends with the same timeout toast, whatever the status code.
            @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, DynamicAnchorInfo errorResponse) {
                throwable.printStackTrace();
                dismissProgressDialog();
                Utils.MakeToast("网络连接超时，请重试");
            }

            // isFailure is ignored, so error bodies are parsed the same way. Malformed JSON yields
            // null, which onSuccess treats as no data.
            @Override protected DynamicAnchorInfo parseResponse(String rawJsonData, boolean isFailure) {
                NSLog.e("anchorInfo", "rawJsonData=" + rawJsonData);
                Gson gson = new GsonBuilder().create();
                DynamicAnchorInfo parsedResponse = null;
                try {
                    parsedResponse = gson.fromJson(rawJsonData, DynamicAnchorInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return parsedResponse;
            }
        });
    }

    /**
     * Fills the header from a server profile. The click handlers bound here capture this profile,
     * and the final line makes later follow and comment actions use the server's uid.
     */
    private void setDatas(final AnchorInfo anthorInfo) {
        Utils.setHostLevel(anthorInfo.getCreditLevel() + "", anchor_level);
        // Reads the field, which onSuccess assigns to this same object just before the call.
        this.isLove = anchorInfo.getIs_love();
        anchor_name.setText(anthorInfo.getNickname());
        anchor_fans_num.setText("粉丝: "+anthorInfo.getFanscount());
        anchor_attention_num.setText("守护: "+anthorInfo.getGuardcount());
        // Only 0 means not followed; any other value shows the followed label.
        if (anthorInfo.getIsfollow() == 0){
            is_attention_anchor.setText("未关注");
            is_attention = false;
        }else {
            is_attention_anchor.setText("已关注");
            is_attention = true;
        }
        NsApp.mImageLoader.displayImage(anthorInfo.getHeadimage(), anchor_icon,mOptions);

        // Inside a live room this finishes the host activity instead of opening another room.
        anchor_play_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RoomUtils.IS_IN_LIVE_ROOM){

                    getActivity().finish();
                }
                else {
                    Utils.openLiveRoom(getActivity(), anthorInfo);
                }
            }
        });
        // Opens the avatar in AlbumBrowerActivity as a one-image list at position 0, with a
        // zoom_in transition.
        anchor_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> photoList = new ArrayList<String>();
                // 头像地址为空时不打开大图
                if (!TextUtils.isEmpty(anthorInfo.getHeadimage())) {
                    photoList.add(anthorInfo.getHeadimage());
                    Intent intent = new Intent(getActivity(), AlbumBrowerActivity.class);
                    intent.putExtra("curPosition", 0);
                    intent.putStringArrayListExtra("photoList", photoList);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.zoom_in, 0);
                }
            }
        });
        // Only 1 shows live; every other value shows not live.
        if (anthorInfo.getIsplay() == 1){
            anchor_play_state.setText("直播中");
        }else {
            anchor_play_state.setText("未开播");
        }
        uid = anthorInfo.getUid();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.anchor_back_btn){
            if(getActivity() != null){
                Utils.exitActivityAnimation(getActivity());
            }
        }else if(v.getId() == R.id.anchor_more){
            // The popup is anchored to the root view and receives the current profile, which is
            // null until the request succeeds.
            if(operationManager == null)
                operationManager = new MBOperationManager();
            operationManager.setInterFace(resetIssubscribe);
            operationManager.initPopupWindow(view, getActivity(), 4, anchorInfo);

        }else if(v.getId() == R.id.tab_dynamic_state_rl || v.getId() == R.id.tab_dynamic_state){
            setTabSelect(0);
        }else if(v.getId() == R.id.tab_photo_album_rl || v.getId() == R.id.tab_photo_album){
            setTabSelect(1);
        }else if(v.getId() == R.id.tab_video || v.getId() == R.id.tab_video_rl){
            setTabSelect(2);
        }else if(v.getId() == R.id.tab_anthor_info_rl || v.getId() == R.id.tab_anthor_info){
            setTabSelect(3);
        }else if(v.getId() == R.id.tv_is_attention){
            // Logged-out users are sent to login instead of following.
            if(NsApp.mUserBase==null){
                Utils.startLogin(getActivity(),getString(R.string.live_login_sub));
            }else {
                // Already following, so this unfollows. Code 200 updates the state, label and
                // isLove. Any other code shows the server message, or a fallback such as "操作失败！
                // 错误码 = 500" when code 500 comes back with an empty message.
                if(is_attention){
                    Utils.ClickToUnAtt(getActivity(), this.isLove, uid, NsApp.mUserBase.getToken(), false, new Utils.UnAtt() {
                        @Override
                        public void onSuccess(BaseResultInfo result) {
                            if(result == null){
                                return;
                            }
                            if(result.getCode() == 200){
                                PersonalHomePageFragment.this.is_attention = false;
                                PersonalHomePageFragment.this.is_attention_anchor.setText("未关注");
                                MyToast.MakeToast(getActivity(), "已取消关注");
                                PersonalHomePageFragment.this.isLove = 0;
                            }else{
                                String message = result.getMessage();
                                message = TextUtils.isEmpty(message) ? "操作失败！ 错误码 = "+result.getCode() : message;
                                MyToast.MakeToast(getActivity(), message);
                            }
                        }
                    });
                }else{
                    // Not following: passes the uid, the label view and the current state to
                    // doUnAttTask, and the outcome comes back through attentionAnchorNumListener.
                    liveAnsyHttpUtil.doUnAttTask(uid+"", is_attention_anchor, is_attention, null, null, null, attentionAnchorNumListener);
                }

            }

        }else if(v.getId() == R.id.live_chat_send){
            // A dynamic must be selected and the text must be non-empty; the text is not trimmed,
            // so spaces alone count as content.
            if(selectDynamicData == null || TextUtils.isEmpty(input_comment.getText().toString())){
                if(getActivity() != null){
                    MyToast.MakeToast(getActivity(), "您输入的数据为空");
                }
                return;
            }
            input_edittext.setVisibility(View.GONE);
            clickBtn.setVisibility(View.GONE);
            Utils.hiddenKeyBoard(getActivity());
            // On the viewer's own page the publish menu reappears 500 ms later; commentInput hid
            // it while the bar was open.
            if(NsApp.mUserBase != null && !TextUtils.isEmpty(uid) && NsApp.mUserBase.getUid() == Long.parseLong(uid)){
                mUgcView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mUgcView.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }
            // Both branches pass the dynamic's id as subid with type 0; a null comment makes
            // replyComment send touid 0.
            if(selectDynamicCommentSimple == null){
                replyComment(0, selectDynamicData.getDynamicid(), null, input_comment.getText().toString());
            }else{
                replyComment(0, selectDynamicData.getDynamicid(), selectDynamicCommentSimple, input_comment.getText().toString());
            }
        }else if(v.getId() == R.id.live_face_icon){
            // When the emoji panel is open, closes it and returns focus and the keyboard to the
            // text field. Otherwise switches to the keyboard icon and opens the panel 50 ms later.
            if(getIsShow()){
                faceBtn.setImageResource(R.drawable.live_input_face_icon);
                faceManager.goneFaceView();
                NSLog.e("live_face_icon  getIsShow true");
                input_comment.requestFocus();
                Utils.showAndHideKeyBoard(input_comment.getContext());
            }else{
                faceBtn.setImageResource(R.drawable.live_input_icon);
                faceBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        faceManager.showLiveFaceView();
                    }
                }, 50);
            }
        }else if(v.getId() == R.id.live_chat_input){
            // Tapping the text field closes the emoji panel.
            goneFace();
        }else if(v.getId() == R.id.click){
            // Cancels input with the same teardown as send, but keeps the selected dynamic and the
            // typed text.
            Utils.hiddenKeyBoard(input_edittext.getContext());
            input_edittext.setVisibility(View.GONE);
            clickBtn.setVisibility(View.GONE);
            if(NsApp.mUserBase != null && !TextUtils.isEmpty(uid) && NsApp.mUserBase.getUid() == Long.parseLong(uid)){
                mUgcView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mUgcView.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }
        }
    }

    /**
     * Posts a comment with type, subid, touid and content. touid comes from the replied comment's
     * getTouid, or 0 when replying to the dynamic. The token goes in the URL query, not the form
     * body, and logged-out users are sent to login without a request.
     */
    public void replyComment(int type, long subid, final DynamicCommentSimple commentSimple, final String content) {
        if(NsApp.mUserBase == null){
            Utils.startLogin(getActivity(), getString(R.string.anchor_dynamic_tips));
            return;
        }
        NSAsyncHttpClient asyncHttpClient = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("type", type);
        params.put("subid", subid);
        if(commentSimple == null){
            params.put("touid", 0);
        }else{
            params.put("touid",commentSimple.getTouid());
        }
        params.put("content", content);
        String url = "http://api.liveshow.example/dynamic/comment/addComment"+"?token="+NsApp.mUserBase.getToken();
        asyncHttpClient.post(url, params, new BaseJsonHttpResponseHandler<CommentResult>() {
            @Override public void onStart() {
                super.onStart();
                Logger.i("AnchorDynamicDetailFragment", "onStart+");
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // The dialog is created on the first send and reused afterwards.
                    if(mDialog == null){
                        mDialog = Utils.showProgressDialog(getActivity(), "发送中……", false);
                    }
                    mDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CommentResult response) {
                if(mDialog != null){
                    mDialog.dismiss();
                }
                // On code 200 the text is cleared and the selected dynamic's reply count goes up
                // by 1. A reply to the dynamic resets the hint and refreshes the dynamic list
                // adapter. A reply to a comment instead builds a local comment and gives it to the
                // dynamic page through updateDadas.
                if (response != null && response.getCode() == 200) {
                    input_comment.setText("");
                    selectDynamicData.setReplynum(selectDynamicData.getReplynum()+1);
                    if(selectDynamicCommentSimple == null){
                        input_comment.setHint("回复动态");
                        if(anchorDynamicFragment.getSquareAdapter() != null){
                            anchorDynamicFragment.getSquareAdapter().notifyDataSetChanged();
                        }
                    }else{
                        // The new entry is authored by the logged-in user and gets isowner 1 when
                        // that user is an anchor. Its target fields come from the replied comment:
                        // the target's uid becomes touid, along with its toisowner, guardgid and
                        // nickname.
                        DynamicCommentSimple simple = new DynamicCommentSimple();
                        simple.setUid(NsApp.mUserBase.getUid()+"");
                        if(NsApp.mUserBase.getIs_anchor() == 1){
                            simple.setIsowner(1);
                        }
                        simple.setNickname(NsApp.mUserBase.getNickname());
                        if(commentSimple != null){
                            simple.setTouid(commentSimple.getUid());
                            simple.setToisowner(commentSimple.getToisowner());
                            simple.setToguardgid(commentSimple.getGuardgid());
                            simple.setTonickname(commentSimple.getNickname());
                            simple.setContent(content);
                            input_comment.setText("");
                            input_comment.setHint("回复评论");
                        }
                        NSLog.i("DynamicSquareFragment", "拼接数据"+commentSimple.getUid()+"类容"+commentSimple.getNickname()+"::"+content);
                        anchorDynamicFragment.updateDadas(simple);
                    }
                    // Clearing the selection means a second send without a new commentInput is
                    // refused by the empty check.
                    selectDynamicCommentSimple = null;
                    selectDynamicData = null;
                }else if(response != null){
                    // Shows the server's code and message; a null response shows nothing.
                    MyToast.MakeToast(getActivity(), "code = "+response.getCode()+" message = "+response.getMessage());
                }
            }

            @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CommentResult errorResponse) {
                // Dismisses the dialog only if it is showing, then toasts the timeout message.
                if(mDialog != null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
                MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
            }

            // A syntax error toasts a parse message and returns null, so onSuccess changes
            // nothing.
            @Override protected CommentResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Logger.i("AnchorDynamicDetailFragment", "rawJsonData+" + rawJsonData);
                Gson gson = new GsonBuilder().create();
                CommentResult parsedResponse = null;
                try {
                    parsedResponse = gson.fromJson(rawJsonData, CommentResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(getActivity(), "数据解析异常，请重试");
                }
                return parsedResponse;
            }
        });

    }


    /**
     * Wires the own-page publish menu. Tapping the main button closes the menu when both the
     * camera and picture buttons are visible: the add icon rotates back, the buttons animate to
     * their "in" offsets and the mask is hidden. Otherwise it opens the menu: the buttons animate
     * to their "out" offsets and are made visible along with the mask.
     */
    private void setUgcListener() {
        ugc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ugc_photo.getVisibility() == View.VISIBLE && ugc_pic.getVisibility() == View.VISIBLE){
                    AnimatorUtils.rotationViewIn(ugc_add);
                    AnimatorUtils.showPhotoIconInAnim(ugc_delete, getResources().getDimension(R.dimen.pagehome_table_delete_in));
                    AnimatorUtils.showPhotoIconInAnim(ugc_photo, getResources().getDimension(R.dimen.pagehome_table_photo_in));
                    AnimatorUtils.showPhotoIconInAnim(ugc_pic, getResources().getDimension(R.dimen.pagehome_table_pic_in));
                    bg_View.setVisibility(View.GONE);
                }else{
                    AnimatorUtils.rotationViewOut(ugc_add);
                    AnimatorUtils.showPhotoIconOutAnim(ugc_delete, getResources().getDimension(R.dimen.pagehome_table_delete_out));
                    AnimatorUtils.showPhotoIconOutAnim(ugc_photo, getResources().getDimension(R.dimen.pagehome_table_photo_out));
                    AnimatorUtils.showPhotoIconOutAnim(ugc_pic, getResources().getDimension(R.dimen.pagehome_table_pic_out));
                    ugc_delete.setVisibility(View.VISIBLE);
                    ugc_photo.setVisibility(View.VISIBLE);
                    ugc_pic.setVisibility(View.VISIBLE);
                    bg_View.setVisibility(View.VISIBLE);
                }

            }
        });

        // Tapping the mask runs the same close animation as the main button.
        bg_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    AnimatorUtils.rotationViewIn(ugc_add);
                    AnimatorUtils.showPhotoIconInAnim(ugc_delete, getResources().getDimension(R.dimen.pagehome_table_delete_in));
                    AnimatorUtils.showPhotoIconInAnim(ugc_photo, getResources().getDimension(R.dimen.pagehome_table_photo_in));
                    AnimatorUtils.showPhotoIconInAnim(ugc_pic, getResources().getDimension(R.dimen.pagehome_table_pic_in));
                    bg_View.setVisibility(View.GONE);

            }
        });

        // Starts the camera, then collapses the menu.
        ugc_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                setViewVisibility();
            }
        });

        //选择图片
        ugc_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the picture picker with an empty extras bundle in a new task, then
                // collapses the menu.
                Intent intent = new Intent(getActivity(), PhtotoWingsActivity.class);
                Bundle extras = new Bundle();
                intent.putExtras(extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                setViewVisibility();
            }
        });

        // Opens SubPageActivity hosting PhotoAlbumFragment, named by class in the "CLASSFRAMENT"
        // extra, with an empty bundle. Nothing happens when logged out.
        ugc_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NsApp.mUserBase != null){
                    Intent photoAlbumManageIntent = new Intent(getActivity(), SubPageActivity.class);
                    photoAlbumManageIntent.putExtra("CLASSFRAMENT", PhotoAlbumFragment.class);
                    Bundle bundle = new Bundle();
                    photoAlbumManageIntent.putExtra("bundle", bundle);
                    getActivity().startActivity(photoAlbumManageIntent);
                    setViewVisibility();
                }
            }
        });
    }

    /**
     * 隐藏所有发布按钮和背景遮罩
     */
    protected void setViewVisibility() {
        // Hides the buttons and mask at once, without the slide animation; only the add icon
        // rotates back.
        ugc_delete.setVisibility(View.GONE);
        ugc_photo.setVisibility(View.GONE);
        ugc_pic.setVisibility(View.GONE);
        bg_View.setVisibility(View.GONE);
        AnimatorUtils.rotationViewIn(ugc_add);
    }

    /**
     * Handles the camera result for request code 2; cancelled results and other codes are ignored.
     * It resolves the image, fixes rotation, decodes it, deletes the file at the resolved path,
     * saves the bitmap into the dynamic cache directory and opens ShowMorePicActivity on that
     * copy.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {

            return;
        }else if(requestCode == 2) {
            // Falls back to the uri in the result intent when photoUri is null.
            if(photoUri == null){
                if(data != null && data.getData() != null){
                    photoUri = data.getData();
                }
            }

            if(photoUri == null){
                MyToast.MakeToast(getActivity(), "拍照失败   photoUri 为 :null");
                return;
            }

            // The rotation helper returns the uri the following steps must use.
            photoUri = Utils.handleImageRotate(getActivity(), photoUri);

            final String path = Utils.getPath(getActivity(), photoUri);
            NSLog.i("PersonalHomePageFragment", "存储路径---------------" + path);
            if(path == null){
                MyToast.MakeToast(getActivity(), "拍照失败   path 为 :null");
                return;
            }
            // Decoded before the file is deleted below, so the bitmap already in memory is what
            // gets saved.
            final Bitmap bitmap = Utils.decodeBitmap(path);

            if(path != null){
                File file = new File(path);
                if(file.exists()){
                    Uri uri = Uri.fromFile(file);
                    String filePath = Utils.getPath(getActivity(), uri);
                    if(filePath != null){
                        File resolvedFile = new File(filePath);
                        if(resolvedFile != null){
                            resolvedFile.delete();
                        }
                    }
                }
            }

            // Keeps the original file name: for a path "/a/b/123.jpg", substring from the last "/"
            // gives "/123.jpg", which is appended to the cache directory path.
            cachePath = Utils.getDynamicPicCachDirPath()+ path.substring(path.lastIndexOf("/"));

            Utils.savebitmap2SD(bitmap,cachePath);
            Intent intent = new Intent(getActivity(), ShowMorePicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("takePhotoPath", cachePath);
            bundle.putInt("picIndex", 0);
            bundle.putInt("selectType", 1);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The copy path goes in "takePhotoPath" with picIndex 0 and selectType 1.
            this.startActivity(intent);
        }

    }

    /**
     * Launches the camera only when external storage is mounted. It creates an empty file named by
     * the current millisecond time, registers that path in MediaStore, stores the returned uri in
     * photoUri and passes it as EXTRA_OUTPUT. The camera starts through the host activity with
     * request code 2, the code onActivityResult checks. A failure to create the file is only
     * logged, and the MediaStore insert still runs.
     */
    public void takePhoto() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent_photo = new Intent("android.media.action.IMAGE_CAPTURE");
            NSLog.i("PersonalHomePageFragment", "---------------  拍照开始");
            String time = System.currentTimeMillis() + "";
            String cachePath = Utils.getDynamicPicCachDirFile(getActivity()) + "/" + time + ".jpg";
            try {
                FileUtil.openOrCreateFile(cachePath);
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, cachePath);
            ContentResolver resolver = getActivity().getContentResolver();
            photoUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            getActivity().startActivityForResult(intent_photo, 2);
        } else {
            MyToast.MakeToast(getActivity(), "本地没有SD卡或SD卡不可用");
        }
    }

    /**
     * 切换选中的标签页
     * @param index 标签下标
     */
    public void setTabSelect(int index){
        // Each icon gets its selected drawable only when index matches its slot, so exactly one
        // tab is highlighted for indexes 0 to 3.
        tab_dynamic_state.setImageDrawable(getResources().getDrawable(index == 0 ? R.drawable.anchor_dynamic_select: R.drawable.anchor_dynamic_unselect));
        tab_photo_album.setImageDrawable(getResources().getDrawable(index == 1 ? R.drawable.anchor_photo_select: R.drawable.anchor_photo_unselect));
        tab_video.setImageDrawable(getResources().getDrawable(index == 2 ? R.drawable.anchor_video_select: R.drawable.anchor_video_unselect));
        tab_anthor_info.setImageDrawable(getResources().getDrawable(index == 3 ? R.drawable.anchor_record_select: R.drawable.anchor_record_unselect));
        // Moving the pager fires onPageSelected, which calls this method again with the same
        // index.
        viewPager.setCurrentItem(index);
    }

    /**
     * Serves the prebuilt child fragments: getItem returns the array element instead of creating a
     * new one.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private Fragment[] mFragements;
        public MyPagerAdapter(FragmentManager fm, Fragment[] mFragements) {
            super(fm);
            this.mFragements = mFragements;
        }

        @Override
        public int getCount() {
            // Reads the outer array, which is the same array passed in from initView, so the count
            // is 4 and matches getItem.
            return fragements.length;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragements[position];
        }
    }
    public void showProgressDialog() {
        // Creates and shows the dialog only when none exists yet; once created, later calls do
        // nothing.
        if(mDilaog == null && getActivity() != null){
            mDilaog = Utils.showProgressDialog(getActivity(),"加载中...",false);
            mDilaog.show();
        }
    }

    public void dismissProgressDialog() {
        // Dismisses only a dialog that is currently showing; the dialog object itself is kept.
        if(mDilaog != null && mDilaog.isShowing()){
            mDilaog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public String  getFragmentTag(){
        // Fixed tag string that identifies this screen.
        return "个人主页PersonalHomePageFragment";
    }

    /**
     * Reports whether the emoji panel is open; false when there is no manager.
     */
    public boolean getIsShow() {
        boolean result = false;
        if (faceManager != null) {
            if (faceManager != null) {
                result = faceManager.getIsShow();
            }
        }
        return result;
    }

    /**
     * Called from the dynamic page when a dynamic or one of its comments is tapped for reply. It
     * stores both targets for the send button and opens the bar with focus, keyboard and overlay.
     * The hint names the replied user or says the dynamic, and an open emoji panel is closed.
     */
    @Override public void commentInput( Dynamic dynamicData, DynamicCommentSimple commentSimple) {
        NSLog.i("DynamicListAdapter", "接收到点击评论");
        selectDynamicData = dynamicData;
        selectDynamicCommentSimple = commentSimple;
        input_edittext.setVisibility(View.VISIBLE);
        input_comment.requestFocus();
        Utils.showAndHideKeyBoard(input_comment.getContext());
        clickBtn.setVisibility(View.VISIBLE);
        if(commentSimple == null){
            input_comment.setHint("回复动态");
        }else{
            input_comment.setHint("回复  "+commentSimple.getNickname());
        }
        if (getIsShow()) {
            faceBtn.setImageResource(R.drawable.live_input_face_icon);
            faceManager.goneFaceView();
        }
        // On the viewer's own page the publish menu is hidden while the reply bar is open; send
        // and cancel bring it back after 500 ms.
        if(NsApp.mUserBase != null && !TextUtils.isEmpty(uid) && NsApp.mUserBase.getUid() == Long.parseLong(uid)){
            mUgcView.setVisibility(View.GONE);
        }
    }
}
