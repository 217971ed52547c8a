/*
 * Pairs the voice-request popup's view with its presenter. The presenter's task methods run the
 * server calls, and the view's matching methods, whose names start with "re", receive the results
 * with the same bean and list position.
 */
package com.ixvavel.sixninexiu.adapter.contract;

import android.view.View;

import com.ixvavel.sixninexiu.adapter.MoreVoiceAnchorAdapter;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;

import java.util.List;

public interface LiveVoicePopupContract {
    interface PopupView extends BaseView<PopupPresenter> {
        /**
         * count is an item count, isErr marks a failed load, and userInfos is the current request
         * list.
         */
        void reRequestList(int count,boolean isErr,List<MoreVoiceUserInfo> userInfos);
        void reHangUp(MoreVoiceUserInfo bean,int pos);
        void reAnswer(MoreVoiceUserInfo bean,int pos);
        void reCloseVoice(MoreVoiceUserInfo bean,int pos);
        void reOpenVoice(MoreVoiceUserInfo bean,int pos);



    }
    /**
     * T bounds the bean type; each task receives the bean together with its list position.
     */
    interface PopupPresenter<T extends MoreVoiceUserInfo> extends BasePresenter {
        void prepareDataTask(MoreVoiceAnchorAdapter mVideoLiveAloneGuardAdapter, View loadingLayout,List<MoreVoiceUserInfo> mUserInfos);
        void hangUpPrepareTask(T bean,int pos);
        void answerPrepareTask(T bean,int pos);
        void closeVoice(T bean, int pos);
        void openVoice(T bean, int pos,String uId);

    }

}
