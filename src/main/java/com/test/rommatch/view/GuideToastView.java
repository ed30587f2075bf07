/*
 * A frame view that inflates a guide-toast layout and shows one of three sibling layouts, with
 * chained setters for the logo and the permission text. setLayoutMode chooses between normalLayout
 * and vivoLayout and resets the step counter. toggleGroups switches to hwLayout and flips between
 * its two inner groups on each call. currentStep is the only state the two methods share, so
 * calling setLayoutMode again makes the next toggleGroups call repeat the first-step setup.
 */
package com.test.rommatch.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.common.app.AppInfo;
import com.test.rommatch.R;
import com.test.rommatch.util.ThemeColors;
import com.test.rommatch.activity.ThemeHolder;

public class GuideToastView extends FrameLayout {

  private View normalLayout;
  private View vivoLayout;
  private View hwLayout;
  private TextView contentView;
  private ImageView logoView;
  private ImageView logoTipsView;

  private TextView appNameTipsView;
  private TextView appNameView;

  private TextView permissionNameTipsView;
  private TextView permissionNameView;

  /**
   * Step state for toggleGroups: 0 means the hwLayout content has not been filled yet. After that
   * it alternates between 2, while group1 is showing, and 1, while group2 is showing.
   */
  private int currentStep = 0;

  public GuideToastView(@NonNull Context context) {
    this(context, null);
  }

  public GuideToastView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GuideToastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Passing attachToRoot true adds the inflated tree as children of this view, which is why the
    // findViewById calls below can find the views.
    LayoutInflater.from(context).inflate(R.layout.permissionsdk_guide_toast_view, this, true);
    normalLayout = findViewById(R.id.normalLayout);
    vivoLayout = findViewById(R.id.vivoLayout);
    hwLayout = findViewById(R.id.hwLayout);
    contentView = findViewById(R.id.content);
    logoView = findViewById(R.id.logo);
    logoTipsView = findViewById(R.id.logo_tips);

    appNameTipsView = findViewById(R.id.appNameTips);
    appNameView = findViewById(R.id.appName);

    permissionNameTipsView = findViewById(R.id.permissionNameTips);
    permissionNameView = findViewById(R.id.permissionName);

