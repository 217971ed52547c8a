/*
 * Defines the SQLite schema for three tables (gift, user info and anchor) and keeps it current
 * through SQLiteOpenHelper: the first open runs onCreate, and opening a file with an older version
 * number runs onUpgrade. Column names are public constants so other code can build queries from
 * them. createTable uses IF NOT EXISTS, so it works both for a new file and after dropTable during
 * an upgrade.
 */
package com.ixvavel.sixninexiu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvavel.sixninexiu.common.util.NSLog;

/**
 * 所有数据库的使用Helper类
 * 
 */
public class MainDbHelper extends SQLiteOpenHelper {
    /** 数据库名称*/
    public static final String DB_NAME = "nineshow.db";
    /** 数据库版本*/
    public static final int DB_VERSION = 13;
    
    /**数据库Key*/
    public static final String KEY_ID = "_id";
    
    /**礼物表字段*/
    public static final String TABLE_GIFT_NAME = "gift";
    /**标号*/
    public static final String FIELD_GIFT_GID = "gid";
    /**是否展示*/
    public static final String FIELD_GIFT_ISSHOW = "isshow";
    /**名称*/
    public static final String FIELD_GIFT_NAME = "name";
    /**资源*/
    public static final String FIELD_GIFT_RESOURCE = "resource";
    /**位置*/
    public static final String FIELD_GIFT_POSITION = "position";
    /**价格*/
    public static final String FIELD_GIFT_PRICE = "price";
    /**获益*/
    public static final String FIELD_GIFT_PROFIT = "profit";
    /**数量/频率*/
    public static final String FIELD_GIFT_QUANTITY = "quantity";
    /**资源类型*/
    public static final String FIELD_GIFT_RESTYPE = "restype";
    /**排列顺序*/
    public static final String FIELD_GIFT_TAB = "tab";
    /**使用目标的名称*/
    public static final String FIELD_GIFT_TARGET = "target";
    /**礼物类型*/
    public static final String FIELD_GIFT_TYPE = "type";
    /**使用效果*/
    public static final String FIELD_GIFT_USEMEANS = "usemeans";
    /**x轴使用位置*/
    public static final String FIELD_GIFT_X = "x";
    /**y轴使用位置*/
    public static final String FIELD_GIFT_Y = "y";
    /** 礼物列表 */
    public static final String FIELD_GIFT_GROUP = "groups";
    
    
    /**用户表字段*/
    public static final String TABLE_USER_NAME = "userinfo";
    /**用户唯一id*/
    public static final String FIELD_USER_UID = "uid";
    /**用户name*/
    public static final String FIELD_USER_USERNAME = "uname";
    /**行id*/
    public static final String FIELD_USER_ID = "_id";
    /**账户id*/
    public static final String FIELD_USER_ACCOUNTID = "accountid";
    /**昵称*/
    public static final String FIELD_USER_NICKNAME = "nickname";
    /**性别*/
    public static final String FIELD_USER_SEX = "sex";
    /**用户头像*/
    public static final String FIELD_USER_AVATAR_IMG = "avatar";
    /**金币数量*/
    public static final String FIELD_USER_MONEY = "money";
    /**点券数量*/
    public static final String FIELD_USER_TOKENCOIN = "tokencoin";
    /**vipID*/
    public static final String FIELD_USER_VIPID = "vipId";
    /**VIPLEVEL*/
    public static final String FIELD_USER_VIPLEVEL = "viplevel";
    /**CARID*/
    public static final String FIELD_USER_CARID= "carId";
    /**用户openId*/
    public static final String FIELD_USER_OPENID = "ipenid";
    /**第三方登录类型*/
    public static final String FIELD_USER_THIRD = "third";
    /**第三方登录用户昵称*/
    public static final String FIELD_USER_DATA = "data";
    /**第三方登录用户性别*/
    public static final String FIELD_USER_DATA1 = "data1";
    /**财富等级*/
    public static final String FIELD_USER_WEALTHLEVEL = "wealthlevel";
    /** 手机号 */
    public static final String FIELD_USER_PHONE = "phone";
    /** 隐身标志 */
    public static final String FIELD_USER_STEALTHSTATE = "stealthState";
    /** 是否是主播 */
    public static final String FIELD_USER_IS_ANCHOR = "is_anchor";
    /** 游客火眼金睛到期时间 */
    public static final String FIELD_USER_STEALTHDUETIME = "stealthDueTime";
    
