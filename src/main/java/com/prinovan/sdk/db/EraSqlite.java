/*
 * Stores saved username and password pairs in a local SQLite table and returns them newest first.
 * insertData replaces any row with the same name before inserting, getAllUser reads the list back,
 * and delUser removes rows by name. Each method opens the database itself and closes it before
 * returning, so callers need nothing beyond constructing the helper.
 */
package com.prinovan.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prinovan.sdk.bean.EraUserBean;

import java.util.ArrayList;

public class EraSqlite extends SQLiteOpenHelper {
    private final static int DATABASE_VERSION = 1;
    private final static String DATABASE_NAME = "ERA_USER.db";
    private final static String TABLE_USER = "ERA_LOVE_USER";
    private final static String LOVE_ID = "_id";
    private final static String LOVE_USER_NAME = "UserName";
    private final static String LOVE_PASSWORD = "Password";
    private final static String LOVE_LOGIN_METHOD = "loginMethod";

    public EraSqlite(Context  context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters because getAllUser reads UserName at index 1 and Password at index
        // 2. Adding a column before them would shift that mapping.
        String DATABASE_CREATE = "CREATE TABLE " + TABLE_USER + "(" + LOVE_ID + " INTEGER PRIMARY KEY," + LOVE_USER_NAME + " TEXT," + LOVE_PASSWORD + " TEXT,"
                + LOVE_LOGIN_METHOD + " TEXT" + ")";
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
        // Any version change drops the table, which discards every saved account.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }

    public void insertData(String user,String pwd){
        SQLiteDatabase db =getWritableDatabase();
        ContentValues values = new ContentValues();
        Cursor cu = db.query(TABLE_USER,new String[] {LOVE_USER_NAME}, LOVE_USER_NAME+" = ?", new String[] { user },
                null, null, null);
        // Deleting the old row first keeps one row per name and gives the re-inserted account a
        // new _id, so it normally sorts to the top of getAllUser.
        if(cu.getCount()!=0){
            db.delete(TABLE_USER, LOVE_USER_NAME+" = ?", new String[]{user});
        }
        cu.close();
        values.put(LOVE_USER_NAME, user);
        values.put(LOVE_PASSWORD, pwd);
        // loginMethod is never set here, so it stays null.
        db.insert(TABLE_USER, null, values);
        db.close();
    }
    public ArrayList<EraUserBean> getAllUser(){
        ArrayList<EraUserBean> data = new ArrayList<EraUserBean>();
        SQLiteDatabase db =getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_USER + " ORDER BY " + LOVE_ID + " DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);
        // An empty table skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                EraUserBean loveUserDetail =  new EraUserBean();
                loveUserDetail.setUserName(cursor.getString(1));
                loveUserDetail.setPwd(cursor.getString(2));
                data.add(loveUserDetail);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return data;
    }

    public void delUser(String  user){
        SQLiteDatabase db =getWritableDatabase();
        db.delete(TABLE_USER,LOVE_USER_NAME +" = ?",new String[]{user});
        db.close();
    }


}
