/*
 * Builds a set of robot room users from four string resources and returns a window of perDataNum
 * of them. The name resource is Base64-decoded and split on its separator; wealth levels, account
 * numbers and avatar suffixes are split the same way by index. Each user gets the same 14 badge
 * URLs. The three getRobots variants differ only in delivery: a subList view of the roomUser
 * field, a new copied list, or a subList posted from a background thread to a Handler. The wealth,
 * num and url arrays must have at least as many entries as names, and wealth and num entries must
 * parse as numbers, or the build loop throws.
 */
package com.ixvavel.sixninexiu.common.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.TaskBadge;
import com.ixvavel.sixninexiu.bean.UserBase;

import java.util.ArrayList;
import java.util.List;

public class RobotUtil {

	/**
	 * The msg.what value the threaded getRobots sets on the message that carries its result list.
	 */
	private static final int GET_ROBOT_SUCCESS = 101010;
	/**
	 * Window size; with fewer users than this, every variant yields nothing.
	 */
	private int perDataNum = 20;
	
	private ArrayList<UserBase> roomUser=new ArrayList<UserBase>();
	
	public List<UserBase> getRobots(int startPosition){
		String name = NsApp.applicationContext.getString(R.string.name);
		try {
			// If decoding fails, name keeps the raw resource text and is split as it is.
			name = new String(Base64Utils.decode(name));
		} catch (Exception e) {
			e.printStackTrace();
			NSLog.e("RobotUtil", "getString() Base64解析出错");
		}
		String wealth = NsApp.applicationContext.getString(R.string.wealth);
		String num = NsApp.applicationContext.getString(R.string.num);
		String url = NsApp.applicationContext.getString(R.string.url);

		if(TextUtils.isEmpty(name)){
			// An empty name yields null rather than an empty list.
			return null;
		}
		roomUser = new ArrayList<UserBase>();
		name = name.replace("$$$", "---");
		wealth = wealth.replace("$-", ",");
		num = num.replace("$", ",");
		
		String nameArry[] = name.split("---");
		String wealthArry[] = wealth.split(",");
		String numArry[] = num.split(",");
		String urlArry[] = url.split(",");
	
		for(int i=0;i<nameArry.length;i++){
			UserBase user = new UserBase();
			user.setNickname(nameArry[i]);
			user.setWealthlevel(Integer.valueOf(wealthArry[i]));
			user.setAccountid(numArry[i]);
			user.setHeadimage120("https://img.cdn.example/public/img/avatar/user_pho" + urlArry[i] + "_50x50.jpg");
			user.setUid(Long.valueOf(numArry[i]));
			user.setRobot(true);
			List<TaskBadge> taskBadges = new  ArrayList<TaskBadge>();
			// The 14 badge URLs come from one fixed base number plus 1 through 14.
			for (int j = 1; j <=14; j++) {
				TaskBadge taskBadge = new TaskBadge();
				taskBadge.setUrl("https://img.cdn.example/public/img/badge/" + (20150817000l + j) + "_0_B.png");
				taskBadges.add(taskBadge);
			}
			user.setTaskBadge(taskBadges);
			roomUser.add(user);
		}
		if(roomUser.size()<perDataNum){
			return null;
		}
		
		// An out-of-range start wraps by modulo: with 50 users, 120 becomes 20, giving users
		// 20..39. A negative start is not wrapped, and subList throws.
		if(startPosition>=roomUser.size()){
			startPosition = startPosition%roomUser.size();
		}
		
		// A start too near the end is clamped to the last window: with 50 users, start 45 returns
		// users 30..49.
		if(startPosition>roomUser.size()-perDataNum){
			return roomUser.subList(roomUser.size()-perDataNum, roomUser.size());
		}
		
		// The result is a view backed by roomUser, so it reflects that list, which the next call
		// replaces with a new one.
		return roomUser.subList(startPosition, startPosition+perDataNum);
		
	}