    /** 主播房间号 */
    public static final String FIELD_USER_RID = "rid";
    
    /**
     * 主播表字段
     */
    public static final String TABLE_ANCHOR_NAME = "anchor";
    /**
     * Anchor table columns; platform is stored as integer and all the others as text.
     */
    public static final String FIELD_ANCHOR_UID = "uid";
    public static final String FIELD_ANCHOR_NICKNAME = "nickname";
    public static final String FIELD_ANCHOR_WEALTH = "wealth";
    public static final String FIELD_ANCHOR_USERTYPE = "usertype";
    public static final String FIELD_ANCHOR_AVATAR = "avatar";
    public static final String FIELD_ANCHOR_VIPTYPE = "viptype";
    public static final String FIELD_ANCHOR_PLATFORM = "platform";
    public static final String FIELD_ANCHOR_CREDIT = "credit";
    public static final String FIELD_ANCHOR_DETAIL = "detail";
    public static final String FIELD_ANCHOR_USERNUM = "usernum";
    public static final String FIELD_ANCHOR_ROOMID = "roomid";
    public static final String FIELD_ANCHOR_ROOMTAG = "roomtag";
    public static final String FIELD_ANCHOR_IMPRESS = "impress";
    public static final String FIELD_ANCHOR_AUDICE = "audice";
    public static final String FIELD_ANCHOR_TOTAL = "total";
    public static final String FIELD_ANCHOR_ISPLAY = "isplay";
    public static final String FIELD_ANCHOR_HOSTIMAGE = "hostimage";
    public static final String FIELD_ANCHOR_HOSTATTID = "hostattid";
    
    
    

