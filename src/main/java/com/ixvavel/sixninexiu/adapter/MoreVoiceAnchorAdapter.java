/*
 * Binds rows of MoreVoiceUserInfo in a BaseMultiItemQuickAdapter with the single item type 0.
 * convert loads the head image, or the mystery icon for stealth users, then sets name and level
 * icon. It resets the five action containers to a default where only answer shows and registers
 * their clicks. It then picks a state from connectStatus and isVoice. The show/hide helpers work
 * through the helper field that convert sets, so they act on the row being bound.
 */
package com.ixvavel.sixninexiu.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.common.util.Utils;

import java.util.List;

public class MoreVoiceAnchorAdapter extends BaseMultiItemQuickAdapter<MoreVoiceUserInfo, MoreVoiceAnchorAdapter.ApplicationHolder> {

    /**
     * Holder of the row currently in convert. The public visibility helpers read it, so calling
     * them outside convert changes the last bound row.
     */
    private ApplicationHolder helper;

    public MoreVoiceAnchorAdapter(List<MoreVoiceUserInfo> data) {
        super(data);
        // Only type 0 is registered, matching the single case in convert, so items must report
        // type 0.
        addItemType(0, R.layout.popup_more_voice_anchor_item);
    }


    @Override
    protected void convert(ApplicationHolder helper, MoreVoiceUserInfo item) {
        this.helper = helper;
        switch (helper.getItemViewType()) {
            case 0:
                if (item.getIsStealth() == 0) {
                    // Reloads only when the URL differs from the one stored in the tag. Stealth
                    // sets a fixed icon and clears the tag so the real image loads again later.
                    if (helper.civ_iamge_head.getTag() == null || !helper.civ_iamge_head.getTag().equals(item.headImage)) {
                        NsApp.displayImage(helper.civ_iamge_head, item.headImage);
                        helper.civ_iamge_head.setTag(item.headImage);
                    }
                } else {
                    helper.civ_iamge_head.setImageResource(R.drawable.sendgift_mystery_head_icon);
                    helper.civ_iamge_head.setTag(null);
                }
                // Resets every action container before choosing a state, because holders are
                // recycled. Clicks on all five ids go to the adapter's child click listener.
                helper.setText(R.id.tv_name, item.userName)
                        .setImageResource(R.id.iv_level_icon, Utils.getUserLevelDrawable(item.uLevel))
                        .setVisible(R.id.cl_voice, false).setVisible(R.id.cl_voice_open, false)
                        .setVisible(R.id.cl_voice_close, false).setVisible(R.id.cl_hangup, false)
                        .setVisible(R.id.cl_answer, true).addOnClickListener(R.id.cl_voice)
                        .addOnClickListener(R.id.cl_voice_open).addOnClickListener(R.id.cl_hangup)
                        .addOnClickListener(R.id.cl_answer).addOnClickListener(R.id.cl_voice_close);
                // connectStatus 1 shows hang-up plus a voice control: isVoice 0 gives the open
                // state and any other value gives the close state. Any other status shows only
                // answer.
                if (item.getConnectStatus() == 1) {
                    hangupVisible();
                    if (item.isVoice == 0) {
                        voiceOpenVisible();
                    } else {
                        voiceCloseVisible();
                    }
                } else {
                    answerVisible();
                }

                break;
        }
    }

    /**
     * Sets the same three views both directly and again through helper.setVisible by id.
     */
    public void voiceCloseVisible() {
        helper.clVoice.setVisibility(View.VISIBLE);
        helper.clVoiceOpen.setVisibility(View.GONE);
        helper.clVoiceClose.setVisibility(View.VISIBLE);
        helper.setVisible(R.id.cl_voice, true);
        helper.setVisible(R.id.cl_voice_open, false);
        helper.setVisible(R.id.cl_voice_close, true);
    }


    public void voiceOpenVisible() {
        helper.clVoice.setVisibility(View.VISIBLE);
        helper.clVoiceClose.setVisibility(View.GONE);
        helper.clVoiceOpen.setVisibility(View.VISIBLE);
    }


    /**
     * Hides every control except answer.
     */
    public void answerVisible() {
        helper.clAnswer.setVisibility(View.VISIBLE);
        helper.clHangup.setVisibility(View.GONE);
        helper.clVoice.setVisibility(View.GONE);
        helper.clVoiceOpen.setVisibility(View.GONE);
        helper.clVoiceClose.setVisibility(View.GONE);
    }

    public void hangupVisible() {
        helper.clHangup.setVisibility(View.VISIBLE);
        helper.clAnswer.setVisibility(View.GONE);
    }


    public class ApplicationHolder extends BaseViewHolder {

        ImageView civ_iamge_head;
        ConstraintLayout clAnswer;
        ConstraintLayout clHangup;
        ConstraintLayout clVoice;
        ConstraintLayout clVoiceOpen;
        ConstraintLayout clVoiceClose;


        public ApplicationHolder(View view) {
            super(view);
            clVoice = view.findViewById(R.id.cl_voice);
            clAnswer = view.findViewById(R.id.cl_answer);
            clVoiceOpen = view.findViewById(R.id.cl_voice_open);
            clVoiceClose = view.findViewById(R.id.cl_voice_close);
            clHangup = view.findViewById(R.id.cl_hangup);
            civ_iamge_head = view.findViewById(R.id.civ_iamge_head);
        }
    }

}
