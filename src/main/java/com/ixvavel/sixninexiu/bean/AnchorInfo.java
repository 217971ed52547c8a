/*
 * Mutable, serializable data holder for one anchor's profile, room, follow, ranking and media
 * fields. Every accessor just stores or returns its field with no checks, so null strings, null
 * lists and any int or long value are kept as given. The class is also embedded in other beans
 * here: Dynamic holds one as the poster, and MoreTypeAnthorList groups lists of them by category.
 * toString prints all of the fields for logging.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 主播信息
 * 
 */
public class AnchorInfo implements Serializable {

	/**
	 * Fixed version id that Java serialization checks on read; a stream written with a different
	 * id fails to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Separate from isfollow, fans and fanscount; no setter updates one from another, so they can
	 * disagree.
	 */
	private int follow_num;
	private String familyBadge;
	private int is_friend;
	private String city;// 家乡
	private String accountid;
	private String groupnick;// 家族名称
	private int tag;
	private int is_black;
	private String pktype;
	private int dan;
	private int grade;
	private int gradeStar;
	private int isTop;
	private int is_love;
	private int rank;
	/**
	 * A long, unlike the int fanscount; the two are independent fields and neither is derived from
	 * the other.
	 */
	private long fans;
	private long score;
	private String video_flow;
	private String video_domain;
	private int winnum;
	/**
	 * Stored by reference, so changes a caller makes to the list show up here. It is null until
	 * set. Serializing this object also serializes the list and each GuardEntity, and writeObject
	 * throws NotSerializableException if any of them is not Serializable.
	 */
	private List<GuardEntity> guardList;
	/**
	 * Kept as a String here, while Dynamic stores its addtime as a long.
	 */
	private String addtime;
	private int remindStatus;// 预约设置状态（2:未预约，0:不设置，1:即将开播提醒）
	private int isplay;
	/**
	 * Counts are set independently; guardcount is not computed from guardList's size.
	 */
	private int guardcount;// 守护数
	private int dynamiccount;// 动态数
	private int photocount;// 图片数
	private int fanscount;// 粉丝数
	private int creditLevel;//用户等级
	private int isfollow;//是否关注
	/**
	 * Room and user ids are Strings here, while ConnectVoiceLianMaiInfo uses int rid and uid
	 * values, so moving between the two needs parsing.
	 */
	private String rid;//房间ID
	private String uid;//用户ID
	private String nickname;//用户昵称
	private int status;//主播状态
	private long timeLength;//主播开播时间
	private String ownernickname;//房主昵称
	private String headimage;//头像
	private String image;//封面
	private String phonehallposter;//封面
	/**
	 * A String, not a number: arithmetic or comparison needs parsing, which throws
	 * NumberFormatException on null or non-numeric text.
	 */
	private String usercount;//房间人数
	private int roomType;//房间类型
	private int recommend;//房间是否是推荐位
	private String province;//主播所在地
	private int sort;
	private String opentime;
	private long credit;//信誉度
	private long hotValue;//主播人气值总和
	/**
	 * The explicit 0 equals Java's default for int, so a fresh object and one built with this
	 * initializer read the same.
	 */
	private int label=0;//牌子编号
	/**
	 * List reference that is shared with the caller and null until set; the serialization rules
	 * for guardList apply to it as well.
	 */
	private List<TaskBadge> taskBadge;
	private String headimage120;
	private String mobilelivetitle;
	private String slogan;
	private String mobileliveimg;

	private String publicnotice;

	public int getFollow_num() {
		return follow_num;
	}

	public void setFollow_num(int follow_num) {
		this.follow_num = follow_num;
	}

	public String getFamilyBadge() {
		return familyBadge;
	}

	public void setFamilyBadge(String familyBadge) {
		this.familyBadge = familyBadge;
	}

	public int getIs_friend() {
		return is_friend;
	}

