// Stand-in for the ad SDK's offer-wall header (the ad SDK is not served): lists the carousel entries' titles.
package com.obraren.sceneadsdk.offerwall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.offerwall.data.OfferwallHomeDataBean;

import java.util.List;

public class OfferwallHeadView extends LinearLayout {

    public OfferwallHeadView(Context context) {
        this(context, null);
    }

    public OfferwallHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCarouselData(List<OfferwallHomeDataBean.CarouselDataBean> carouselData) {
        removeAllViews();
        if (carouselData == null) {
            return;
        }
        for (OfferwallHomeDataBean.CarouselDataBean bean : carouselData) {
            TextView textView = new TextView(getContext());
            textView.setText(bean.getTitle());
            addView(textView);
        }
    }

    public void release() {
        removeAllViews();
    }
}
