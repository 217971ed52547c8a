/*
 * Holds the action strings that parts of the app use to name broadcasts, so that a sender and a
 * receiver agree on one shared text. The class has only public static final String constants and
 * no behavior. A receiver such as NaviceDialogUtils adds these constants to its IntentFilter and
 * compares each incoming action with equals. Each value must therefore be unique, and only the
 * string value decides a match, not the constant's name.
 */
package com.ixvavel.sixninexiu.common.util;

public class NSReceiverAction {

	/**
	 * NaviceDialogUtils receives this action and closes the dialog from showOneRmbArGiftDialog if
	 * it is showing. The value ends in "succes" and is matched exactly as written.
	 */
	public static final String ACTION_ON_AR_PAY_SUCCES = "action_on_ar_pay_succes";  //在线和开播时选择支付成功
	/**
	 * The value is spelled "action_refersh". Senders and filters must use this constant rather
	 * than retyping the text, because a literal spelled another way would never match.
	 */
	public static final String ACTION_REFRESH = "action_refersh"; //刷新
	public static final String ACTION_CLOSEING_FRAGMENT = "action_closeing_fragment"; //关闭MessageFragment
	public static final String ACTION_GIFT_DOWN = "action_gift_down"; //关闭礼物
	public static final String ACTION_GIFT_UP = "action_gift_up";//打开礼物
	public static final String ACTION_FOLLOW_CHANGE = "action_follow_change";//关注改变
	public static final String ACTION_ATTENTION_SUCCESS = "action_attention_success"; //关注成功
	public static final String ACTION_LOGIN_SUCCESS = "action_login_success"; //登录成功
	public static final String ACTION_NEED_PAUSE_PLAYER = "action_needpause_player";//播放暂停
	public static final String REFERSH_BADGE = "action_refersh_badge";//刷新座驾
	public static final String ACTION_CLOSEING_LIVEROOM = "action_closeing_liveroom"; //离开直播间
	public static final String ACTION_GOTOCLOSE_LIVEROOM = "action_gotoclose_liveroom";
	public static final String ACTION_SWITCH_NETWORK = "action_switch_network";
	public static final String ACTION_PHONE_CACEL = "action_phone_cacel";
	public static final String ACTION_PHONE_COMEIN = "action_phone_comein";
	public static final String ACTION_GUARD_SUCCESS = "act_guard_success";// 守护成功
	public static final String ACTION_GUARD_PAY_DIALOG = "act_guard_pay_dialog";// 守护支付
	public static final String ACTION_FANS_PAY_SUCCESS = "act_love_fans_pay_success";// 靓号支付成功
	public static final String ACTION_CLICK_LUCK= "action_click_luck";//幸运广播礼物点击
	public static final String ACTION_HIDE_BACKGROUND_VIEW = "action_hide_background_view";//点击背景
	public static final String ACTION_SHOW_BACKGROUND_VIEW = "action_show_background_view";//点击背景
	public static final String ACTION_HOTNEW_CANCLEREPLACE = "action_hotnew_canclereplace";//点击热门的时候取消串频道
	public static final String REFERSH_MESSAGE_CENTER = "action_refersh_message_center";//更新消息中心图标
	public static final String DYNAMIC_PRAISE = "com.nineshow.dynamic.praise";//动态点赞
	public static final String DYNAMIC_COMMENT = "com.nineshow.dynamic.comment";//动态评论
	public static final String TIPS_START_DOWNLOAD = "tips_start_download_apk";
	public static final String HIDE_FOOTER_AND_SHOW_CLICKBG = "action_hide_footer_and_show_clickbg";
	public static final String SELECT_IMAGE_RETURN = "select_image_return";//图片预览之后返回的广播
	public static final String HIDE_AUDIENCE_VIEW = "action_hide_audience_view";//握手是否显示观众席
	/**
	 * This and the next two use a dotted form instead of the lowercase underscore form of most
	 * values here. Whatever the form, the exact text is what filters compare.
	 */
	public static final String LOGOUT_ACTION = "com.nineshow.logout";// 用户退出的广播请在这里发
	public static final String LOGIN_ACTION = "com.nineshow.login";// 用户登录的广播请在这里收
	public static final String LOGINING_ACTION = "com.nineshow.logining";
	public static final String SHOW_AND_HIDDEN_TABHOST = "com.nineshow.maintabactivity";

