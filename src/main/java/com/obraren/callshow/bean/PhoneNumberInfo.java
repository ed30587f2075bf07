package com.obraren.callshow.bean;

/**
 * Where a phone number is registered, as found by RingtoneUtil.queryPhoneNumberInfo. Both fields
 * are empty when the lookup found nothing.
 */
public class PhoneNumberInfo {

    private String province = "";
    private String city = "";

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
