// Stand-in for the GDT (Tencent ads) native ad loader (not served): only its type is named by the app.
package com.qq.e.ads.nativ;

public class NativeAD {
}