	public static final String ACTION_HOME_PAGE_DRAW_OPTION="action_home_page_draw_option";//每日抽奖是否打开轮盘
	public static final String AR_SPECIAL_EFFECTS = "ar_special_effects";//礼物大动画播放结束标识
	public static final String PK_VIDEO_SCREEEN_CONTROL = "pk_video_screen_control";//Pk视频控制最大化最小化控制
	public static final String ACTION_MB_PLAYER_STATUS = "act_mb_play_status";// 播放器的状态
	public static final String ACTION_MB_PLAY_CONTROL = "act_mb_play_control";// 播放器的控制
	public static final String ACTION_MB_PK_PLAYER_CONTROL= "act_mb_pk_play_control";// 播放器的控制
	public static final String ACTION_MB_PK_STATUS_CONTROL= "act_mb_pk_status_control";// 播状态
	public static final String CUT_SCREEN_TYPE= "cut_screen_type";// 分屏显示控制
	public static final String START_NJ_GAME_IN_MAINTAB= "start_nj_game_in_maintab";
	public static final String ACTION_MBLIVE_BACK= "action_mblive_back";
	public static final String ACTION_HIDE_MBLIVE_CLOSE_BTN= "action_hide_mblive_close_btn";
	public static final String ACTION_SHOW_MBLIVE_CLOSE_BTN= "action_show_mblive_close_btn";
	/**
	 * NaviceDialogUtils sends this with status code 0 and a null bundle when its novice dialog is
	 * dismissed before goGainCoin has run. Receivers must not read extras from it.
	 */
	public static final String ACTION_MBLIVE_NAVICE = "navice_layout_dismiss";// 新秀礼包
	/**
	 * NaviceDialogUtils reads an int extra named "number" from this broadcast and shows it as the
	 * coin amount. The bundle must be non-null; if the key is missing, getInt yields 0.
	 */
	public static final String ACTION_PAY_NAVICE = "navice_pay_succeed";//新秀礼包消息
	public static final String ACTION_BUY_DOUTU_REFRESH = "by_doutu_refersh";//购买限时斗图后刷新列表和设置
	public static final String MBLIVE_ENTER_ZEGO_ROOM = "mb_live_enter_zego";
	/**
	 * Unlike the app-defined names around it, this is the same text as the Android system's
	 * volume-change action. A filter registered with the system for it would also see platform
	 * volume broadcasts.
	 */
	public static final String MBLIVE_VOLUME_CHANGE = "android.media.VOLUME_CHANGED_ACTION";
	public static final String ACTION_REFRESH_SOUNDS_ROOM_LIST = "action_sounds_room_list";
	public static final String ACTION_PK_QUALIFYING_GO_SHARE = "pk_go_share";
	public static final String ACTION_PK_QUALIFYING_GO_LUCKY = "pk_go_lucky";
	public static final String ACTION_PK_QUALIFYING_GO_PAY = "pk_go_pay";// PK靓号支付按钮
	public static final String ACTION_PK_QUALIFYING_GO_PK = "pk_go_pk";// 免费PK
	public static final String ACTION_PK_DIALOG_BTN_CLICK = "pk_dialog_btn_click";// PK dialog点击按钮
	public static final String TURNTABLE_SHOW_POPUP = "turntable_show_popup";// 显示幸运转盘积分夺宝PK
	public static final String ACTION_PK_HOME_UPDATE_NEWFLAG = "pk_home_update_newflag";// 刷新pk标志
	public static final String NSLIVE_LOGINSUCCESS="nslive_loginresult";
	public static final String NSLIVE_PAYESULT="nslive_payesult";
	public static final String CLICK_HOME_ANCHOR="click_home_anchor";
	public static final String ACTION_HIDE_CHAT_AND_FOOTER_VIEW="action_hide_chat_and_footer_view";
	public static final String ACTION_SHOW_CHAT_AND_FOOTER_VIEW="action_show_chat_and_footer_view";
	public static final String PK_IMMORTAL_WATER_VISIBLE="pk_immortal_water_visible";
	public static final String PK_IMMORTAL_WATER_INVISIBLE="pk_immortal_water_invisible";
	public static final String REFRESH_USER_INFO="refresh_user_info";
	public static final String ACTION_SHOW_PK_CHARGE_HUODONG="show_pk_charge_huodong";
	public static final String DYNAMIC_SQUARE_REFERSH_ACTION="android.dynamic.square.refersh";	//刷新动态页面
	public static final String ACTION_SHOW_TRUE_LOVE = "show_true_love";

	public static final String ACTION_MAIN_PAGE_DOUBLE_CLICK = "action_main_page_double_click";
	public static final String END_THE_PK = "end_the_pk";
	public static final String ENTER_VOICE_ROOM = "enter_voice_room";
	public static final String ENTER_VOICE_ROOM_SUCCESS = "enter_voice_room_michael_success";
	//语音连麦用户关闭广播
	public static final String ACTION_VOICE_CLOSE_COMMAND = "nineshow_voice_off";
}
