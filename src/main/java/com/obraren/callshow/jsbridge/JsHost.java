/*
 * Callbacks the page owner supplies to CallShowJsBridge: context, activity, script callbacks and
 * page closing.
 */
package com.obraren.callshow.jsbridge;

import android.app.Activity;
import android.content.Context;

public interface JsHost{
    Context getContext();

    Activity getActivity();

    void callBackJsMethod(String js);

    void callBackJsMethod(String js, Object result);

    void closePage();
}
