/*
 * Column names for the tb_ring table, shared by the create statement in RingDbHelper and the
 * queries in RingDao.
 */
package com.obraren.callshow.db;

public final class RingDbConstants {

    public static interface RingColumns{
        String COLUMN_PHONE_NUM = "_phone_num";
        String COLUMN_ORIGINAL_RING = "_original_ring";
        String COLUMN_SHOW_RING = "_show_ring";
    }
}
