/*
 * Shows how many permissions are still off. A caller passes the count to setUnOpenedNum, which
 * switches between a warning state and an all-open state by toggling which text views are shown
 * and which image appears. The contact link is wired to this view's click handler, which logs an
 * analytics click and opens the feedback screen.
 */
package com.obraren.callshow.mine;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.AnalyticsTracker;

public class FixToolView extends FrameLayout implements View.OnClickListener{

    private ImageView fixImage;
    private TextView titleView;
    private TextView descView;
    private TextView contactView;
    public FixToolView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public FixToolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FixToolView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout with no parent and adds its root as this frame's child, so the
     * findViewById calls below search that subtree. Every constructor calls this, so the four view
     * fields are set before setUnOpenedNum can run.
     */
    private void initViews(){
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fix_tool_view, null);
        addView(rootView);

        fixImage = findViewById(R.id.iv_fix_img);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_des);
        contactView = findViewById(R.id.tv_contact_us);
        contactView.setOnClickListener(this);
    }


    /**
     * A count of zero or below selects the all-open state: the description is hidden and the
     * contact link is shown.
     */
    public void setUnOpenedNum(int unOpenedNum){
        if(unOpenedNum > 0){
            descView.setVisibility(VISIBLE);
            contactView.setVisibility(GONE);
            fixImage.setImageResource(R.mipmap.ic_permission_tips);
            // The title is the count followed by text saying that many permissions wait to be
            // enabled.
            SpannableString spannableString = new SpannableString(unOpenedNum + "项权限待开启");
            // The span covers index 0 to 1, the first character of the text, which is the count's
            // leading digit; for a count of 3 the digit 3 is colored.
            spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#EE4365")),
                    0, 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            titleView.setText(spannableString);
        }else{
            descView.setVisibility(GONE);
            contactView.setVisibility(VISIBLE);
            titleView.setText("若无法正常使用，请联系我们");
            fixImage.setImageResource(R.drawable.fix_tool_all_open);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_contact_us) {
            AnalyticsTracker.trackAppClick("修复工具", "联系我们", "");
            AppNavigator.openFeedback(getContext());
        }
        // Reported for every clicked view, after the contact-specific handling above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
