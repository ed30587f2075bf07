// Stand-in for the GDT (Tencent ads) native ad data (not served): only its type is named by the app.
package com.qq.e.ads.nativ;

public interface NativeADDataRef {
}
