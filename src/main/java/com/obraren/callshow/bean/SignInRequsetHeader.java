/*
 * Builds the header map for sign-in requests. A query-style string of product id, device id,
 * timestamp and key is URL-encoded and hashed with HashUtils.md5. The result is sent as signature
 * together with device and app details. The key enters only the signed string and never the
 * returned map.
 */
package com.obraren.callshow.bean;

import com.blankj.utilcode.util.Utils;
import com.obraren.callshow.base.util.AppInfoUtil;
import com.obraren.callshow.base.util.DeviceInfoUtil;
import com.obraren.callshow.util.HashUtils;
import com.obraren.callshow.util.RequestUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SignInRequsetHeader {
    /**
     * 获取头部配置
     */
    public Map<String,String> pheadMap() {
        RequestUtil.buildCommonParams();
        // One timestamp value feeds both the signed string and the timestamp entry, which keeps
        // the two consistent; reading the clock twice could make them differ.
        long timestamp = System.currentTimeMillis();
        String key = "YOUR_SIGN_KEY";
        String PrdId = "YOUR_PRD_ID";
        String str =  "prdId="+PrdId+"&deviceId=" + DeviceInfoUtil.getDeviceId(Utils.getApp())+"&timestamp="+timestamp+"&key="+key;
        String encodeStr = str;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run; if it did, the unencoded string would be hashed.
            encodeStr = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String signature = HashUtils.md5(encodeStr);
        Map<String,String> result = new HashMap<>();
        result.put("prdId", PrdId);
        result.put("deviceId",DeviceInfoUtil.getDeviceId(Utils.getApp()));
        result.put("timestamp",String.valueOf(timestamp));
        result.put("signature",signature);
        result.put("platform","android");
        result.put("version", String.valueOf(DeviceInfoUtil.getVersionCode(Utils.getApp())));
        result.put("sysVersion",DeviceInfoUtil.getAndroidVersion());
        result.put("phoneType",DeviceInfoUtil.getPhoneType());
        result.put("currentChannel", AppInfoUtil.getChannel());
        return result;
    }
}
