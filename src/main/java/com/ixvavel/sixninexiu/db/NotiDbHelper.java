/*
 * Stores per-user notification records in a local SQLite database and converts them to and from
 * AnchorNotification and ActivityNotification objects. Every insert, update, delete and query is
 * scoped to the logged-in user from NsApp.mUserBase, and each one quietly does nothing (or returns
 * an empty list) when no user is set. Rows carry no external key, so updates and deletes find a
 * record by matching several text columns at once. The two list queries also add to the unread
 * counters in NsApp as they read. Callers usually share one instance through GetInstance.
 */
package com.ixvavel.sixninexiu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ActivityNotification;
import com.ixvavel.sixninexiu.bean.AnchorNotification;

import java.util.ArrayList;
import java.util.List;

public class NotiDbHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper creates this file lazily the first time getWritableDatabase is called.
     */
    public static final String DB_NAME = "notification.db";

    /**
     * Raising this number makes onUpgrade run on existing installs, which drops and recreates
     * every table and so erases all stored notifications.
     */
    public static final int DB_VERSION = 12;

    /**
     * The three tables share the column names _id, clicked, time and userid, so the per-table
     * constants hold the same strings.
     */
    public static final String TABLE_ACTIVITY_NAME = "notiactivity";
    public static final String TABLE_ANCHOR_NAME = "notianchor";
    public static final String TABLE_SYSTEM_NAME = "notisystem";
    public static final String FIELD_SYSTEM_KEYID = "_id";
    public static final String FIELD_SYSTEM_TITLE = "title";
    public static final String FIELD_SYSTEM_CONTENT = "content";
    /**
     * Clicked is stored as the text "true" or "false", not as an integer, and the read methods
     * compare it against the string "false".
     */
    public static final String FIELD_SYSTEM_CLICKED = "clicked";
    public static final String FIELD_SYSTEM_TIME = "time";
    public static final String FIELD_SYSTEM_URL= "url";
    /**
     * Holds String.valueOf of the owning user's uid, for example "1001", so that one database file
     * can keep notifications for several accounts apart.
     */
    public static final String FIELD_SYSTEM_USERID = "userid";
    public static final String FIELD_ACTIVITY_KEYID = "_id";
    public static final String FIELD_ACTIVITY_TITLE = "title";
    public static final String FIELD_ACTIVITY_IMAGE = "image";
    public static final String FIELD_ACTIVITY_CLICKED = "clicked";
    public static final String FIELD_ACTIVITY_TIME = "time";
    public static final String FIELD_ACTIVITY_URL= "url";
    public static final String FIELD_ACTIVITY_USERID = "userid";
    public static final String FIELD_ANCHOR_KEYID = "_id";
    public static final String FIELD_ANCHOR_UID = "uid";
    public static final String FIELD_ANCHOR_NICKNAME = "nickname";
    public static final String FIELD_ANCHOR_WEALTH = "wealth";
    public static final String FIELD_ANCHOR_AVATAR = "avatar";
    public static final String FIELD_ANCHOR_ROOMID = "roomid";
    public static final String FIELD_ANCHOR_ROOMTAG = "roomtag";
    public static final String FIELD_ANCHOR_AUDICE = "audice";
    public static final String FIELD_ANCHOR_STATUS = "status";
    public static final String FIELD_ANCHOR_HOSTIMAGE = "hostimage";
    public static final String FIELD_ANCHOR_CLICKED = "clicked";
    public static final String FIELD_ANCHOR_TIME = "time";
    public static final String FIELD_ANCHOR_USERID = "userid";

    /**
     * Holds the single shared helper that GetInstance hands out; it keeps the Context it was first
     * built with.
     */
    private static NotiDbHelper mInstance;

    public NotiDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Builds the helper on the first call and returns that same object afterwards; the context
     * passed on later calls is ignored.
     */
    public static NotiDbHelper GetInstance(Context context){
        if (mInstance == null)
            mInstance = new NotiDbHelper(context);
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * CREATE TABLE IF NOT EXISTS lets this run both on a fresh database and after dropTable
     * without failing.
     */
    private void createTable(SQLiteDatabase db){
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SYSTEM_NAME +
                "( " + FIELD_SYSTEM_KEYID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                FIELD_SYSTEM_URL + " text," +
                FIELD_SYSTEM_TITLE +" text," +
                FIELD_SYSTEM_CONTENT +" text," +
                FIELD_SYSTEM_TIME + " text," +
                FIELD_SYSTEM_CLICKED + " text," +
                FIELD_SYSTEM_USERID + " text)");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ACTIVITY_NAME +
                "( " + FIELD_ACTIVITY_KEYID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                FIELD_ACTIVITY_URL + " text," +
                FIELD_ACTIVITY_TITLE +" text," +
                FIELD_ACTIVITY_IMAGE +" text," +
                FIELD_ACTIVITY_TIME + " text," +
                FIELD_ACTIVITY_CLICKED + " text," +
                FIELD_ACTIVITY_USERID + " text)");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ANCHOR_NAME +
                "( " + FIELD_ANCHOR_KEYID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                FIELD_ANCHOR_UID + " text," +
                FIELD_ANCHOR_NICKNAME +" text," +
                FIELD_ANCHOR_WEALTH +" text," +
                FIELD_ANCHOR_AVATAR +" text," +
                FIELD_ANCHOR_ROOMID + " text," +
                FIELD_ANCHOR_ROOMTAG + " text," +
                FIELD_ANCHOR_AUDICE + " text," +
                FIELD_ANCHOR_STATUS + " text," +
                FIELD_ANCHOR_HOSTIMAGE + " text," +
                FIELD_ANCHOR_CLICKED + " text," +
                FIELD_ANCHOR_TIME + " text," +
                FIELD_ANCHOR_USERID + " text)");
    }

    /**
     * Any version change takes the destructive path: every table is dropped and rebuilt empty, and
     * no data is migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db);
        createTable(db);
    }

    private void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SYSTEM_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACTIVITY_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ANCHOR_NAME);
    }

    /**
     * Appends a new row on every call with no duplicate check, so saving the same notification
     * twice creates two rows.
     */
    public void insertAnchorNoti(AnchorNotification anchor) {
        if (anchor == null)
            return;
        // With no logged-in user there is no owner id to stamp on the row, so nothing is stored.
        if (NsApp.mUserBase == null)
            return;
        ContentValues values = new ContentValues();
        values.put(FIELD_ANCHOR_UID, anchor.getUid());
        values.put(FIELD_ANCHOR_NICKNAME, anchor.getName());
        values.put(FIELD_ANCHOR_WEALTH, anchor.getWealth());
        values.put(FIELD_ANCHOR_AVATAR, anchor.getAvatar());
        values.put(FIELD_ANCHOR_ROOMID, anchor.getRoomid());
        values.put(FIELD_ANCHOR_ROOMTAG, anchor.getRoomtag());
        values.put(FIELD_ANCHOR_AUDICE, anchor.getAudice());
        values.put(FIELD_ANCHOR_STATUS, anchor.getStatus());
        values.put(FIELD_ANCHOR_HOSTIMAGE, anchor.getHostimage());
        values.put(FIELD_ANCHOR_TIME, anchor.getTime());
        values.put(FIELD_ANCHOR_CLICKED, anchor.getClicked());
        values.put(FIELD_ANCHOR_USERID, String.valueOf(NsApp.mUserBase.getUid()));

        // The generated _id is not read back; later lookups locate the row by uid, time and userid
        // instead.
        getWritableDatabase().insert(TABLE_ANCHOR_NAME, null, values);
    }


    /**
     * Like insertAnchorNoti, this appends a row with no duplicate check and tags it with the
     * current user's id.
     */
    public void insertActivityNoti(ActivityNotification notification) {
        if (notification == null)
            return;
        if (NsApp.mUserBase == null)
            return;
        ContentValues values = new ContentValues();
        values.put(FIELD_ACTIVITY_TITLE, notification.getTitle());
        values.put(FIELD_ACTIVITY_CLICKED, notification.getClicked());
        values.put(FIELD_ACTIVITY_IMAGE, notification.getImageUrl());
        values.put(FIELD_ACTIVITY_TIME, notification.getTime());
        values.put(FIELD_ACTIVITY_URL, notification.getUrl());
        values.put(FIELD_ACTIVITY_USERID, String.valueOf(NsApp.mUserBase.getUid()));

        getWritableDatabase().insert(TABLE_ACTIVITY_NAME, null, values);
    }


    /**
     * Writes only the clicked column. Every row of the current user whose uid and time match is
     * changed, so duplicate rows change together.
     */
    public void updateAnchorNoti(AnchorNotification anchor){
        if (anchor == null)
            return;
        if (NsApp.mUserBase == null)
            return;
        ContentValues values = new ContentValues();
        values.put(FIELD_ANCHOR_CLICKED, anchor.getClicked());
        // The ? placeholders bind the three values as arguments, so quotes in uid or time cannot
        // alter the SQL.
        getWritableDatabase().update(TABLE_ANCHOR_NAME, values,
                FIELD_ANCHOR_UID + "=? AND " + FIELD_ANCHOR_TIME + "=? AND " + FIELD_ANCHOR_USERID + "=?",
                new String[]{anchor.getUid(),anchor.getTime(),String.valueOf(NsApp.mUserBase.getUid())});
    }

    /**
     * Marks every anchor notification of the current user as clicked. After this, getAnchors finds
     * no "false" rows and adds nothing to the unread count.
     */
    public void updateAnchorNoti(){
        if (NsApp.mUserBase == null)
            return;
        ContentValues values = new ContentValues();
        values.put(FIELD_ANCHOR_CLICKED, "true");
        getWritableDatabase().update(TABLE_ANCHOR_NAME, values,
                FIELD_ANCHOR_USERID + "=?",
                new String[]{String.valueOf(NsApp.mUserBase.getUid())});
    }

    /**
     * Finds the activity rows by title, time and user id, because the activity object carries no
     * row id, and rewrites only their clicked value.
     */
    public void updateActivityrNoti(ActivityNotification notification){
        if (notification == null)
            return;
        if (NsApp.mUserBase == null)
            return;
        ContentValues values = new ContentValues();
        values.put(FIELD_ACTIVITY_CLICKED, notification.getClicked());
        getWritableDatabase().update(TABLE_ACTIVITY_NAME, values,
                FIELD_ACTIVITY_TITLE + "=? AND " + FIELD_ACTIVITY_TIME + "=? AND " + FIELD_ACTIVITY_USERID + "=?",
                new String[]{notification.getTitle(),notification.getTime(),String.valueOf(NsApp.mUserBase.getUid())});
    }

    /**
     * Removes every row of the current user that matches this uid and time, including any
     * duplicates.
     */
    public void deleteeAnchorNoti(AnchorNotification anchor){
        if (anchor == null)
            return;
        if (NsApp.mUserBase == null)
            return;
        getWritableDatabase().delete(TABLE_ANCHOR_NAME,
                FIELD_ANCHOR_UID + "=? AND " + FIELD_ANCHOR_TIME + "=? AND " + FIELD_ANCHOR_USERID + "=?",
                new String[]{anchor.getUid(),anchor.getTime(),String.valueOf(NsApp.mUserBase.getUid())});
    }

    /**
     * Removes every activity row of the current user that matches this title and time.
     */
    public void deleteActivityrNoti(ActivityNotification notification){
        if (notification == null)
            return;
        if (NsApp.mUserBase == null)
            return;
        getWritableDatabase().delete(TABLE_ACTIVITY_NAME,
                FIELD_ACTIVITY_TITLE + "=? AND " + FIELD_ACTIVITY_TIME + "=? AND " + FIELD_ACTIVITY_USERID + "=?",
                new String[]{notification.getTitle(),notification.getTime(),String.valueOf(NsApp.mUserBase.getUid())});
    }


    /**
     * Reads all anchor rows of the current user in table order and copies each column into a new
     * AnchorNotification.
     */
    public List<AnchorNotification> getAnchors(){
        List<AnchorNotification> anchors = new ArrayList<AnchorNotification>();
        // Returns the empty list without touching the database or the unread counter.
        if (NsApp.mUserBase == null)
            return anchors;
        Cursor cursor = getWritableDatabase().rawQuery("select * from " + TABLE_ANCHOR_NAME + " where " +
                FIELD_ANCHOR_USERID + " =?", new String[]{String.valueOf(NsApp.mUserBase.getUid())});
        // On an empty result moveToFirst fails and isAfterLast is true, so the loop is skipped and
        // an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AnchorNotification anchor = new AnchorNotification();
            anchor.setUid(cursor.getString(cursor.getColumnIndex(FIELD_ANCHOR_UID)));
            anchor.setName(cursor.getString(cursor.getColumnIndex(FIELD_ANCHOR_NICKNAME)));
            anchor.setWealth(cursor.getString(cursor.getColumnIndex(FIELD_ANCHOR_WEALTH)));
            anchor.setAvatar(cursor.getString(cursor.getColumnIndex(FIELD_ANCHOR_AVATAR)));
            anchor.setRoomid(cursor.getString(cursor.getColumnIndex(FIELD_ANCHOR_ROOMID)));
            anchor.setRoomtag(cursor.getString(cursor.getColumnIndex(FIELD_ANCHOR_ROOMTAG)));
            anchor.setAudice(cursor.getString(cursor.getColumnIndex(FIELD_ANCHOR_AUDICE)));
            anchor.setStatus(cursor.getString(cursor.getColumnIndex(FIELD_ANCHOR_STATUS)));
            anchor.setHostimage(cursor.getString(cursor.getColumnIndex(FIELD_ANCHOR_HOSTIMAGE)));
            anchor.setTime(cursor.getString(cursor.getColumnIndex(FIELD_ANCHOR_TIME)));
            anchor.setClicked(cursor.getString(cursor.getColumnIndex(FIELD_ANCHOR_CLICKED)));
            anchors.add(anchor);
            // Adds to NsApp.unreadAnchors without resetting it first. For example, three rows with
            // two marked "false" raise the counter by 2 on each call.
            if (anchor.getClicked().equals("false"))
                NsApp.unreadAnchors++;
            cursor.moveToNext();
        }
        cursor.close();
        return anchors;
    }

    /**
     * Mirrors getAnchors for the activity table: it builds one ActivityNotification per row of the
     * current user.
     */
    public List<ActivityNotification> getActivities(){
        List<ActivityNotification> acts = new ArrayList<ActivityNotification>();
        if (NsApp.mUserBase == null){
            return acts;
        }
        // Writes the current uid to the error log under the tag "lop" each time this runs.
        Log.e("lop", NsApp.mUserBase.getUid()+"");
        Cursor cursor = getWritableDatabase().rawQuery("select * from " + TABLE_ACTIVITY_NAME + " where " +
                FIELD_ACTIVITY_USERID + " =?", new String[]{String.valueOf(NsApp.mUserBase.getUid())});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ActivityNotification act = new ActivityNotification();
            act.setImageUrl(cursor.getString(cursor.getColumnIndex(FIELD_ACTIVITY_IMAGE)));
            act.setTitle(cursor.getString(cursor.getColumnIndex(FIELD_ACTIVITY_TITLE)));
            act.setUrl(cursor.getString(cursor.getColumnIndex(FIELD_ACTIVITY_URL)));
            act.setTime(cursor.getString(cursor.getColumnIndex(FIELD_ACTIVITY_TIME)));
            act.setClicked(cursor.getString(cursor.getColumnIndex(FIELD_ACTIVITY_CLICKED)));
            acts.add(act);
            // Each unclicked row adds one to NsApp.unreadActivities, which is added to rather than
            // replaced.
            if (act.getClicked().equals("false"))
                NsApp.unreadActivities++;
            cursor.moveToNext();
        }
        cursor.close();
        return acts;
    }
}
