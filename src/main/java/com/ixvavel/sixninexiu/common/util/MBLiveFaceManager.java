/*
 * Runs the face panel under the live room chat input. It builds pager pages of grids for common
 * faces, VIP faces and colour-bar messages, and switches the shared pager between them when a tab
 * is tapped. The constructor calls findViewByFace, which looks up the panel's views, builds every
 * page and pager adapter in initContent, and then selects the common tab; selectface relies on
 * that order to find non-null adapters. Face taps edit mChatInput at its cursor, and colour-bar
 * taps send a message through the fragment's talk util. The selected tab is held only in view
 * state: colours, marker visibility and the pager's current adapter.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.LiveFaceAdapter;
import com.ixvavel.sixninexiu.adapter.LiveFaceGiftPagerAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.fragment.ShopFragment;
import com.ixvavel.sixninexiu.lib.indicator.CirclePageIndicator;
import com.ixvavel.sixninexiu.values.Global;
import com.ixvavel.sixninexiu.view.FaceViewPager;

import java.util.ArrayList;

/**
 * Handles taps on the tab titles; grid taps and the buy-VIP link use their own anonymous
 * listeners.
 */
public class MBLiveFaceManager implements View.OnClickListener{
    private Context mContext;
    /**
     * Each list holds the grid views that become the pages of one LiveFaceGiftPagerAdapter; the
     * colour-bar list only ever gets one grid.
     */
    ArrayList<View> commonFaceviews = new ArrayList<View>();
    ArrayList<View> vipfaceviews = new ArrayList<View>();
    ArrayList<View> caitiaoviews  = new ArrayList<View>();
    private EditText mChatInput;
    private SmileyParser mSmileyParser;
    private View mLiveFaceView;
    private String[] mSmileyTexts;
    private FaceViewPager mLiveFaceViewPager;
    private CirclePageIndicator mLiveFaceCirclePageIndicator;
    private TextView common_face;
    private TextView vip_face;
    private TextView caitiao;
    private TextView doutuTv;
    private boolean isShow= false;
    private LiveFaceGiftPagerAdapter commentfaceadapter;
    private LiveFaceGiftPagerAdapter vipfaceadapter;
    private LiveFaceGiftPagerAdapter caitiaoadapter;
    private LinearLayout ll_bug_vip;
    private TextView tv_bug_vip;
    /**
     * When false, the colour-bar tab gets no click listener, so tapping it never switches to that
     * tab.
     */
    private boolean showColorbar = true;

    /**
     * Marker views under each tab; selectface makes only the selected tab's marker visible.
     */
    View mVipIdentify;
    View mFaceIdentify;
    View mCaiTiaoIdentify;
    View mDouTuIdentify;

    private LiveBaseInterface mfragment;

    /**
     * Tab codes passed to selectface; onClick maps each tab view id to one of them.
     */
    private static final int TYPE_SLELECT_NOMAL = 0;
    private static final int TYPE_SLELECT_VIPFACE = 1;
    private static final int TYPE_SLELECT_CAITIAO = 2;
    private static final int TYPE_SLELECT_DOUTU = 3;

    /**
     * The context is later cast to MBLiveRoomActivity and to Activity, so it has to be the live
     * room activity.
     */
    public MBLiveFaceManager(LiveBaseInterface fragment,Context context,EditText editText,View liveface,boolean mshowColorbar){
        this.mContext =context;
        this.mChatInput =editText;
        this.mfragment = fragment;
        // The smiley texts are indexed by the face id that a grid cell reports in
        // setFaceContentInput.
        mSmileyParser = SmileyParser.getInstance();
        mSmileyTexts = mSmileyParser.getSmileyTexts();
        this.mLiveFaceView = liveface;
        this.showColorbar = mshowColorbar;
        // Runs last because findViewByFace reads mLiveFaceView and showColorbar, which are set
        // just above.
        findViewByFace();

    }

