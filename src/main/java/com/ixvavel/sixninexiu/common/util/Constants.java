/*
 * Holds request URLs built on one host, the advertise image directory and the face drawable
 * tables. Static fields initialize from top to bottom, so the directory is created right after its
 * path is set, and the combined face table is built only after both source tables exist. Moving
 * liveFaceListRes above them would pass nulls to concat.
 */
package com.ixvavel.sixninexiu.common.util;

import android.os.Environment;

import com.nineshow.nineshowsdk.R;

import java.io.File;

/**
 * 常量：接口地址、文件目录、表情资源
 */
public class Constants {

	/**
	 * Every URL below is this host plus a path, so changing the host moves all of them.
	 */
	private static final String API_HOST = "http://api.liveshow.example";

	/** 我的守护 */
	public static final String HTTP_GET_GUARD = API_HOST + "/ucenter/my/myGuard";
	/** 我的座驾 */
	public static final String HTTP_GET_USRER_CARS = API_HOST + "/user/getcar";
	/** 直播间送爱心 */
	public static final String LIVECHAT_SEND_LOVER = API_HOST + "/send/sendlover";
	/** 直播间送星星 */
	public static final String LIVECHAT_SEND_STAR = API_HOST + "/send/sendstar";
	/** 送礼 */
	public static final String LIVE_NEW_SEND_GIFT = API_HOST + "/send/sendgift";
	/** 飞屏 */
	public static final String LIVE_SEND_FLYWORD = API_HOST + "/send/flyword";
	/** 喇叭 */
	public static final String LIVE_SEND_LOUDSPEAKER = API_HOST + "/send/loudspeaker";
	/** 用户的礼物库存 */
	public static final String LIVE_USER_GIFT = API_HOST + "/user/giftStock";

	/** 广告图片目录 */
	public static final String ADVERTISE_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/nslive/advertise/";

	static {
		// Runs once when the class loads. mkdirs also creates any missing parent folders and does
		// nothing when the directory already exists. The external storage path is read at that
		// moment and stays fixed for the life of the process.
		new File(ADVERTISE_FILE_PATH).mkdirs();
	}

	/** 普通表情，表情码 [#imgface1#] 至 [#imgface87#] */
	public static final Integer[] liveFaceCommonListRes = {
			R.drawable.live_face_1, R.drawable.live_face_2, R.drawable.live_face_3, R.drawable.live_face_4, R.drawable.live_face_5, R.drawable.live_face_6,
			R.drawable.live_face_7, R.drawable.live_face_8, R.drawable.live_face_9, R.drawable.live_face_10, R.drawable.live_face_11, R.drawable.live_face_12,
			R.drawable.live_face_13, R.drawable.live_face_14, R.drawable.live_face_15, R.drawable.live_face_16, R.drawable.live_face_17, R.drawable.live_face_18,
			R.drawable.live_face_19, R.drawable.live_face_20, R.drawable.live_face_21, R.drawable.live_face_22, R.drawable.live_face_23, R.drawable.live_face_24,
			R.drawable.live_face_25, R.drawable.live_face_26, R.drawable.live_face_27, R.drawable.live_face_28, R.drawable.live_face_29, R.drawable.live_face_30,
			R.drawable.live_face_31, R.drawable.live_face_32, R.drawable.live_face_33, R.drawable.live_face_34, R.drawable.live_face_35, R.drawable.live_face_36,
			R.drawable.live_face_37, R.drawable.live_face_38, R.drawable.live_face_39, R.drawable.live_face_40, R.drawable.live_face_41, R.drawable.live_face_42,
			R.drawable.live_face_43, R.drawable.live_face_44, R.drawable.live_face_45, R.drawable.live_face_46, R.drawable.live_face_47, R.drawable.live_face_48,
			R.drawable.live_face_49, R.drawable.live_face_50, R.drawable.live_face_51, R.drawable.live_face_52, R.drawable.live_face_53, R.drawable.live_face_54,
			R.drawable.live_face_55, R.drawable.live_face_56, R.drawable.live_face_57, R.drawable.live_face_58, R.drawable.live_face_59, R.drawable.live_face_60,
			R.drawable.live_face_61, R.drawable.live_face_62, R.drawable.live_face_63, R.drawable.live_face_64, R.drawable.live_face_65, R.drawable.live_face_66,
			R.drawable.live_face_67, R.drawable.live_face_68, R.drawable.live_face_69, R.drawable.live_face_70, R.drawable.live_face_71, R.drawable.live_face_72,
			R.drawable.live_face_73, R.drawable.live_face_74, R.drawable.live_face_75, R.drawable.live_face_76, R.drawable.live_face_77, R.drawable.live_face_78,
			R.drawable.live_face_79, R.drawable.live_face_80, R.drawable.live_face_81, R.drawable.live_face_82, R.drawable.live_face_83, R.drawable.live_face_84,
			R.drawable.live_face_85, R.drawable.live_face_86, R.drawable.live_face_87};

	/** VIP 表情，表情码从 [#imgface88#] 起 */
	public static final Integer[] liveFaceVipListRes = {
			R.drawable.live_face_88, R.drawable.live_face_89, R.drawable.live_face_90, R.drawable.live_face_91, R.drawable.live_face_92, R.drawable.live_face_93,
			R.drawable.live_face_94, R.drawable.live_face_95, R.drawable.live_face_96, R.drawable.live_face_97, R.drawable.live_face_98, R.drawable.live_face_99,
			R.drawable.live_face_100, R.drawable.live_face_101, R.drawable.live_face_102, R.drawable.live_face_103, R.drawable.live_face_104, R.drawable.live_face_105,
			R.drawable.live_face_106, R.drawable.live_face_107, R.drawable.live_face_108};

	/** 全部表情：普通在前，VIP 在后 */
	public static final Integer[] liveFaceListRes = concat(liveFaceCommonListRes, liveFaceVipListRes);

	/**
	 * Copies a into positions 0 to a.length-1 and places b right after it. With 87 common and 21
	 * VIP faces the result has 108 entries, so code [#imgfaceN#] maps to index N-1; for example,
	 * imgface88 maps to index 87, the first VIP face.
	 */
	private static Integer[] concat(Integer[] a, Integer[] b) {
		Integer[] all = new Integer[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		// Using a.length as the destination offset puts the VIP faces directly after the common
		// ones, with no gap.
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
