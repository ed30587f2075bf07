/*
 * Stores and looks up, per phone number, an original ring and a show ring in the tb_ring table of
 * the db_ring database. The constructor opens a writable connection through RingDbHelper, which
 * creates the table on first use.
 */
package com.obraren.callshow.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class RingDao {
    public static final String DB_NAME = "db_ring";
    public static final String TABLE_NAME = "tb_ring";
    private SQLiteDatabase database;

    public RingDao(Context context) {
        RingDbHelper helper = new RingDbHelper(context);
        database = helper.getWritableDatabase();
    }

    //查找表并返回RingRecord结果
    public RingRecord findByPhone(String num){
        // A record is returned even when nothing matches, with every field left null.
        RingRecord record = new RingRecord();
        String[] columns = new String[]{
                RingDbConstants.RingColumns.COLUMN_PHONE_NUM,
                RingDbConstants.RingColumns.COLUMN_ORIGINAL_RING,
                RingDbConstants.RingColumns.COLUMN_SHOW_RING
        };
        String selection =  RingDbConstants.RingColumns.COLUMN_PHONE_NUM + " = ?";
        String[] selectionArgs = {num};
        Cursor  cursor = database.query(TABLE_NAME,columns,selection,selectionArgs,null,null,null);
        //解析cursor
        while (cursor.moveToNext()){
            // The phone number is the primary key, so at most one row matches; the loop copies
            // that row into the record.
            String phoneNum = cursor.getString(cursor.getColumnIndex(RingDbConstants.RingColumns.COLUMN_PHONE_NUM));
            String originRing = cursor.getString(cursor.getColumnIndex(RingDbConstants.RingColumns.COLUMN_ORIGINAL_RING));
            String showRign = cursor.getString(cursor.getColumnIndex(RingDbConstants.RingColumns.COLUMN_SHOW_RING));
            record.setPhoneNum(phoneNum);
            record.setOriginalRing(originRing);
            record.setShowRing(showRign);
        }
        // The cursor is closed before returning, while the database connection stays open for
        // later calls.
        cursor.close();
        return record;

    }

    public void save(RingRecord ringRecord){
        ContentValues values = new ContentValues();
        values.put(RingDbConstants.RingColumns.COLUMN_PHONE_NUM, ringRecord.getPhoneNum());
        values.put(RingDbConstants.RingColumns.COLUMN_ORIGINAL_RING, ringRecord.getOriginalRing());
        values.put(RingDbConstants.RingColumns.COLUMN_SHOW_RING, ringRecord.getShowRing());
        // CONFLICT_REPLACE makes save an upsert: saving a number that already exists replaces its
        // whole row, so a null ring overwrites the stored one.
        database.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
