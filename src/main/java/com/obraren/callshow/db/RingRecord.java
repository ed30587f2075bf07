/*
 * Plain holder for one tb_ring row: a phone number with its original ring and show ring, filled by
 * RingDao.findByPhone and read by RingDao.save.
 */
package com.obraren.callshow.db;

public class RingRecord {

    private String phoneNum;
    private String originalRing;
    private String showRing;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getOriginalRing() {
        return originalRing;
    }

    public void setOriginalRing(String originalRing) {
        this.originalRing = originalRing;
    }

    public String getShowRing() {
        return showRing;
    }

    public void setShowRing(String showRing) {
        this.showRing = showRing;
    }
}