    // The name of the running package's app fills the step-④ tip and the name label once, at
    // construction.
    String appName = AppInfo.getAppName(context, context.getPackageName());
    appNameTipsView.setText("第④步：打开【" + appName + "】");
    appNameView.setText(appName);

  }

  /**
   * Both logo views get the same image. The method returns this so calls can be chained.
   */
  public GuideToastView setLogoResource(int resId) {
    logoView.setImageResource(resId);
    logoTipsView.setImageResource(resId);
    return this;
  }

  public GuideToastView setLogoDrawable(Drawable drawable) {
    logoView.setImageDrawable(drawable);
    logoTipsView.setImageDrawable(drawable);
    return this;
  }


  /**
   * The same text goes to three places: the content view, the step-③ tip wrapped in 【】, and the
   * permission name label.
   */
  public GuideToastView setContentText(CharSequence text) {
    contentView.setText(text);
    permissionNameTipsView.setText("第③步：进入【" + text + "】");
    permissionNameView.setText(text);
    return this;
  }

  /**
   * Hides hwLayout on every call and resets currentStep to 0, so the next toggleGroups call
   * rebuilds the first-step content.
   */
  public GuideToastView setLayoutMode(boolean vivo) {
    currentStep = 0;
    hwLayout.setVisibility(GONE);
    if (vivo) {
      normalLayout.setVisibility(GONE);
      vivoLayout.setVisibility(VISIBLE);
    } else {
      normalLayout.setVisibility(VISIBLE);
      vivoLayout.setVisibility(GONE);
    }
    return this;
  }


  /**
   * Hides the other two layouts and shows hwLayout on every call. Which of group1 or group2 is
   * visible follows currentStep, as traced at the field.
   */
  public GuideToastView toggleGroups() {
    normalLayout.setVisibility(GONE);
    vivoLayout.setVisibility(GONE);
    hwLayout.setVisibility(VISIBLE);
    if (currentStep == 0) {
      //第一步引导页面配置显示
      String appName = AppInfo.getAppName(getContext(), getContext().getPackageName());
      Drawable icon = AppInfo.getAppIcon(getContext(), getContext().getPackageName());
      TextView textView1 = findViewById(R.id.tips_tv1);
      String tip1 = "第一步：关闭【" + appName + "】开关";
      // The colour span runs from just after 【 up to 】, so it covers only the app name. For
      // example, with the name "AB", 【 is at index 6 and 】 at index 9, so the span covers 7 to 9,
      // which is "AB".
      int startIndex = tip1.indexOf("【");
      int endIndex = tip1.indexOf("】");
      if (startIndex >= 0 && endIndex >= 0) {
        SpannableString styledText = new SpannableString(tip1);
        styledText.setSpan(new ForegroundColorSpan(ThemeColors.resolveColor(ThemeHolder.getInstance().getThemeColor())), startIndex + 1, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView1.setText(styledText);
      } else {
        textView1.setText(tip1);
      }
      TextView textView2 = findViewById(R.id.tips_tv2);
      SpannableString styledText2 = new SpannableString("第二步：打开以下3项权限");
      // Offsets 8 to 9 colour only the character at index 8, which is the digit 3 in this fixed
      // text. Editing the text shifts which character gets coloured.
      styledText2.setSpan(new ForegroundColorSpan(ThemeColors.resolveColor(ThemeHolder.getInstance().getThemeColor())), 8, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      textView2.setText(styledText2);
      TextView textViewAppName = findViewById(R.id.tv_app_name);
      ImageView ivIcon = findViewById(R.id.iv_app_icon);
      textViewAppName.setText(appName);
      ivIcon.setImageDrawable(icon);

      Switch switchBtn = findViewById(R.id.switch_btn_1);
      Switch switchBtn2 = findViewById(R.id.switch_btn_2);
      Switch switchBtn3 = findViewById(R.id.switch_btn_3);
      Switch switchBtn4 = findViewById(R.id.switch_btn_4);
      // The first switch is shown off and the other three are shown on.
      switchBtn.setChecked(false);
      switchBtn2.setChecked(true);
      switchBtn3.setChecked(true);
      switchBtn4.setChecked(true);

      ((Switch) findViewById(R.id.switch_btn_1)).setColors(Color.parseColor("#EFC1DB"), Color.parseColor("#EB23A1"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
      ((Switch) findViewById(R.id.switch_btn_2)).setColors(Color.parseColor("#EFC1DB"), Color.parseColor("#EB23A1"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
      ((Switch) findViewById(R.id.switch_btn_3)).setColors(Color.parseColor("#EFC1DB"), Color.parseColor("#EB23A1"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
      ((Switch) findViewById(R.id.switch_btn_4)).setColors(Color.parseColor("#EFC1DB"), Color.parseColor("#EB23A1"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));

      hwLayout.findViewById(R.id.group1).setVisibility(VISIBLE);
      hwLayout.findViewById(R.id.group2).setVisibility(GONE);
      // Setting 2 rather than 1 makes the next call show group2.
      currentStep = 2;
    } else if (currentStep == 1) {
      hwLayout.findViewById(R.id.group1).setVisibility(VISIBLE);
      hwLayout.findViewById(R.id.group2).setVisibility(GONE);
      currentStep = 2;
    } else if (currentStep == 2) {
      hwLayout.findViewById(R.id.group1).setVisibility(GONE);
      hwLayout.findViewById(R.id.group2).setVisibility(VISIBLE);
      // Setting 1 makes the next call go back to group1.
      currentStep = 1;
    }
    return this;
  }

}