	public void setIs_friend(int is_friend) {
		this.is_friend = is_friend;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public String getGroupnick() {
		return groupnick;
	}

	public void setGroupnick(String groupnick) {
		this.groupnick = groupnick;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getIs_black() {
		return is_black;
	}

	public void setIs_black(int is_black) {
		this.is_black = is_black;
	}

	public String getPktype() {
		return pktype;
	}

	public void setPktype(String pktype) {
		this.pktype = pktype;
	}

	public int getDan() {
		return dan;
	}

	public void setDan(int dan) {
		this.dan = dan;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getGradeStar() {
		return gradeStar;
	}

	public void setGradeStar(int gradeStar) {
		this.gradeStar = gradeStar;
	}

	public int getIsTop() {
		return isTop;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public int getIs_love() {
		return is_love;
	}

	public void setIs_love(int is_love) {
		this.is_love = is_love;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public long getFans() {
		return fans;
	}

	public void setFans(long fans) {
		this.fans = fans;
	}

	public long getScore() {
		return score;
	}

	public void setScore(long score) {
		this.score = score;
	}

	public String getVideo_flow() {
		return video_flow;
	}

	public void setVideo_flow(String video_flow) {
		this.video_flow = video_flow;
	}

	public String getVideo_domain() {
		return video_domain;
	}

	public void setVideo_domain(String video_domain) {
		this.video_domain = video_domain;
	}

	public int getWinnum() {
		return winnum;
	}

	public void setWinnum(int winnum) {
		this.winnum = winnum;
	}

	/**
	 * Returns the stored list itself (possibly null), not a copy.
	 */
	public List<GuardEntity> getGuardList() {
		return guardList;
	}

	public void setGuardList(List<GuardEntity> guardList) {
		this.guardList = guardList;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public int getRemindStatus() {
		return remindStatus;
	}

	public void setRemindStatus(int remindStatus) {
		this.remindStatus = remindStatus;
	}

	public int getIsplay() {
		return isplay;
	}

	public void setIsplay(int isplay) {
		this.isplay = isplay;
	}

	/**
	 * The guardcount setter sits further down, after the media-string accessors; the pair still
	 * reads and writes the same field.
	 */
	public int getGuardcount() {
		return guardcount;
	}
	
	public String getHeadimage120() {
		return headimage120;
	}
	public void setHeadimage120(String headimage120) {
		this.headimage120 = headimage120;
	}
	public String getMobilelivetitle() {
		return mobilelivetitle;
	}
	public void setMobilelivetitle(String mobilelivetitle) {
		this.mobilelivetitle = mobilelivetitle;
	}
	public String getSlogan() {
		return slogan;
	}
	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}
	public String getMobileliveimg() {
		return mobileliveimg;
	}
	public void setMobileliveimg(String mobileliveimg) {
		this.mobileliveimg = mobileliveimg;
	}
	/**
	 * Writes only the count; guardList is left as it is.
	 */
	public void setGuardcount(int guardcount) {
		this.guardcount = guardcount;
	}

	public int getDynamiccount() {
		return dynamiccount;
	}

	public void setDynamiccount(int dynamiccount) {
		this.dynamiccount = dynamiccount;
	}

	public int getPhotocount() {
		return photocount;
	}

	public void setPhotocount(int photocount) {
		this.photocount = photocount;
	}

	public String getPublicnotice() {
		return publicnotice;
	}

	public void setPublicnotice(String publicnotice) {
		this.publicnotice = publicnotice;
	}

	public int getFanscount() {
		return fanscount;
	}

	public void setFanscount(int fanscount) {
		this.fanscount = fanscount;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getOwnernickname() {
		return ownernickname;
	}

	public void setOwnernickname(String ownernickname) {
		this.ownernickname = ownernickname;
	}

	public String getHeadimage() {
		return headimage;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
	public String getPhonehallposter() {
		return phonehallposter;
	}

	public void setPhonehallposter(String phonehallposter) {
		this.phonehallposter = phonehallposter;
	}

	public String getUsercount() {
		return usercount;
	}

	public void setUsercount(String usercount) {
		this.usercount = usercount;
	}

	public int getIsfollow() {
		return isfollow;
	}

	public void setIsfollow(int isfollow) {
		this.isfollow = isfollow;
	}

	public int getCreditLevel() {
		return creditLevel;
	}

	public void setCreditLevel(int creditLevel) {
		this.creditLevel = creditLevel;
	}

	public int getRoomType() {
		return roomType;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public int getRecommend() {
		return recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getOpentime() {
		return opentime;
	}

	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}

	public long getTimeLength() {
		return timeLength;
	}

	public void setTimeLength(long timeLength) {
		this.timeLength = timeLength;
	}
	
	public long getCredit() {
		return credit;
	}

	public void setCredit(long credit) {
		this.credit = credit;
	}
	
	public long getHotValue() {
		return hotValue;
	}

	public void setHotValue(long hotValue) {
		this.hotValue = hotValue;
	}
	
	public int getLabel() {
		return label;
	}

	public void setLabel(int label) {
		this.label = label;
	}
	
	/**
	 * Same sharing rule as getGuardList: the live list or null.
	 */
	public List<TaskBadge> getTaskBadge() {
		return taskBadge;
	}

	public void setTaskBadge(List<TaskBadge> taskBadge) {
		this.taskBadge = taskBadge;
	}

	/**
	 * Built by string concatenation, so null fields print as null, lists use their own toString,
	 * String fields appear inside single quotes and numbers appear bare. For a fresh object this
	 * gives rid='null' and label=0. Every instance field is included.
	 */
	@Override
	public String toString() {
		return "AnchorInfo{" +
				"rid='" + rid + '\'' +
				", uid='" + uid + '\'' +
				", nickname='" + nickname + '\'' +
				", ownernickname='" + ownernickname + '\'' +
				", headimage='" + headimage + '\'' +
				", image='" + image + '\'' +
				", phonehallposter='" + phonehallposter + '\'' +
				", usercount='" + usercount + '\'' +
				", isplay=" + isplay +
				", isfollow=" + isfollow +
				", creditLevel=" + creditLevel +
				", roomType=" + roomType +
				", recommend=" + recommend +
				", province='" + province + '\'' +
				", status=" + status +
				", sort=" + sort +
				", opentime='" + opentime + '\'' +
				", timeLength=" + timeLength +
				", credit=" + credit +
				", hotValue=" + hotValue +
				", label=" + label +
				", publicnotice='" + publicnotice + '\'' +
				", fanscount=" + fanscount +
				", city='" + city + '\'' +
				", familyBadge='" + familyBadge + '\'' +
				", is_friend=" + is_friend +
				", follow_num=" + follow_num +
				", guardcount=" + guardcount +
				", dynamiccount=" + dynamiccount +
				", groupnick='" + groupnick + '\'' +
				", taskBadge=" + taskBadge +
				", accountid='" + accountid + '\'' +
				", tag=" + tag +
				", photocount=" + photocount +
				", headimage120='" + headimage120 + '\'' +
				", mobilelivetitle='" + mobilelivetitle + '\'' +
				", slogan='" + slogan + '\'' +
				", mobileliveimg='" + mobileliveimg + '\'' +
				", is_black=" + is_black +
				", remindStatus=" + remindStatus +
				", addtime='" + addtime + '\'' +
				", guardList=" + guardList +
				", winnum=" + winnum +
				", video_flow='" + video_flow + '\'' +
				", video_domain='" + video_domain + '\'' +
				", pktype='" + pktype + '\'' +
				", dan=" + dan +
				", grade=" + grade +
				", gradeStar=" + gradeStar +
				", fans=" + fans +
				", score=" + score +
				", rank=" + rank +
				", is_love=" + is_love +
				", isTop=" + isTop +
				'}';
	}
}
