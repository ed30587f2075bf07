// Stand-in for the outside-ads SDK's response base class (the SDK is not served); RequestUtil's results extend it.
package com.obraren.outsidesdk.http;

public class BaseModel {
}