	/**
	 * 返回新建的列表，而不是 roomUser 的子视图
	 * @param startPosition
	 * @return
	 */
	public ArrayList<UserBase> getALRobots(int startPosition){
		String name = NsApp.applicationContext.getString(R.string.name);
		try {
			name = new String(Base64Utils.decode(name));
		} catch (Exception e) {
			e.printStackTrace();
			NSLog.e("RobotUtil", "getString() Base64解析出错");
		}
		String wealth = NsApp.applicationContext.getString(R.string.wealth);
		String num = NsApp.applicationContext.getString(R.string.num);
		String url = NsApp.applicationContext.getString(R.string.url);

		if(TextUtils.isEmpty(name)){
			return null;
		}
		roomUser = new ArrayList<UserBase>();
		name = name.replace("$$$", "---");
		wealth = wealth.replace("$-", ",");
		num = num.replace("$", ",");
		
		String nameArry[] = name.split("---");
		String wealthArry[] = wealth.split(",");
		String numArry[] = num.split(",");
		String urlArry[] = url.split(",");
	
		for(int i=0;i<nameArry.length;i++){
			UserBase user = new UserBase();
			user.setNickname(nameArry[i]);
			user.setWealthlevel(Integer.valueOf(wealthArry[i]));
			user.setAccountid(numArry[i]);
			user.setHeadimage120("https://img.cdn.example/public/img/avatar/user_pho" + urlArry[i] + "_50x50.jpg");
			user.setUid(Long.valueOf(numArry[i]));
			user.setRobot(true);
			List<TaskBadge> taskBadges = new  ArrayList<TaskBadge>();
			for (int j = 1; j <=14; j++) {
				TaskBadge taskBadge = new TaskBadge();
				taskBadge.setUrl("https://img.cdn.example/public/img/badge/" + (20150817000l + j) + "_0_B.png");
				taskBadges.add(taskBadge);
			}
			user.setTaskBadge(taskBadges);
			roomUser.add(user);
		}
		if(roomUser.size()<perDataNum){
			return null;
		}
		
		if(startPosition>=roomUser.size()){
			startPosition = startPosition%roomUser.size();
		}
		ArrayList<UserBase> userBases=new ArrayList<UserBase>();
		
		// Same clamping and wrapping as getRobots, but the users are copied into a new list.
		if(startPosition>roomUser.size()-perDataNum){
			for (int pos=roomUser.size()-perDataNum;pos<roomUser.size();pos++){
				userBases.add(roomUser.get(pos));
			}
			return userBases;
		}
		
		for (int pos=startPosition;pos<perDataNum+startPosition;pos++){
			userBases.add(roomUser.get(pos));
		}
		
		return userBases;
		
	}
	
	
	/**
	 * Builds the list on a new thread. On success it sends a GET_ROBOT_SUCCESS message whose obj
	 * is the window. An empty name or too few users ends the thread without sending anything, so
	 * the handler must not wait for a reply.
	 */
	public void getRobots(final int startPosition,final Handler handler){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String name = NsApp.applicationContext.getString(R.string.name);
				try {
					name = new String(Base64Utils.decode(name));
				} catch (Exception e) {
					e.printStackTrace();
					NSLog.e("RobotUtil", "getString() Base64解析出错");
				}
				String wealth = NsApp.applicationContext.getString(R.string.wealth);
				String num = NsApp.applicationContext.getString(R.string.num);
				String url = NsApp.applicationContext.getString(R.string.url);

				if(TextUtils.isEmpty(name)){
					return;
				}
				// A local list is used here, so the roomUser field is not touched from the worker
				// thread.
				ArrayList<UserBase> roomUser = new ArrayList<UserBase>();
				name = name.replace("$$$", "---");
				wealth = wealth.replace("$-", ",");
				num = num.replace("$", ",");
				
				String nameArry[] = name.split("---");
				String wealthArry[] = wealth.split(",");
				String numArry[] = num.split(",");
				String urlArry[] = url.split(",");
			
				for(int i=0;i<nameArry.length;i++){
					UserBase user = new UserBase();
					user.setNickname(nameArry[i]);
					user.setWealthlevel(Integer.valueOf(wealthArry[i]));
					user.setAccountid(numArry[i]);
					user.setHeadimage120("https://img.cdn.example/public/img/avatar/user_pho" + urlArry[i] + "_50x50.jpg");
					user.setUid(Long.valueOf(numArry[i]));
					// Unlike the other variants, these users are marked by os rather than
					// setRobot.
					user.setOs(999);//假用户 os = 999
					List<TaskBadge> taskBadges = new  ArrayList<TaskBadge>();
					for (int j = 1; j <=14; j++) {
						TaskBadge taskBadge = new TaskBadge();
						taskBadge.setUrl("https://img.cdn.example/public/img/badge/" + (20150817000l + j) + "_0_B.png");
						taskBadges.add(taskBadge);
					}
					user.setTaskBadge(taskBadges);
					roomUser.add(user);
				}
				if(roomUser.size()<perDataNum){
					return;
				}
				
				int position = startPosition;
				
				if(position>=roomUser.size()){
					position = position%roomUser.size();
				}
				
				Message msg = Message.obtain();
				msg.what = GET_ROBOT_SUCCESS;
				if(position>roomUser.size()-perDataNum){
					msg.obj = roomUser.subList(roomUser.size()-perDataNum, roomUser.size());
				}else {
					msg.obj = roomUser.subList(position, position+perDataNum);
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Serializes the given users to a JSON array with a default Gson instance.
	 */
	public String toJson(List<UserBase> user){
		Gson gson = new Gson();
		return gson.toJson(user);
	}
	
	
	/**
	 * 获取默认勋章路径
	 * @return
	 */
	public List<String> getDefaultTaskBadgeUrls(){
		// These are the same 14 URLs attached to each robot user.
		List<String> taskBadges = new  ArrayList<String>();
		for (int j = 1; j <=14; j++) {
			taskBadges.add("https://img.cdn.example/public/img/badge/" + (20150817000l + j) + "_0_B.png");
		}
		return taskBadges;
	}
	
	
	public String getBase64(){
		String name="";
		name = name.replace("$$$", "---");
		
		String base64="";
		try {
			base64 = Base64Utils.encode(name.getBytes());
		} catch (Exception e) {
		}
		return base64;
	}
	
}