    private void findViewByFace(){
        mLiveFaceViewPager=  (FaceViewPager)mLiveFaceView.findViewById(R.id.live_room_face_viewpager);
        ll_bug_vip =(LinearLayout) mLiveFaceView.findViewById(R.id.ll_bug_vip) ;
        tv_bug_vip = (TextView) mLiveFaceView.findViewById(R.id.tv_bug_vip);
        mLiveFaceCirclePageIndicator = (CirclePageIndicator)mLiveFaceView.findViewById(R.id.live_room_face_viewpager_indicator);
        common_face=  (TextView)mLiveFaceView.findViewById(R.id.common_face);
        vip_face=  (TextView)mLiveFaceView.findViewById(R.id.vip_face);
        caitiao=  (TextView)mLiveFaceView.findViewById(R.id.caitiao_face);
        doutuTv  =  (TextView)mLiveFaceView.findViewById(R.id.tv_doutu_title);

        if(NsApp.isShowDouTu){
            doutuTv.setVisibility(View.VISIBLE);
        }else{
            doutuTv.setVisibility(View.GONE);
        }
        //豆图入口始终隐藏
        doutuTv.setVisibility(View.GONE);
        mVipIdentify = mLiveFaceView.findViewById(R.id.vip_face_identify);
        mFaceIdentify = mLiveFaceView.findViewById(R.id.common_face_identify);
        mCaiTiaoIdentify = mLiveFaceView.findViewById(R.id.caitiao_face_identify);
        mDouTuIdentify = mLiveFaceView.findViewById(R.id.doutu_identify);
        // Builds the adapters before the first selectface call; without them the null checks there
        // would leave the pager with no adapter.
        initContent();
        selectface(TYPE_SLELECT_NOMAL);
        common_face.setOnClickListener(this);
        vip_face.setOnClickListener(this);
        if(showColorbar){
        	caitiao.setOnClickListener(this);
        }
        doutuTv.setOnClickListener(this);   

         // Buy-VIP prompt. On confirm it hides the keyboard and clears isStopPlay on the room
         // activity. It then opens SubPageActivity with ShopFragment as its "CLASSFRAMENT" extra.
         // Cancel does nothing.
         tv_bug_vip.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Utils.remindUserDialog(mContext,"VIP表情,是否购买VIP?", Global.REMIND_USER_TYPE_SHOP, new Utils.CustomDialogListenner() {
                    @Override
                    public void confirm(String MText) {
                        Utils.hiddenKeyBoard(mContext);
                        ((MBLiveRoomActivity)mContext).isStopPlay = false;
                        Intent intent = new Intent(mContext,SubPageActivity.class);
                        intent.putExtra("CLASSFRAMENT", ShopFragment.class);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void cancle() {

                    }
                });
            }
        });        
      
    }

    /**
     * Stored as the row view's tag, so recycled rows reuse their looked-up child views instead of
     * calling findViewById again.
     */
    private final class TypeViewHold{
        public TextView typeText;
        public ImageView typeIcon;
    }
    /**
     * @描述：彩条
     *
     */
    class CaitiaoAdapter extends BaseAdapter{
        /**
         * Nine text bars; a tap sends its position (0 to 8) straight to sendCaitiaoMsg.
         */
        String[] typeName = {"冒个泡" ,"真好听" , "加油!加油" , "红心" , "太感动了" , "太强悍了" ,"你真棒","啪啪啪","赞赞赞"};
        public int getCount() {
            return typeName.length;
        }

        public Object getItem(int position) {
            return typeName[position];
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Standard recycling: only a new row inflates a layout, and every row then gets its text
         * from typeName by position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View contentView = convertView;
            TypeViewHold viewHold = null;
            if(convertView == null){
                viewHold = new TypeViewHold();
                contentView = View.inflate(mContext, R.layout.ns_live_caitiao_item, null);
                viewHold.typeText = (TextView) contentView.findViewById(R.id.type_name);
                contentView.setTag(viewHold);
            }else{
                viewHold = (TypeViewHold) convertView.getTag();
            }
            viewHold.typeText.setText(typeName[position]);
            return contentView;
        }

    }


    /**
     * Image colour bars, used only when the room type is 8. Their six positions are sent with 10
     * added.
     */
    class GifCaitiaoAdapter extends BaseAdapter{
        int[] typeID = {R.drawable.caitiao_666,R.drawable.caitiao_v587,R.drawable.caitiao_bangbangda,R.drawable.caitiao_nice,R.drawable.caitiao_fullmarks,R.drawable.caitiao_fabulous};
        public int getCount() {
            return typeID.length;
        }

        public Object getItem(int position) {
            return typeID[position];
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Same recycling scheme as CaitiaoAdapter, but it fills the icon instead of the text.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View contentView = convertView;
            TypeViewHold viewHold = null;
            if(convertView == null){
                viewHold = new TypeViewHold();
                contentView = View.inflate(mContext, R.layout.ns_live_caitiao_tianlai_item, null);
                viewHold.typeIcon = (ImageView) contentView.findViewById(R.id.type_icon);
                contentView.setTag(viewHold);
            }else{
                viewHold = (TypeViewHold) convertView.getTag();
            }
            viewHold.typeIcon.setImageResource(typeID[position]);
            return contentView;
        }

    }
    /**
     * @param selectType
     * @描述：选择表情类型
     *
     */


    public void selectface(int selectType) {
        // Hidden for every tab first; only the VIP branch below can show it again.
        ll_bug_vip.setVisibility(View.GONE);
        // Each tab is coloured by comparing against selectType, e.g. selectType 1 gives only
        // vip_face the selected colour and the other three the default.
        common_face.setTextColor(mContext.getResources().getColor(selectType==TYPE_SLELECT_NOMAL?R.color.mb_face_pancel_tab_select:R.color.mb_face_pancel_tab_default));
        vip_face.setTextColor(mContext.getResources().getColor(selectType==TYPE_SLELECT_VIPFACE?R.color.mb_face_pancel_tab_select:R.color.mb_face_pancel_tab_default));
        caitiao.setTextColor(mContext.getResources().getColor(selectType==TYPE_SLELECT_CAITIAO?R.color.mb_face_pancel_tab_select:R.color.mb_face_pancel_tab_default));
        doutuTv.setTextColor(mContext.getResources().getColor(selectType==TYPE_SLELECT_DOUTU?R.color.mb_face_pancel_tab_select:R.color.mb_face_pancel_tab_default));
        mFaceIdentify.setVisibility(selectType==TYPE_SLELECT_NOMAL?View.VISIBLE:View.INVISIBLE);
        mVipIdentify.setVisibility(selectType==TYPE_SLELECT_VIPFACE?View.VISIBLE:View.INVISIBLE);
        mCaiTiaoIdentify.setVisibility(selectType==TYPE_SLELECT_CAITIAO?View.VISIBLE:View.INVISIBLE);
        mDouTuIdentify.setVisibility(selectType==TYPE_SLELECT_DOUTU?View.VISIBLE:View.INVISIBLE);
        // The doutu tab has no pager content, so the pager is removed from layout for it and shown
        // for the other three.
        mLiveFaceViewPager.setVisibility(selectType==TYPE_SLELECT_DOUTU?View.GONE:View.VISIBLE);
        switch (selectType) {
            case TYPE_SLELECT_NOMAL:
                if(commentfaceadapter != null){
                    mLiveFaceViewPager.setAdapter(commentfaceadapter);
                    mLiveFaceCirclePageIndicator.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_SLELECT_VIPFACE:
                // Guests and users whose VIP id is 0 see the buy bar, but the VIP pages are still
                // loaded so they can look at the faces.
                if(NsApp.mUserBase == null || NsApp.mUserBase.getVipId()==0){
                    ll_bug_vip.setVisibility(View.VISIBLE);
                }
                if(vipfaceadapter != null){
                    mLiveFaceViewPager.setAdapter(vipfaceadapter);
                    mLiveFaceCirclePageIndicator.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_SLELECT_CAITIAO:
                if(caitiaoadapter != null){
	                mLiveFaceViewPager.setAdapter(caitiaoadapter);
                    // INVISIBLE rather than GONE, so the indicator keeps its space while the
                    // single colour-bar page shows no dots.
                    mLiveFaceCirclePageIndicator.setVisibility(View.INVISIBLE);
	            }
                break;
            case TYPE_SLELECT_DOUTU:
                mLiveFaceCirclePageIndicator.setVisibility(View.GONE);
                break;
        }
        // Rebinds the indicator after every adapter swap so its dots follow the newly shown
        // adapter's pages.
        mLiveFaceCirclePageIndicator.setViewPager(mLiveFaceViewPager);
    }

    /**
     * 初始化内容
     */
    private void initContent() {
        // Ceiling division into pages of 20, e.g. 45 faces gives 45/20 = 2, and the remainder 5
        // adds one page, for 3. Each page's LiveFaceAdapter gets its page index i.
        int pagerCount = Constants.liveFaceCommonListRes.length/20;
        if(0 < Constants.liveFaceCommonListRes.length%20){
            pagerCount++;
        }
        for(int i = 0;i<pagerCount;i++){
            GridView gv = (GridView) View.inflate(mContext, R.layout.live_room_face_gridview, null);
            gv.setAdapter(new LiveFaceAdapter(mContext, i, false));
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //最后一个是 delete
                    int count = parent.getAdapter().getCount();
                    // The last cell of each page deletes. Any other cell's item id is used as an
                    // index into mSmileyTexts.
                    if(position == count - 1){
                        //delete
                        delFaceContentInput();
                    }else{
                        long faceId = parent.getAdapter().getItemId(position);
                        setFaceContentInput((int) faceId);
                    }
                }
            });
            commonFaceviews.add(gv);
        }

        // VIP faces use 21 per page, e.g. 42 faces give exactly 2 pages and 43 give 3.
        pagerCount = Constants.liveFaceVipListRes.length/21;
        if(0 < Constants.liveFaceVipListRes.length%21){
            pagerCount++;
        }
        for(int i = 0;i<pagerCount;i++){
            GridView gv = (GridView) View.inflate(mContext, R.layout.live_room_face_gridview, null);
            gv.setAdapter(new LiveFaceAdapter(mContext, i, true));
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //最后一个是 delete
                    if(NsApp.mUserBase == null || NsApp.mUserBase.getVipId()<1){
                        return;
                    }
                    int count = parent.getAdapter().getCount();
                    if(position == count - 1){
                        //delete
                        delFaceContentInput();
                    }else{
                        long faceId = parent.getAdapter().getItemId(position);
                        setFaceContentInput((int) faceId);
                    }
                }
            });
            vipfaceviews.add(gv);
        }

        // Colour bars fit on one grid, so they form a single pager page.
        GridView gv = (GridView) View.inflate(mContext, R.layout.live_room_caitiao_gridview, null);
        // Room type 8 uses the image bars in 4 columns. Any other room, or a null room info, uses
        // the text bars with the layout's own column count.
        if(mfragment.getRoomInfo() != null && mfragment.getRoomInfo().getRoomType() == 8){
            GifCaitiaoAdapter adapter = new GifCaitiaoAdapter();
            gv.setNumColumns(4);
            gv.setAdapter(adapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
                    //游客登录
                    if(NsApp.mUserBase == null){
                        Utils
                                .startLogin(
                                        (Activity) mContext,
                                        NsApp.applicationContext.getResources()
                                                .getString(R.string.live_login_audience));
                        return;
                    }
                    if(mfragment.getTalkUtil() != null){
                        // The id is the position plus 10, e.g. the third image (position 2) sends
                        // 12. The flag is true in public chat and false in private chat.
                        mfragment.getTalkUtil().sendCaitiaoMsg(position + 10,mfragment.isprivateChat()?false:true);
                    }
                }

            });
        }else{
            CaitiaoAdapter adapter = new CaitiaoAdapter();
            gv.setAdapter(adapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
                    //游客登录
                    if(NsApp.mUserBase == null){
                        Utils
                                .startLogin(
                                        (Activity) mContext,
                                        NsApp.applicationContext.getResources()
                                                .getString(R.string.live_login_audience));
                        return;
                    }
                    if(mfragment.getTalkUtil() != null){
                        // Text bars send their position unchanged, with the same public/private
                        // flag as the image branch.
                        mfragment.getTalkUtil().sendCaitiaoMsg(position, !mfragment.isprivateChat());
                    }
                }

            });
        }
        caitiaoviews.add(gv);
        // The pager adapters are built only after all page lists are filled.
        commentfaceadapter =new LiveFaceGiftPagerAdapter(commonFaceviews);
        vipfaceadapter =new LiveFaceGiftPagerAdapter(vipfaceviews);
        caitiaoadapter =new LiveFaceGiftPagerAdapter(caitiaoviews);

    }

    /**
     * Inserts the face text plus a trailing space at the cursor, passed through addSmileySpans1.
     * delFaceContentInput relies on that "] " ending to spot a whole face.
     */
    private void setFaceContentInput(int index) {
        mChatInput.getText().insert(mChatInput.getSelectionStart(),mSmileyParser.addSmileySpans1(mSmileyTexts[index] + " "));
    }

    /**
     * Backspace for the panel: it removes a whole face that ends right at the cursor, otherwise
     * one character, and does nothing when the cursor is at 0.
     */
    private void delFaceContentInput() {
        int selection = mChatInput.getSelectionStart();
        if(selection > 0){
            String text = mChatInput.getText().toString();
            if(!TextUtils.isEmpty(text)){
                String backfurther=text.substring(0, selection);
                int smileyStart = backfurther.lastIndexOf("[");
                // lastIndexOf returns -1 when "] " is absent, so smileyEnd is 1 exactly in that
                // case.
                int smileyEnd = backfurther.lastIndexOf("] ") + 2;
                if(smileyStart == -1 || smileyEnd == 1){//没找到[/]就删除最后一个字符
                    // backfurther has length selection, so this removes only the character before
                    // the cursor.
                    mChatInput.getEditableText().delete(backfurther.length()-1, selection);
                    return;
                }
                // Example "[a] xy" with the cursor at 6: "] " ends at 4, which is before 6, so
                // only "y" is deleted.
                if(smileyEnd < selection){//若最近的[/]不是表情需要删除最后一个字符[/]是其中一个
                    mChatInput.getEditableText().delete(selection-1, selection);
                    return;
                }else{//若最近的[/]是表情需要删除
                    // Example "hi[abc] " with the cursor at 8: smileyStart 2 and smileyEnd 8 equal
                    // the cursor, so "[abc] " is removed in one step.
                    mChatInput.getEditableText().delete(smileyStart, selection);
                    return;
                }
            }
        }
    }

    public boolean getIsShow() {
        return isShow;
    }

    /**
     * The colour-bar tab only reaches this method when showColorbar registered this listener on
     * it.
     */
    public void onClick(View v) {
        if(v.getId() == R.id.common_face){
            selectface(TYPE_SLELECT_NOMAL);
        }else if(v.getId() == R.id.vip_face){
            selectface(TYPE_SLELECT_VIPFACE);
        }else if(v.getId() == R.id.caitiao_face){
            selectface(TYPE_SLELECT_CAITIAO);
        }else if(v.getId() == R.id.tv_doutu_title){
            selectface(TYPE_SLELECT_DOUTU);
        }
    }

}
