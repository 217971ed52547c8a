/*
 * Defines the contract that a live-room screen offers to its helper classes. It covers showing and
 * hiding the recent-chat and private-chat panels, and switching between public and private talk.
 * It also covers the input box and soft keyboard, and gift, heart and share actions. Finally it
 * gives access to room data, the view pager, the chat fragment and the gift, talk and game
 * managers. Implementations keep a public and a private chat target user that the matching set and
 * get pairs read and write.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;

import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.fragment.ChatFragment;

import java.util.ArrayList;

public interface LiveBaseInterface {



    boolean goneLatelyChatUserView();           //隐藏 最近聊天人的列表

    void showLatelyChatUserView();              //展示 最近聊天人的列表
    void setTabSelect(int id);
    void startTitleTabAnim();
    void setViewpagerSelect1Chat();
    void setViewpagerSelect2Chat();


    boolean getShowMsgStatus();                 //获取消息显示的状态

    void shareRoom();                           //分享
    void setPublicTalk();                       //点击 公屏聊天
    void setPrivateTalk();
    void showInputEdittext(String userName);    //点出输入框
    void showZodiacBets();
    void setHeartNum(String heartNum);
    void showHeart(int heartCount);

    void chatListToTop(boolean isFinish);
    void showGift();

    void addToData(UserBase object);
    void chatListToBottom();

    int getKeyHeight();                                 //获取软键盘高度
    boolean isKeyShow();

    void isOnkeyBoradListener(boolean listener);

    /**
     * Public and private targets are set separately; setting one does not change what the other
     * getter returns.
     */
    void setPublicChatObject(UserBase privateChatTextID);
    void setPrivateChatObject(UserBase privateChatTextID);
    UserBase getPublicChatObject();
    UserBase getPrivateChatObject();
    void showPrivateChatView(UserBase privateChatTextID);
    boolean isprivateChat();
    void gonePrivateChatView();                         //隐藏 私聊的界面
    View getCurrentView();
    String getRoomId();
    Activity getContext();
    RoomInfo getRoomInfo();
    void addToSendGiftData(UserBase object);
    ArrayList<UserBase> getmToData();
    ViewPager getViewPager();
    LiveGiftManager getLiveGiftManager();
    UserBase getmUser();
    ViewStub getmLuckDrawStub();
    TalkUtil getTalkUtil();
    void finish();
    GameClientManager getGameClient();
    ChatFragment getChatFragment();
}
