/*
 * Shows a one-time hint over a theme list item by rebuilding that item (image, title, like count)
 * inside the popup, with a tip telling the user to tap it. The static show() marks the hint as
 * seen, skips it when ThemeManager already reports a current theme, dims the activity to 20% and
 * anchors the popup with an 8dp negative offset on both axes. Tapping the copied item
 * force-dismisses the popup and then runs the callback handed to show(); shouldShow() reads the
 * same preference flag.
 */
package com.obraren.callshow.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.WindowUtils;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.imageloader.ImageRequest;
import com.obraren.callshow.util.ColorPalette;
import com.obraren.callshow.util.ThemeManager;

public class GuideLinesUtil extends BasePopup {

    public static final String KEY_TOPIC_LIST_GUIDELINES = "key_TopicListGuidelines";

    /**
     * Overridden to store into clickCallback instead of the inherited field, so the runnable given
     * to show() runs on an item tap rather than on dismiss.
     */
    @Override
    public void setDismissCallback(Runnable clickCallback) {
        this.clickCallback = clickCallback;
    }

    private ThemeData themeData;
    private Runnable clickCallback;

    public static void show(Activity activity, View anchor, ThemeData themeData, Runnable clickCallback) {
        // Written before the theme check, so a call that returns early still makes shouldShow()
        // return false afterwards.
        PrefUtil.putBoolean(KEY_TOPIC_LIST_GUIDELINES, true);

        if (ThemeManager.findCurrentTheme() != null) {
            return;
        }

        WindowUtils.setBackgroundAlpha(activity, 0.2f);

        GuideLinesUtil popup = new GuideLinesUtil(activity, themeData);
        popup.setActivity(activity);
        popup.setDismissCallback(clickCallback);
        popup.showOnAnchor(anchor, 3, 3, -SizeUtils.dp2px(8), -SizeUtils.dp2px(8));
    }

    public static boolean shouldShow() {
        return !PrefUtil.getBoolean(KEY_TOPIC_LIST_GUIDELINES, false);
    }

    public GuideLinesUtil(Context context, ThemeData themeData) {
        super(context);
        this.themeData = themeData;
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_topiclistguidelines, null, false);

        View itemView = contentView.findViewById(R.id.dialog_topiclistguidelines_item);
        TextView tvGuideLine = contentView.findViewById(R.id.dialog_topiclistguidelines_tips);
        tvGuideLine.setText(Html.fromHtml("点击这里<br>选择<font color=\"#EE4368\">来电秀</font>视频"));
        itemView.setOnClickListener(this::onItemClick);
        bindItem(contentView);

        int appWidth = ScreenUtils.getAppScreenWidth();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) itemView.getLayoutParams();
        // Half of the width left after 16dp margins on both sides, plus 8dp. On a 1080px screen at
        // 3x density this is (1080 - 96) / 2 + 24 = 516px, with integer division.
        layoutParams.width = (appWidth - 2 * SizeUtils.dp2px(16)) / 2 + SizeUtils.dp2px(8);
        itemView.setLayoutParams(layoutParams);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @SensorsDataInstrumented
    private void onItemClick(View view) {
        // Closes the popup first, so it is already gone when the callback acts.
        forceDismiss();
        clickCallback.run();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void bindItem(View contentView) {
        ImageView imageView = contentView.findViewById(R.id.theme_list_item_image);
        // The same random colour drawable serves as the placeholder while the image loads and as
        // the fallback on error.
        Drawable placeHolder = ColorPalette.getRandomColorDrawable();
        ImageRequest request = new ImageRequest.ImageRequestBuilder()
                .setPlaceholderDrawable(placeHolder)
                .setErrorDrawable(placeHolder)
                .setPath(themeData.getImageUrl())
                .build();

        ImageLoaderManager.getInstance().getDefaultLoader().displayRequest(imageView, request, imageView.getContext());

        TextView titleTextView = contentView.findViewById(R.id.theme_list_item_title);
        titleTextView.setText(themeData.getTitle());

        TextView likeTextView = contentView.findViewById(R.id.theme_list_item_like);
        likeTextView.setText(themeData.formatLikeCount());
        likeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_theme_list_like, 0, 0, 0);
    }

}
