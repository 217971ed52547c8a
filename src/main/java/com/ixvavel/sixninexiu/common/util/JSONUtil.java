/*
 * Turns org.json arrays and objects from server responses into bean lists and single beans. Most
 * parse methods take the caller's list: a null list comes back as a new empty list and the array
 * is never read, while a non-null list is cleared and refilled in array order.
 * parseAnchorArrayNotClear and the add methods append without clearing, and parseAnchorFollowArray
 * only updates anchors already in the list. Missing keys become "" or 0 through the opt getters. A
 * non-object array element makes getJSONObject throw JSONException partway through, leaving the
 * list partly filled.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.CARDInfo;
import com.ixvavel.sixninexiu.bean.DeluxeRoomAnchorInfo;
import com.ixvavel.sixninexiu.bean.FamilyHallInfo;
import com.ixvavel.sixninexiu.bean.StarRichInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

	/**
	 * Appends one AnchorInfo per element without clearing, so repeated calls add up across pages.
	 * A null list returns a new empty list and the array is not read. "status" is stored as
	 * isplay, and optInt gives 0 when it is absent.
	 */
	public static List<AnchorInfo> parseAnchorArrayNotClear(
			List<AnchorInfo> dashboardList, JSONArray jsonarray)
			throws JSONException {
		if (dashboardList == null) {
			dashboardList = new ArrayList<AnchorInfo>();
		} else {
			for (int i = 0; i < jsonarray.length(); i++) {
				// getJSONObject(i) throws JSONException when the element is not an object, and the
				// anchors added before it stay in the list.
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				AnchorInfo anchor = new AnchorInfo();

				anchor.setRid(jsonobject.optString("rid"));
				anchor.setUid(jsonobject.optString("uid"));
				anchor.setNickname(jsonobject.optString("nickname"));
				anchor.setOwnernickname(jsonobject.optString("ownernickname"));
				anchor.setUsercount(jsonobject.optString("usercount"));
				anchor.setHeadimage(jsonobject.optString("headimage"));
				anchor.setImage(jsonobject.optString("image"));
				anchor.setPhonehallposter(jsonobject
						.optString("phonehallposter"));
				anchor.setIsplay(jsonobject.optInt("status"));
				// throws if "level" is missing; the value itself is not stored
				jsonobject.getJSONObject("level");

				dashboardList.add(anchor);
			}
		}
		return dashboardList;
	}

	/**
	 * Clears the caller's list, then refills it, so that reference shows only this response. Id,
	 * rid and addtime use optLong, so missing keys become 0.
	 */
	public static List<CARDInfo> parseCARDInfoArray(
			List<CARDInfo> dashboardList, JSONArray jsonarray)
			throws JSONException {
		if (dashboardList == null) {
			dashboardList = new ArrayList<CARDInfo>();
		} else {
			dashboardList.clear();
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				CARDInfo card = new CARDInfo();
				if (jsonobject != null) {
					card.setId(jsonobject.optLong("id"));
					card.setRid(jsonobject.optLong("rid"));
					card.setName(jsonobject.optString("name"));
					card.setAddtime(jsonobject.optLong("addtime"));
					card.setContent(jsonobject.optString("content"));

					card.setTime(jsonobject.optString("time"));
				}
				// The card is added even when its fields were left unset, so list positions match
				// array indexes.
				dashboardList.add(card);
			}
		}
		return dashboardList;
	}

	/**
	 * Clears and refills the list. Weight and time come from each top-level element, and every
	 * other field comes from its nested "user" object.
	 */
	public static List<DeluxeRoomAnchorInfo> parseDeluxeRoomAnchorArray(
			List<DeluxeRoomAnchorInfo> dashboardList, JSONArray jsonarray)
			throws JSONException {
		if (dashboardList == null) {
			dashboardList = new ArrayList<DeluxeRoomAnchorInfo>();
		} else {
			dashboardList.clear();
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				DeluxeRoomAnchorInfo anchor = new DeluxeRoomAnchorInfo();

				anchor.setWeight(jsonobject.optString("weight"));
				anchor.setTime(jsonobject.optString("time"));
				// getJSONObject throws JSONException when "user" is missing or not an object. The
				// list then holds only the anchors parsed before this element.
				JSONObject user = jsonobject.getJSONObject("user");

				if (user != null) {
					anchor.setUid(user.optString("uid"));
					anchor.setNickname(user.optString("nickname"));
					anchor.setAccountid(user.optString("accountid"));
					anchor.setIdentity(user.optString("identity"));
					anchor.setHeadimage(user.optString("headimage"));
					anchor.setMoney(user.optString("money"));
					anchor.setTokencoin(user.optString("tokencoin"));
					anchor.setWealth(user.optString("wealth"));
					anchor.setCredit(user.optString("credit"));

					anchor.setVipId(user.optString("vipId"));
					anchor.setViplevel(user.optString("viplevel"));
					anchor.setVipName(user.optString("vipName"));

					anchor.setCarId(user.optString("carId"));
					anchor.setCarName(user.optString("carName"));

					anchor.setGuardId(user.optString("guardId"));
					anchor.setGuardName(user.optString("guardName"));

					anchor.setLoverCard(user.optString("loverCard"));
					anchor.setStealthCard(user.optString("stealthCard"));
					anchor.setManagerlevel(user.optString("managerlevel"));

					anchor.setStar(user.optString("star"));

					anchor.setBadge(user.optString("badge"));
					anchor.setOs(user.optString("os"));
					anchor.setVideo_lineup(user.optString("video_lineup"));
					anchor.setVideo_linedown(user.optString("video_linedown"));
					anchor.setMic(user.optString("mic"));
					// rid is read from the nested user object, not from the top-level element.
					anchor.setRid(user.optString("rid"));
					anchor.setVideo_flow(user.optString("video_flow"));
				}

				dashboardList.add(anchor);
			}
		}
		return dashboardList;
	}

	/**
	 * Merges follow data into anchors already in the list rather than adding entries. For each
	 * element, it scans the whole list and sets isfollow and is_love on every anchor whose uid
	 * matches. Elements with no matching uid are ignored, and the list must be non-null. The cost
	 * is array length times list size: 20 records against 50 anchors make 1000 comparisons.
	 */
	public static List<DeluxeRoomAnchorInfo> parseAnchorFollowArray(
			List<DeluxeRoomAnchorInfo> dashboardList, JSONArray jsonarray)
			throws JSONException {

		for (int i = 0; i < jsonarray.length(); i++) {
			JSONObject jsonobject = jsonarray.getJSONObject(i);

			String uid = jsonobject.optString("uid");
			// Here "status" is kept as a string and stored as the follow flag, not as an int.
			String is_follow = jsonobject.optString("status");
			int is_love = jsonobject.optInt("is_love");
			for (int j = 0; j < dashboardList.size(); j++) {
				DeluxeRoomAnchorInfo anchor = dashboardList.get(j);
				if (anchor.getUid().equals(uid)) {
					anchor.setIsfollow(is_follow);
					anchor.setIs_love(is_love);
				}
			}
		}
		return dashboardList;
	}

	/**
	 * Clears and refills like the other parse methods. Unlike the appending variant, it stores
	 * "status" through setStatus rather than setIsplay, and it does not read ownernickname.
	 */
	public static List<AnchorInfo> parseFamilyAnchorArray(
			List<AnchorInfo> dashboardList, JSONArray jsonarray)
			throws JSONException {
		if (dashboardList == null) {
			dashboardList = new ArrayList<AnchorInfo>();
		} else {
			dashboardList.clear();
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				AnchorInfo anchor = new AnchorInfo();

				anchor.setRid(jsonobject.optString("rid"));
				anchor.setUid(jsonobject.optString("uid"));
				anchor.setNickname(jsonobject.optString("nickname"));
				anchor.setUsercount(jsonobject.optString("usercount"));
				anchor.setHeadimage(jsonobject.optString("headimage"));
				anchor.setImage(jsonobject.optString("image"));
				anchor.setPhonehallposter(jsonobject
						.optString("phonehallposter"));
				// A missing or non-numeric "status" becomes 0.
				anchor.setStatus(jsonobject.optInt("status"));

				dashboardList.add(anchor);
			}
		}
		return dashboardList;
	}

	/**
	 * Clears and refills the list. uid, totalprice, both levels and star are read as longs that
	 * default to 0, and wealth is read as a string. ListofLuxuryManager passes its non-null
	 * fields, so its calls always take this branch.
	 */
	public static List<StarRichInfo> parseStarRichArray(
			List<StarRichInfo> dashboardList, JSONArray jsonarray)
			throws JSONException {
		if (dashboardList == null) {
			dashboardList = new ArrayList<StarRichInfo>();
		} else {
			dashboardList.clear();
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				StarRichInfo anchor = new StarRichInfo();
				if (jsonobject != null) {
					anchor.setUid(jsonobject.optLong("uid"));
					anchor.setTotalprice(jsonobject.optLong("totalprice"));
					anchor.setNickname(jsonobject.optString("nickname"));
					anchor.setHeadimage(jsonobject.optString("headimage"));
					anchor.setWealth(jsonobject.optString("wealth"));
					anchor.setCredit_level(jsonobject.optLong("credit_level"));
					anchor.setWealth_level(jsonobject.optLong("wealth_level"));
					anchor.setStar(jsonobject.optLong("star"));
				}
				dashboardList.add(anchor);
			}
		}
		return dashboardList;
	}

	/**
	 * Appends to the caller's list for paging and returns nothing. A null list makes the call a
	 * no-op.
	 */
	public static void addFamilyAnchorArray(List<AnchorInfo> dashboardList,
			JSONArray jsonarray) throws JSONException {
		if (dashboardList != null) {

			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				AnchorInfo anchor = new AnchorInfo();

				anchor.setRid(jsonobject.optString("rid"));
				anchor.setUid(jsonobject.optString("uid"));
				anchor.setNickname(jsonobject.optString("nickname"));
				anchor.setUsercount(jsonobject.optString("usercount"));
				anchor.setHeadimage(jsonobject.optString("headimage"));
				anchor.setImage(jsonobject.optString("image"));
				anchor.setPhonehallposter(jsonobject
						.optString("phonehallposter"));
				anchor.setIsplay(jsonobject.optInt("status"));

				dashboardList.add(anchor);
			}
		}
	}

	/**
	 * Appending counterpart of parseFamilyArray. It also reads "value", which parseFamilyArray
	 * does not.
	 */
	public static void addFamilyArray(List<FamilyHallInfo> dashboardList,
			JSONArray jsonarray) throws JSONException {
		if (dashboardList != null) {

			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				FamilyHallInfo anchor = new FamilyHallInfo();

				anchor.setFid(jsonobject.optString("fid"));
				anchor.setUid(jsonobject.optString("uid"));
				anchor.setFname(jsonobject.optString("fname"));
				anchor.setFbackground(jsonobject.optString("fbackground"));
				anchor.setFbadge(jsonobject.optString("fbadge"));
				anchor.setFnotic(jsonobject.optString("fnotic"));
				anchor.setMembernum(jsonobject.optInt("membernum"));
				anchor.setAnchornum(jsonobject.optInt("anchornum"));
				anchor.setValue(jsonobject.optString("value"));
				anchor.setNickname(jsonobject.optString("nickname"));
				anchor.setAddtime(jsonobject.optString("addtime"));
				dashboardList.add(anchor);
			}
		}
	}

	/**
	 * Fills the given object in place and returns it, taking uid from the "fuid" key. A null
	 * argument returns a new blank FamilyHallInfo without reading the JSON. Only opt getters are
	 * used, so no JSONException is declared.
	 */
	public static FamilyHallInfo parseFamilyHallInfo(
			FamilyHallInfo familyhallinfo, JSONObject jsonobject) {
		if (familyhallinfo == null) {
			familyhallinfo = new FamilyHallInfo();
		} else {
			familyhallinfo.setFid(jsonobject.optString("fid"));
			familyhallinfo.setUid(jsonobject.optString("fuid"));
			familyhallinfo.setFname(jsonobject.optString("fname"));
			familyhallinfo.setFbackground(jsonobject.optString("fbackground"));
			familyhallinfo.setFbadge(jsonobject.optString("fbadge"));
			familyhallinfo.setFnotic(jsonobject.optString("fnotic"));
			familyhallinfo.setMembernum(jsonobject.optInt("membernum"));
			familyhallinfo.setAnchornum(jsonobject.optInt("anchornum"));
			familyhallinfo.setNickname(jsonobject.optString("nickname"));
			familyhallinfo.setAddtime(jsonobject.optString("addtime"));
		}
		return familyhallinfo;
	}

	/**
	 * Clears and refills the ad list. All four fields are strings and become "" when absent.
	 */
	public static List<AdvertiseInfo> parseAdvertiseArray(
			List<AdvertiseInfo> onlists, JSONArray jsonarray)
			throws JSONException {
		if (onlists == null) {
			onlists = new ArrayList<AdvertiseInfo>();
		} else {
			onlists.clear();
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				AdvertiseInfo advertisement = new AdvertiseInfo();

				advertisement.setId(jsonobject.optString("id"));
				advertisement.setFocus_title(jsonobject
						.optString("focus_title"));
				advertisement.setFocus_link_url(jsonobject
						.optString("focus_link_url"));
				advertisement.setFocus_pic_url(jsonobject
						.optString("focus_pic_url"));
				onlists.add(advertisement);
			}
		}
		return onlists;
	}

	/**
	 * Clears and refills the list. "value" is not read here, so each entry keeps FamilyHallInfo's
	 * default for it, unlike entries from addFamilyArray.
	 */
	public static List<FamilyHallInfo> parseFamilyArray(
			List<FamilyHallInfo> dashboardList, JSONArray jsonarray)
			throws JSONException {
		if (dashboardList == null) {
			dashboardList = new ArrayList<FamilyHallInfo>();
		} else {
			dashboardList.clear();
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				FamilyHallInfo anchor = new FamilyHallInfo();

				anchor.setFid(jsonobject.optString("fid"));
				anchor.setUid(jsonobject.optString("uid"));
				anchor.setFname(jsonobject.optString("fname"));
				anchor.setFbackground(jsonobject.optString("fbackground"));
				anchor.setFbadge(jsonobject.optString("fbadge"));
				anchor.setFnotic(jsonobject.optString("fnotic"));
				anchor.setMembernum(jsonobject.optInt("membernum"));
				anchor.setAnchornum(jsonobject.optInt("anchornum"));
				anchor.setNickname(jsonobject.optString("nickname"));
				anchor.setAddtime(jsonobject.optString("addtime"));
				dashboardList.add(anchor);
			}
		}
		return dashboardList;
	}
}