    /**
     * Passes DB_NAME and DB_VERSION (13) to the helper. The file is opened on the first
     * getReadableDatabase or getWritableDatabase call, which then runs onCreate or onUpgrade.
     */
    public MainDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Builds the full current schema, including the user columns that version 12 files lack.
        createTable(db);
        NSLog.e("DB onCreate");

    }

    /**
     * SQLiteOpenHelper runs this inside a transaction, so a failing statement rolls back the whole
     * upgrade and the stored version stays at the old number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    	NSLog.e("DB onUpgrade");
        // Files older than version 12 are wiped: all three tables are dropped and rebuilt, so
        // their rows are lost. The two checks are separate, so a file at version 11 gets only the
        // rebuild, and the rebuilt user table already has the version 13 columns.
        if (oldVersion < 12) {
            dropTable(db);
            createTable(db);
        } 
        // A version 12 file keeps its rows and only gains the five user columns. An upgrade from
        // 13 or later matches neither check and changes nothing.
        if (oldVersion == 12) {
        	NSLog.e("DB onUpgrade oldVersion == 12");
            updateUserInfoDB(db);
        } 
        
    }
    
    /**
     * 创建数据表
     */
    private void createTable(SQLiteDatabase db) {
        
    	// Built by joining the constants into SQL, so renaming a constant renames the column only
    	// in newly created files; existing files keep the old name. Gift values are all text
    	// except groups, which is integer.
    	db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_GIFT_NAME+"( "+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
				FIELD_GIFT_GID+" text,"+
				FIELD_GIFT_ISSHOW+" text,"+
				FIELD_GIFT_NAME+" text,"+
				FIELD_GIFT_RESOURCE+" text,"+
				FIELD_GIFT_POSITION+" text,"+
				FIELD_GIFT_PRICE+" text,"+
				FIELD_GIFT_PROFIT+" text,"+
				FIELD_GIFT_QUANTITY+" text,"+
				FIELD_GIFT_RESTYPE+" text,"+
				FIELD_GIFT_TAB+" text,"+
				FIELD_GIFT_TARGET+" text,"+
				FIELD_GIFT_TYPE+" text,"+
				FIELD_GIFT_USEMEANS+" text,"+
				FIELD_GIFT_X+" text,"+
				FIELD_GIFT_Y+" text," +
				FIELD_GIFT_GROUP+" integer)");
    	
    	// Money and token coin are text, while wealthlevel, stealthState and is_anchor are
    	// INTEGER. The last five columns are the same ones updateUserInfoDB adds.
    	db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_USER_NAME+"( "+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
				FIELD_USER_UID+" text,"+
    			FIELD_USER_USERNAME+" text,"+
    			FIELD_USER_ACCOUNTID+" text,"+
				FIELD_USER_NICKNAME+" text,"+
				FIELD_USER_SEX+" text,"+
				FIELD_USER_AVATAR_IMG+" text,"+
    			FIELD_USER_MONEY+" text,"+
    			FIELD_USER_TOKENCOIN+" text,"+
    			FIELD_USER_VIPID+" text,"+
    			FIELD_USER_VIPLEVEL+" text,"+
    			FIELD_USER_CARID+" text,"+
    			FIELD_USER_OPENID+" text,"+
    			FIELD_USER_THIRD+" text,"+
    			FIELD_USER_DATA+" text,"+
    			FIELD_USER_DATA1+" text," +
    			FIELD_USER_WEALTHLEVEL+" INTEGER," +
    			FIELD_USER_PHONE + " text," +
    			FIELD_USER_STEALTHSTATE + " INTEGER," +
    			FIELD_USER_IS_ANCHOR + " INTEGER," +
    			FIELD_USER_STEALTHDUETIME + " text," +
    			FIELD_USER_RID + " text)");
    	
    	// Anchor columns follow the order of the anchor constants above.
    	db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_ANCHOR_NAME+"( "+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
    			FIELD_ANCHOR_UID+" text,"+
    			FIELD_ANCHOR_NICKNAME+" text,"+
    			FIELD_ANCHOR_WEALTH+" text,"+
    			FIELD_ANCHOR_USERTYPE+" text,"+
    			FIELD_ANCHOR_AVATAR+" text,"+
    			FIELD_ANCHOR_VIPTYPE+" text,"+
    			FIELD_ANCHOR_PLATFORM+" integer,"+
    			FIELD_ANCHOR_CREDIT+" text,"+
    			FIELD_ANCHOR_DETAIL+" text,"+
    			FIELD_ANCHOR_USERNUM+" text,"+
    			FIELD_ANCHOR_ROOMID+" text,"+
    			FIELD_ANCHOR_ROOMTAG+" text,"+
    			FIELD_ANCHOR_IMPRESS+" text,"+
    			FIELD_ANCHOR_AUDICE+" text,"+
    			FIELD_ANCHOR_TOTAL+" text,"+
    			FIELD_ANCHOR_ISPLAY+" text,"+
    			FIELD_ANCHOR_HOSTIMAGE+" text,"+
    			FIELD_ANCHOR_HOSTATTID+" text)");
    }
    
    /**
     * 删除数据表
     */
    private void dropTable(SQLiteDatabase db) {
        
        // IF EXISTS lets each drop run even when that table was never created.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GIFT_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ANCHOR_NAME);
    }

    
    /**
     * SQLite ALTER TABLE adds one column per statement, so each column gets its own execSQL.
     * Running this on a table that already has one of these columns throws SQLiteException.
     */
    private void updateUserInfoDB(SQLiteDatabase db){
    	db.execSQL("alter table " + TABLE_USER_NAME + " add " + FIELD_USER_PHONE + " text ");
    	// DEFAULT 0 fills this flag in rows that already exist; phone, stealthDueTime and rid
    	// start as NULL.
    	db.execSQL("alter table " + TABLE_USER_NAME + " add " + FIELD_USER_STEALTHSTATE + " INTEGER DEFAULT 0 ");
    	
    	db.execSQL("alter table " + TABLE_USER_NAME + " add " + FIELD_USER_IS_ANCHOR + " INTEGER DEFAULT 0 ");
    	
    	db.execSQL("alter table " + TABLE_USER_NAME + " add " + FIELD_USER_STEALTHDUETIME + " text ");
    	db.execSQL("alter table " + TABLE_USER_NAME + " add " + FIELD_USER_RID + " text ");
    }
}
