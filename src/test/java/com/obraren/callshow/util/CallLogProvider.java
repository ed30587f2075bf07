/*
 * Stands in for the phone's call log: add puts each new row first, and query returns every stored
 * row whatever projection, selection or sort order is asked.
 */
package com.obraren.callshow.util;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;

import com.obraren.callshow.ReadOnlyProvider;

import java.util.ArrayList;
import java.util.List;

/** The phone's call log for the tests: the rows the phone app wrote, newest first. */
public class CallLogProvider extends ReadOnlyProvider {

    private final List<Object[]> rows = new ArrayList<>();

    public void add(long id, String number, long date, int type) {
        // Values follow the cursor's column order below: no cached name, the number, the date, a
        // zero duration, the type, then the id.
        rows.add(0, new Object[]{null, number, date, 0, type, id});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
                CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls._ID});
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }
}
