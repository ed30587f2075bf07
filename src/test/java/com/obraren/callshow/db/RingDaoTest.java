/*
 * Checks that RingDao keeps one record per phone number, with a later save for the same number
 * replacing the earlier one. It also checks that a second RingDao over the same application reads
 * what the first wrote, and that looking up an unknown number returns an empty record, not null.
 */
package com.obraren.callshow.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RingDaoTest {

    /**
     * Fills only the three fields the assertions read.
     */
    private static RingRecord record(String phone, String original, String show) {
        RingRecord r = new RingRecord();
        r.setPhoneNum(phone);
        r.setOriginalRing(original);
        r.setShowRing(show);
        return r;
    }

    @Test
    public void keepsOneRecordPerPhoneAndFindsItAgain() {
        RingDao dao = new RingDao(RuntimeEnvironment.getApplication());
        dao.save(record("13800000000", "content://ring/1", "file:///show/a.mp3"));
        dao.save(record("13800000000", "content://ring/1", "file:///show/b.mp3"));
        dao.save(record("13900000000", "content://ring/2", "file:///show/c.mp3"));

        // A fresh DAO is used so the lookup depends on stored data, not on the first object; the
        // second save for this number replaced a.mp3 with b.mp3.
        RingRecord found = new RingDao(RuntimeEnvironment.getApplication()).findByPhone("13800000000");
        assertEquals("content://ring/1", found.getOriginalRing());
        assertEquals("file:///show/b.mp3", found.getShowRing());

        // An unknown number yields a record whose fields are null, so its getters can be called
        // without a null check.
        RingRecord missing = dao.findByPhone("10086");
        assertNull(missing.getPhoneNum());
        assertNull(missing.getShowRing());
    }
}
