/*
 * Drives an emoji panel for a comment text field. On the first show, the panel is inflated from a
 * ViewStub. After that it is only toggled between visible and gone. Inflation builds one GridView
 * page per 20 faces, wraps the pages in a pager adapter and binds the page indicator. Tapping a
 * face inserts its smiley text as spans at the cursor. Tapping a page's last cell deletes
 * backwards, removing a whole face token when the cursor sits at its end. isShow mirrors the
 * visibility set by the show and hide methods.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.LiveFaceAdapter;
import com.ixvavel.sixninexiu.adapter.LiveFaceGiftPagerAdapter;
import com.ixvavel.sixninexiu.lib.indicator.CirclePageIndicator;
import com.ixvavel.sixninexiu.view.FaceViewPager;

import java.util.ArrayList;

public class DynamicCommentLiveFaceManager {
    private Context mContext;
    private ViewStub mLiveFaceStub;
    private EditText mChatInput;

    private View mLiveFaceView;
    private FaceViewPager mLiveFaceViewPager;
    private LinearLayout ll_bug_vip;

    private CirclePageIndicator mLiveFaceCirclePageIndicator;

    private LiveFaceGiftPagerAdapter commentfaceadapter;

    private SmileyParser mSmileyParser;
    private String[] mSmileyTexts;
    ArrayList<View> commonFaceviews = new ArrayList<View>();

    private boolean isShow = false;

    public DynamicCommentLiveFaceManager(Context context, EditText chatInput, ViewStub liveFaceStub) {
        super();
        mContext = context;
        mChatInput = chatInput;
        mLiveFaceStub = liveFaceStub;

        mSmileyParser = SmileyParser.getInstance();
        mSmileyTexts = mSmileyParser.getSmileyTexts();
    }

    /**
     * 显示表情布局
     */
    public void showLiveFaceView() {
        Utils.hiddenKeyBoard(mContext);
        // ViewStub.inflate works only once, so the inflated view is kept and later calls just make
        // it visible again; view lookup and page building also run only on that first inflate.
        if (mLiveFaceView == null) {
            mLiveFaceStub.setLayoutResource(R.layout.live_room_face);
            mLiveFaceView = mLiveFaceStub.inflate();
            findViewByFace();
        } else {
            mLiveFaceView.setVisibility(View.VISIBLE);
        }
        isShow = true;
    }

    /**
     * 隐藏表情布局
     *
     * @return
     */
    public boolean goneFaceView() {
        // Returns true only when it actually hid a visible panel; a panel never inflated or
        // already gone leaves isShow untouched and returns false.
        if (mLiveFaceView != null && mLiveFaceView.getVisibility() == View.VISIBLE) {
            mLiveFaceView.setVisibility(View.GONE);
            isShow = false;
            return true;
        }
        return false;
    }

    /**
     * 初始化布局
     */
    private void findViewByFace() {
        mLiveFaceViewPager = (FaceViewPager) mLiveFaceView.findViewById(R.id.live_room_face_viewpager);
        ll_bug_vip = (LinearLayout) mLiveFaceView.findViewById(R.id.ll_bug_vip);
        ll_bug_vip.setVisibility(View.GONE);
        mLiveFaceCirclePageIndicator = (CirclePageIndicator) mLiveFaceView
                .findViewById(R.id.live_room_face_viewpager_indicator);
        // 去掉购买VIP座驾按钮
        mLiveFaceView.findViewById(R.id.face_ll).setVisibility(View.GONE);
        // initContent must run before selectface, because selectface installs the pager adapter
        // only when commentfaceadapter already exists.
        initContent();
        selectface(0);
    }

    private void selectface(int position) {
        if (position == 0 && commentfaceadapter != null) {

            mLiveFaceViewPager.setAdapter(commentfaceadapter);
            mLiveFaceCirclePageIndicator.setVisibility(View.VISIBLE);
        }
        mLiveFaceCirclePageIndicator.setViewPager(mLiveFaceViewPager);
    }

    private void initContent() {
        // Page count is the ceiling of the face count over 20 per page, e.g. 45 faces give 2 + 1 =
        // 3 pages and 40 faces give exactly 2.
        int pageNum = Constants.liveFaceCommonListRes.length / 20 + (Constants.liveFaceCommonListRes.length % 20 > 0 ? 1 : 0);
        for (int i = 0; i < pageNum; i++) {
            GridView mGridView = (GridView) View.inflate(mContext, R.layout.live_room_face_gridview, null);
            mGridView.setAdapter(new LiveFaceAdapter(mContext, i, false));
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 最后一项为删除键
                    if (position == parent.getAdapter().getCount() - 1) {
                        delFaceContentInput();
                    } else {
                        // The adapter's item id, not the grid position, is used as the index into
                        // mSmileyTexts.
                        long itemId = parent.getAdapter().getItemId(position);
                        setFaceContentInput((int) itemId);
                    }
                }
            });
            commonFaceviews.add(mGridView);
        }

        commentfaceadapter = new LiveFaceGiftPagerAdapter(commonFaceviews);
    }

    private void setFaceContentInput(int faceid) {
        // Each face goes in at the cursor as its text plus a trailing space; delFaceContentInput
        // relies on that "] " ending to find where a face token stops.
        mChatInput.getText().insert(mChatInput.getSelectionStart(),
                mSmileyParser.addSmileySpans1(mSmileyTexts[faceid] + " "));
    }

    /**
     * 判断删除哪种表情
     */
    private void delFaceContentInput() {
        int currentPosition = mChatInput.getSelectionStart();
        // A cursor at 0 has nothing before it, so nothing is deleted.
        if (currentPosition > 0) {
            CharSequence cs = mChatInput.getText().toString();
            if (TextUtils.isEmpty(cs)) {
                return;
            }
            String subText = cs.toString().substring(0, currentPosition);
            int lastIndex = subText.lastIndexOf("[");
            int lastIndex1 = subText.lastIndexOf("] ") + 2;
            // No "[" before the cursor, or no "] " (lastIndexOf gives -1, so lastIndex1 is 1),
            // means no face token to remove, so only the character before the cursor goes;
            // subText.length() equals currentPosition here.
            if (lastIndex == -1 || lastIndex1 == 1) {
                mChatInput.getEditableText().delete(subText.length() - 1, currentPosition);
                return;
            }
            // If the last "] " ends before the cursor, plain text follows the face and one
            // character is deleted; otherwise the span from "[" to the cursor goes. E.g. "hi[ab] "
            // with cursor 7 gives lastIndex 2 and lastIndex1 7, so 2..7 removes "[ab] "; "hi[ab]
            // x" with cursor 8 deletes only "x".
            if (lastIndex1 < currentPosition) {
                mChatInput.getEditableText().delete(currentPosition - 1, currentPosition);
            } else {
                mChatInput.getEditableText().delete(lastIndex, currentPosition);
            }

        }
    }

    public boolean getIsShow() {
        return isShow;
    }
}
