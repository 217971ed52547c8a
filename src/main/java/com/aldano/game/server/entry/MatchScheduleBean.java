/*
 * Models a day-paged match schedule in three levels. The outer bean holds three day values and a
 * list of ListBean groups, each ListBean holds a time and its ListdataBean rows, and each
 * ListdataBean holds one match with its teams, scores, status, stream ids, display item type and
 * an optional banner list. All three classes are Serializable and nested statically, and apart
 * from ListdataBean's id-based equality they only store and return what they are given.
 */
package com.aldano.game.server.entry;

import android.support.annotation.Nullable;

import com.aldano.game.future.video.entry.MatchBannerBean;

import java.io.Serializable;
import java.util.List;

public class MatchScheduleBean implements Serializable {

	/**
	 * The day fields are long, but their setters take int, which Java widens on assignment. A
	 * value outside the int range can only reach these fields by some path other than the setters.
	 */
	private long preday;
	private long nowday;
	private long nextday;
	private List<ListBean> list;

	public long getPreday() {
		return preday;
	}

	/**
	 * The parameter is int while the getter returns long, so this property's getter and setter
	 * types differ.
	 */
	public void setPreday(int preday) {
		this.preday = preday;
	}

	public long getNowday() {
		return nowday;
	}

	public void setNowday(int nowday) {
		this.nowday = nowday;
	}

	public long getNextday() {
		return nextday;
	}

	public void setNextday(int nextday) {
		this.nextday = nextday;
	}

	public List<ListBean> getList() {
		return list;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	/**
	 * Static nested, so it needs no outer instance and can be built and serialized on its own.
	 */
	public static class ListBean implements Serializable {

		/**
		 * Long, so it can hold values beyond the int range, unlike what the outer day setters
		 * accept.
		 */
		private long time;
		private List<ListdataBean> listdata;

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public List<ListdataBean> getListdata() {
			return listdata;
		}

		public void setListdata(List<ListdataBean> listdata) {
			this.listdata = listdata;
		}

		/**
		 * One match row. List code can tell rows apart by id alone, through the equals and
		 * hashCode below.
		 */
		public static class ListdataBean implements Serializable {

			private String id;
			private String schedule_name;
			private String status;
			private String play_time;
			private String left_team_id;
			private String right_team_id;
			private String left_team_score;
			private String right_team_score;
			private String left_team_name;
			private String left_team_pic;
			private String right_team_name;
			private String weeks;
			private String right_team_pic;
			private String game_name;
			private String replay_id;
			private String match_status;
			/**
			 * Read through getNodata rather than isNodata, and false until set.
			 */
			private boolean nodata;
			private String schedule_status;
			private String live_huya_id; //虎牙房间ID
			private String live_group_id;

			/**
			 * A plain int that defaults to 0; nothing here restricts which values a row may carry.
			 */
			private int itemtype;
			private List<MatchBannerBean> bannerlist;



			public String getSchedule_status() {
				return schedule_status;
			}

			public void setSchedule_status(String schedule_status) {
				this.schedule_status = schedule_status;
			}

			public List<MatchBannerBean> getBannerlist() {
				return bannerlist;
			}

			public void setBannerlist(List<MatchBannerBean> bannerlist) {
				this.bannerlist = bannerlist;
			}

			public int getItemtype() {
				return itemtype;
			}

			public void setItemtype(int itemtype) {
				this.itemtype = itemtype;

			}

			public String getLive_huya_id() {
				return live_huya_id;
			}

			public void setLive_huya_id(String live_huya_id) {
				this.live_huya_id = live_huya_id;
			}

			public String getLive_group_id() {
				return live_group_id;
			}

			public void setLive_group_id(String live_group_id) {
				this.live_group_id = live_group_id;
			}

			public String getWeeks() {
				return weeks;
			}

			public void setWeeks(String weeks) {
				this.weeks = weeks;
			}

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getSchedule_name() {
				return schedule_name;
			}

			public void setSchedule_name(String schedule_name) {
				this.schedule_name = schedule_name;
			}

			public String getStatus() {
				return status;
			}

			public void setStatus(String status) {
				this.status = status;
			}

			public String getPlay_time() {
				return play_time;
			}

			public void setPlay_time(String play_time) {
				this.play_time = play_time;
			}

			public String getLeft_team_id() {
				return left_team_id;
			}

			public void setLeft_team_id(String left_team_id) {
				this.left_team_id = left_team_id;
			}

			public String getRight_team_id() {
				return right_team_id;
			}

			public void setRight_team_id(String right_team_id) {
				this.right_team_id = right_team_id;
			}

			public String getReplay_id() {
				return replay_id;
			}

			public void setReplay_id(String replay_id) {
				this.replay_id = replay_id;
			}

			public String getLeft_team_score() {
				return left_team_score;
			}

			public void setLeft_team_score(String left_team_score) {
				this.left_team_score = left_team_score;
			}

			public String getRight_team_score() {
				return right_team_score;
			}

			public void setRight_team_score(String right_team_score) {
				this.right_team_score = right_team_score;
			}

			public String getLeft_team_name() {
				return left_team_name;
			}

			public void setLeft_team_name(String left_team_name) {
				this.left_team_name = left_team_name;
			}

			public String getLeft_team_pic() {
				return left_team_pic;
			}

			public void setLeft_team_pic(String left_team_pic) {
				this.left_team_pic = left_team_pic;
			}

			public String getRight_team_name() {
				return right_team_name;
			}

			public void setRight_team_name(String right_team_name) {
				this.right_team_name = right_team_name;
			}

			public String getRight_team_pic() {
				return right_team_pic;
			}

			public void setRight_team_pic(String right_team_pic) {
				this.right_team_pic = right_team_pic;
			}

			public String getGame_name() {
				return game_name;
			}

			public void setGame_name(String game_name) {
				this.game_name = game_name;
			}

			public String getMatch_status() {
				return match_status;
			}

			public void setMatch_status(String match_status) {
				this.match_status = match_status;
			}

			public void setNodata(boolean nodata) {
				this.nodata = nodata;
			}

			public boolean getNodata() {
				return nodata;
			}


			/**
			 * Two rows are equal when their ids are equal, whatever their scores, names or status,
			 * and rows with null ids equal each other. Because the check uses instanceof, a
			 * subclass instance can also equal a ListdataBean. For example, rows with id "12" and
			 * scores "1" and "3" compare equal, so List.contains or indexOf finds the old row when
			 * given the updated one.
			 */
			@Override
			public boolean equals(@Nullable Object o) {
				if (this == o) return true;
				if (!(o instanceof ListdataBean)) return false;
				ListdataBean bean = (ListdataBean) o;
				return this.id == null ? bean.getId() == null : this.id.equals(bean.getId());
			}

			/**
			 * Hashes the id alone and returns 0 when it is null, so equal rows always share a hash
			 * code and the class works as a HashMap key or HashSet element. Changing the id while
			 * a row sits in such a set stops lookups from finding it.
			 */
			@Override
			public int hashCode() {
				return id == null ? 0 : id.hashCode();
			}
		}


	}
}
