/*
 * SQLiteOpenHelper for the db_ring database at schema version 1; onCreate builds its single
 * tb_ring table.
 */
package com.obraren.callshow.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class RingDbHelper extends SQLiteOpenHelper {


    public RingDbHelper(@Nullable Context context ) {
        super(context, RingDao.DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(getCreateSQL());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Produces create table tb_ring(_phone_num varchar(50) primary key,_original_ring
     * varchar,_show_ring varchar). The primary key is what lets RingDao.save replace rows by
     * number.
     */
    private String getCreateSQL(){
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append(RingDao.TABLE_NAME).append("(")
                .append(RingDbConstants.RingColumns.COLUMN_PHONE_NUM).append(" varchar(50) primary key,")
                .append(RingDbConstants.RingColumns.COLUMN_ORIGINAL_RING).append(" varchar,")
                .append(RingDbConstants.RingColumns.COLUMN_SHOW_RING).append(" varchar")
                .append(")");
        return  sb.toString();
    }

}
