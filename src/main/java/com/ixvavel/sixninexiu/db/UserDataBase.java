/*
 * Keeps the signed-in user's profile and the gift catalogue in two SQLite tables, passing most
 * values through Utils.stringEncode on write and Utils.stringDecode on read. One shared instance,
 * built on the first getInstance call, opens a writable database through MainDbHelper, and every
 * method uses that database until close drops the instance; the next getInstance call then opens a
 * fresh one. The userinfo table is kept to one row: the save methods clear it before inserting,
 * the readers take only the first row, and updateUserBase overwrites every row. Gift rows carry a
 * groups number, which getGiftInfoMap uses to rebuild the per-group lists that saveGiftInfo2
 * flattens into rows.
 */
package com.ixvavel.sixninexiu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDataBase
{
	/**
	 * The shared instance; it is null until getInstance first runs, and again after close.
	 */
	private static UserDataBase instance;
	private SQLiteDatabase db;
	private MainDbHelper helper;

	/**
	 * Private so that callers go through getInstance; it opens the database here, so building the
	 * instance does disk work.
	 */
	private UserDataBase(Context context)
	{
		helper = new MainDbHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * Only the context from the first call, or the first call after close, is used; later calls
	 * ignore their context while an instance exists.
	 */
	public static UserDataBase getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new UserDataBase(context);
		}
		return instance;
	}

	public void close()
	{
		if (db != null)
			db.close();
		if (helper != null)
			helper.close();
		// Clearing the static reference makes the next getInstance build a new helper and database
		// instead of returning this closed one.
		instance = null;
	}

	/**
	 * Replaces the stored user with base, taking the password from psw rather than from base; a
	 * null base returns before anything is deleted, so the old row is kept.
	 */
	public void saveUserBase(UserBase base, String psw, String openId, String third)
	{
		Log.e("poi", "poi");
		if (base == null)
			return;
		Log.e("po", "po");

		// Emptying the table first keeps userinfo at one row, which the readers rely on because
		// they read only the first row.
		db.delete("userinfo", null, null);

		ContentValues values = new ContentValues();
		values.put("uid", Utils.stringEncode("" + base.getUid()));
		values.put("uname", Utils.stringEncode(base.getUsername()));
		values.put("accountid", Utils.stringEncode(base.getAccountid()));
		// Unlike the other fields, nickname and wealthlevel are stored as given, so getUserBase
		// reads them back without decoding.
		values.put("nickname", base.getNickname());
		values.put("sex", Utils.stringEncode(base.getSex()));
		values.put("avatar", Utils.stringEncode(base.getAvatarUrl120()));
		values.put("money", Utils.stringEncode("" + base.getMoney()));
		values.put("tokencoin", Utils.stringEncode("" + base.getTokencoin()));
		values.put("vipId", Utils.stringEncode("" + base.getVipId()));
		values.put("viplevel", Utils.stringEncode("" + base.getViplevel()));
		values.put("carId", Utils.stringEncode("" + base.getCarId()));
		values.put("wealthlevel", Integer.valueOf(base.getWealthlevel()));
		values.put("data", Utils.stringEncode(psw));
		values.put("data1", Utils.stringEncode(base.getToken()));
		values.put("ipenid", Utils.stringEncode(openId));
		values.put("third", Utils.stringEncode(third));
		values.put("phone", Utils.stringEncode(base.getPhone()));
		values.put("rid", Utils.stringEncode(base.getRid()));

		// The due time is stored as encoded decimal text; getUserBase parses it back only when the
		// decoded text is not empty.
		values.put("stealthDueTime", Utils.stringEncode(base.getStealthDueTime() + ""));
		values.put("stealthState", base.getStealthState());
		values.put("is_anchor", base.getIs_anchor());
		db.insert("userinfo", "_id", values);
	}
	/**
	 * Works like the four-argument save, except that the password comes from base.getPassword().
	 */
	public void saveUserBase(UserBase base, String openId, String third)
	{
		Log.e("poi", "poi");
		if (base == null)
			return;
		Log.e("po", "po");

		db.delete("userinfo", null, null);

		ContentValues values = new ContentValues();
		values.put("uid", Utils.stringEncode("" + base.getUid()));
		values.put("uname", Utils.stringEncode(base.getUsername()));
		values.put("accountid", Utils.stringEncode(base.getAccountid()));
		values.put("nickname", base.getNickname());
		values.put("sex", Utils.stringEncode(base.getSex()));
		values.put("avatar", Utils.stringEncode(base.getAvatarUrl120()));
		values.put("money", Utils.stringEncode("" + base.getMoney()));
		values.put("tokencoin", Utils.stringEncode("" + base.getTokencoin()));
		values.put("vipId", Utils.stringEncode("" + base.getVipId()));
		values.put("viplevel", Utils.stringEncode("" + base.getViplevel()));
		values.put("carId", Utils.stringEncode("" + base.getCarId()));
		values.put("wealthlevel", Integer.valueOf(base.getWealthlevel()));
		values.put("data", Utils.stringEncode(base.getPassword()));
		values.put("data1", Utils.stringEncode(base.getToken()));
		values.put("ipenid", Utils.stringEncode(openId));
		values.put("third", Utils.stringEncode(third));
		values.put("phone", Utils.stringEncode(base.getPhone()));
		values.put("rid", Utils.stringEncode(base.getRid()));
		values.put("stealthDueTime", Utils.stringEncode(base.getStealthDueTime() + ""));
		values.put("stealthState", base.getStealthState());
		values.put("is_anchor", base.getIs_anchor());
		db.insert("userinfo", "_id", values);
	}

	/**
	 * After this, getUserBase returns null, and getUserName and getUserPassword return empty
	 * strings.
	 */
	public void deleteUserBase()
	{
		db.delete("userinfo", null, null);
	}

	/**
	 * Appends one gift row under the given group and keeps earlier rows. groups is stored as a
	 * plain integer so the reader can order by it, while every other field is encoded text. The
	 * insert is skipped when db is null.
	 */
	public void saveGiftInfo(GiftInfo info, int groups)
	{
		ContentValues values = new ContentValues();
		values.put("gid", Utils.stringEncode(info.getGid() + ""));
		values.put("isshow", Utils.stringEncode(info.getIsshow() + ""));
		values.put("name", Utils.stringEncode(info.getName() + ""));
		values.put("position", Utils.stringEncode(info.getPosition() + ""));
		values.put("price", Utils.stringEncode(info.getPrice() + ""));
		values.put("profit", Utils.stringEncode(info.getProfit() + ""));
		values.put("quantity", Utils.stringEncode(info.getQuantity() + ""));
		values.put("restype", Utils.stringEncode(info.getRestype() + ""));
		values.put("tab", Utils.stringEncode(info.getTab() + ""));
		values.put("target", Utils.stringEncode(info.getTarget() + ""));
		values.put("type", Utils.stringEncode(info.getType() + ""));
		values.put("usemeans", Utils.stringEncode(info.getUsemeans() + ""));
		values.put("x", Utils.stringEncode(info.getX() + ""));
		values.put("y", Utils.stringEncode(info.getY() + ""));
		values.put("groups", Integer.valueOf(groups));
		values.put("resource", Utils.stringEncode(info.getResource() + ""));
		if (this.db != null)
		{
			this.db.insert("gift", "_id", values);
		}
	}
	/**
	 * Writes every gift in the map in one transaction with one compiled statement, using each map
	 * key as the row's groups value. If any insert throws, setTransactionSuccessful is never
	 * reached and endTransaction rolls back all the rows. Existing rows are not removed, so
	 * repeating a call with the same map stores every gift twice.
	 */
	public void saveGiftInfo2(HashMap<Integer, List<GiftInfo>> map)
	{
		String sql = "insert into gift(gid,isshow,name,position,price,profit,quantity,restype,tab,target,type,usemeans,x,y,groups,resource) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// Compiled once and rebound for each gift; each bind overwrites the previous gift's value
		// in that slot.
		SQLiteStatement stat = db.compileStatement(sql);
		db.beginTransaction();
		try
		{
		for (Integer key : map.keySet())
		{
			List<GiftInfo> list = map.get(key);
			for (GiftInfo info : list)
			{
				stat.bindString(1, Utils.stringEncode(info.getGid() + ""));
				stat.bindString(2, Utils.stringEncode(info.getIsshow() + ""));
				stat.bindString(3, Utils.stringEncode(info.getName() + ""));
				stat.bindString(4, Utils.stringEncode(info.getPosition() + ""));
				stat.bindString(5, Utils.stringEncode(info.getPrice() + ""));
				stat.bindString(6, Utils.stringEncode(info.getProfit() + ""));
				stat.bindString(7, Utils.stringEncode(info.getQuantity() + ""));
				stat.bindString(8, Utils.stringEncode(info.getRestype() + ""));
				stat.bindString(9, Utils.stringEncode(info.getTab() + ""));
				stat.bindString(10, Utils.stringEncode(info.getTarget() + ""));
				stat.bindString(11, Utils.stringEncode(info.getType() + ""));
				stat.bindString(12, Utils.stringEncode(info.getUsemeans() + ""));
				stat.bindString(13, Utils.stringEncode(info.getX() + ""));
				stat.bindString(14, Utils.stringEncode(info.getY() + ""));
				stat.bindLong(15, key.intValue());
				stat.bindString(16, Utils.stringEncode(info.getResource() + ""));
				stat.executeInsert();
			}
		}
		db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
			// Placed in the finally block so that the statement is released when an insert fails
			// as well.
			stat.close();
		}
	}
	public void deleteGiftAll()
	{
		db.delete("gift", null, null);
	}

	/**
	 * Rebuilds the group-to-gifts map by reading rows sorted by groups and starting a new list
	 * each time the groups value changes. For rows with groups 1, 1, 2: the first row moves g from
	 * 0 to 1 while the list is empty, so nothing is stored; the third row stores the two-gift list
	 * under 1; the final put stores the last list under 2.
	 */
	public Map<Integer, List<GiftInfo>> getGiftInfoMap()
	{
		Cursor cursor = db.rawQuery("select * from gift order by groups", null);
		Map<Integer, List<GiftInfo>> map = new HashMap<Integer, List<GiftInfo>>();
		// g starts at 0, so rows whose groups value is 0 add to the first list without starting a
		// new one.
		int g = 0;
		List<GiftInfo> list = new ArrayList<GiftInfo>();
		while (cursor.moveToNext())
		{
			int gruops = cursor.getInt(cursor.getColumnIndex("groups"));
			if (g != gruops)
			{
				// Skips storing the empty starting list when the first row's group is not 0.
				if (!list.isEmpty())
					map.put(g, list);
				list = new ArrayList<GiftInfo>();
				g = gruops;
			}
			GiftInfo info = new GiftInfo();
			// The tab is taken from the groups column, not from the stored tab column.
			info.setTab(gruops);
			// Each numeric field is decoded and then parsed; text that is not a valid integer
			// throws NumberFormatException out of this method before the cursor is closed.
			info.setGid(Integer.parseInt(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("gid")))));
			info.setIsshow(Integer.parseInt(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("isshow")))));
			info.setName(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("name"))));
			info.setPosition(Integer.parseInt(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("position")))));
			info.setPrice(Integer.parseInt(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("price")))));
			info.setProfit(Integer.parseInt(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("profit")))));
			info.setQuantity(Integer.parseInt(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("quantity")))));
			info.setRestype(Integer.parseInt(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("restype")))));
			info.setTarget(Integer.parseInt(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("target")))));
			info.setType(Integer.parseInt(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("type")))));
			info.setUsemeans(Integer.parseInt(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("usemeans")))));
			info.setX(Integer.parseInt(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("x")))));
			info.setY(Integer.parseInt(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("y")))));
			info.setResource(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("resource"))));
			list.add(info);
		}
		// Stores the last group's list; when the table has no rows, this puts an empty list under
		// key 0.
		map.put(g, list);
		cursor.close();
		return map;
	}

	/**
	 * Returns null when userinfo has no rows, and otherwise a UserBase filled from the first row.
	 */
	public UserBase getUserBase()
	{
		Cursor cursor = null;
		UserBase user = null;
		try
		{
			cursor = db.rawQuery("select * from userinfo", null);
			if (cursor.moveToNext())
			{
				user = new UserBase();
				user.setUid(Long.parseLong(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("uid")))));
				user.setUsername(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("uname"))));
				user.setAccountid(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("accountid"))));
				user.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
				user.setSex(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("sex"))));
				user.setAvatarUrl120(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("avatar"))));
				// Read directly as integers, matching the columns that the save methods write
				// without encoding.
				user.setWealthlevel(cursor.getInt(cursor.getColumnIndex("wealthlevel")));
				user.setMoney(Long.parseLong(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("money")))));
				user.setTokencoin(Long.parseLong(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("tokencoin")))));
				user.setVipId(Integer.parseInt(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("vipId")))));
				user.setViplevel(Integer.parseInt(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("viplevel")))));
				user.setCarId(Integer.parseInt(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("carId")))));
				user.setToken(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("data1"))));
				user.setPassword(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("data"))));
				user.setOpenId(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("ipenid"))));
				user.setThird(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("third"))));
				user.setPhone(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("phone"))));
				user.setRid(Utils.stringDecode(cursor.getString(cursor.getColumnIndex("rid"))));
				user.setStealthState(cursor.getInt(cursor.getColumnIndex("stealthState")));
				user.setIs_anchor(cursor.getInt(cursor.getColumnIndex("is_anchor")));
				// When the decoded text is empty, the stealth due time is left unset.
				String s = Utils.stringDecode(cursor.getString(cursor.getColumnIndex("stealthDueTime")));
				if (!TextUtils.isEmpty(s))
					user.setStealthDueTime(Long.parseLong(s));
			}
		}
		catch (Exception e)
		{
			// a failing read returns whatever was filled in so far
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return user;
	}

	/**
	 * Returns the decoded password from the first row, or an empty string when no user is stored.
	 */
	public String getUserPassword()
	{
		Cursor cursor = db.rawQuery("select data from userinfo", null);
		String password = "";
		if (cursor.moveToNext())
		{
			password = Utils.stringDecode(cursor.getString(0));
		}
		cursor.close();
		return password;
	}
	/**
	 * Follows the same pattern as getUserPassword, for the uname column.
	 */
	public String getUserName()
	{
		Cursor cursor = db.rawQuery("select uname from userinfo", null);
		String name = "";
		if (cursor.moveToNext())
		{
			name = Utils.stringDecode(cursor.getString(0));
		}
		cursor.close();
		return name;
	}
	/**
	 * Passes no where clause, so every userinfo row is overwritten; it neither clears nor inserts,
	 * so nothing is written when no row exists.
	 */
	public void updateUserBase(UserBase base)
	{
		ContentValues values = getUpdateContentValues(base);
		db.update("userinfo", values, null, null);
	}
	
	/**
	 * Builds the same columns as the save methods, but takes the open id, third and password from
	 * base itself.
	 */
	public ContentValues getUpdateContentValues(UserBase base)
	{
		ContentValues values = new ContentValues();
		values.put("uid", Utils.stringEncode(base.getUid() + ""));
		values.put("uname", Utils.stringEncode(base.getUsername()));
		values.put("accountid", Utils.stringEncode(base.getAccountid()));
		values.put("nickname", base.getNickname());
		values.put("sex", Utils.stringEncode(base.getSex()));
		values.put("avatar", Utils.stringEncode(base.getAvatarUrl120()));
		values.put("money", Utils.stringEncode(base.getMoney() + ""));
		values.put("tokencoin", Utils.stringEncode(base.getTokencoin() + ""));
		values.put("vipId", Utils.stringEncode(base.getVipId() + ""));
		values.put("viplevel", Utils.stringEncode(base.getViplevel() + ""));
		values.put("carId", Utils.stringEncode(base.getCarId() + ""));
		values.put("wealthlevel", base.getWealthlevel());
		values.put("data", Utils.stringEncode(base.getPassword()));
		values.put("data1", Utils.stringEncode(base.getToken()));
		values.put("ipenid", Utils.stringEncode(base.getOpenId()));
		values.put("third", Utils.stringEncode(base.getThird()));
		values.put("phone", Utils.stringEncode(base.getPhone()));
		values.put("rid", Utils.stringEncode(base.getRid()));
		values.put("stealthDueTime", Utils.stringEncode(base.getStealthDueTime() + ""));
		values.put("stealthState", base.getStealthState());
		values.put("is_anchor", base.getIs_anchor());
		
		return values;
	}

}
