/*
 * Builds a settings row as a RelativeLayout that inflates its own child layout, with a title,
 * description, content text, icon, right arrow and switch. Every constructor ends in
 * parseAttributes, which inflates the row, looks up the child views and applies the XML
 * attributes; the setters and getters all rely on those views. A click listener set on the row is
 * wrapped: the click first flips the switch, then reaches the caller's listener, and is then
 * reported to Sensors Analytics. The title and content colours are remembered so that setEnabled
 * can restore them.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.base.view.Switch;

public class SettingItemSwitchView extends RelativeLayout {

    private TextView titleView;
    private TextView descView;
    private TextView contentView;
    private ImageView iconView;
    private ImageView arrowView;
    private Switch switchButton;

    /**
     * Defaults that the XML attributes can override; setEnabled(true) reads titleColor and
     * contentColor back.
     */
    private int titleColor = Color.parseColor("#ffffff");
    private int titleSize = 14;
    private int descColor = Color.parseColor("#909090");
    private int descSize = 13;
    private int contentColor = Color.parseColor("#00acff");
    private int contentSize = 14;


    public SettingItemSwitchView(Context context) {
        this(context, null);
    }

    public SettingItemSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The switch is toggled before l runs, so isChecked() inside l already returns the
                // new value.
                boolean checked = switchButton.isChecked();
                switchButton.setChecked(!checked);
                l.onClick(v);
                // Tracking runs after the listener, so an exception thrown in l skips the
                // analytics call.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled row greys its title and content with a fixed colour, while the description
        // keeps its colour either way. Enabling restores titleColor and contentColor, including
        // values that came from XML attributes.
        if (enabled) {
            titleView.setTextColor(titleColor);
            contentView.setTextColor(contentColor);
        } else {
            titleView.setTextColor(Color.parseColor("#909090"));
            contentView.setTextColor(Color.parseColor("#909090"));
        }
    }

    public void setChecked(boolean checked) {
        // Setting the checked state also makes the switch visible, even if the show-switch
        // attribute hid it.
        switchButton.setVisibility(VISIBLE);
        switchButton.setChecked(checked);
    }

    public boolean isChecked() {
        return switchButton.isChecked();
    }

    public void setTitle(CharSequence title) {
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
    }

    /**
     * 显示红点
     *
     * @param title
     * @param showRedPoint 是否显示
     */
    public void setTitleWithRedPoint(CharSequence title, boolean showRedPoint) {
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);

        // Passing false does not remove a red point set by an earlier call. Here the dot is the
        // right-hand compound drawable, with 2dp padding.
        if (showRedPoint) {
            Drawable drawable = getResources().getDrawable(R.drawable.mine_item_red_point);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            titleView.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 2));
        }
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setDes(CharSequence des) {
        descView.setVisibility(VISIBLE);
        descView.setText(des);
    }

    public CharSequence getDes() {
        return descView.getText();
    }

    public void setContent(CharSequence content) {
        contentView.setVisibility(VISIBLE);
        contentView.setText(content);
    }

    /**
     * @param content
     * @param showRedPoint 是否显示
     */
    public void setContentWithRedPoint(CharSequence content, boolean showRedPoint) {
        contentView.setVisibility(VISIBLE);
        contentView.setText(content);

        // Here the dot goes on the left of the content text, with 4dp padding; passing false
        // likewise leaves any earlier dot in place.
        if (showRedPoint) {
            Drawable drawable = getResources().getDrawable(R.drawable.mine_item_red_point);
            contentView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            contentView.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 4));
        }

    }

    public CharSequence getContent() {
        return contentView.getText();
    }

    public void setIcon(@DrawableRes int res) {
        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(res);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        // The child views are created only inside the non-null branch below, so every other method
        // depends on this branch having run.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemSwitchView);

        if (typedArray != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // The row is inflated without a root, so the layout_ attributes on its root are
            // ignored. addView then makes it fill this view in both directions.
            View itemView = layoutInflater.inflate(R.layout.setting_item_switch_view, null);
            addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descView = (TextView) itemView.findViewById(R.id.tv_des);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_right_arrow);
            switchButton = itemView.findViewById(R.id.switch_btn);
            switchButton.setColors(Color.parseColor("#E7E7E7"),
                    Color.parseColor("#FA9945"),
                    Color.parseColor("#ffffff"),
                    Color.parseColor("#ffffff"));

            // Only the attributes actually set in XML are visited, so any attribute left out keeps
            // the layout's default. The numeric cases must match positions in the generated
            // R.styleable.SettingItemSwitchView array, so changing the declared attributes shifts
            // them.
            for (int i = 0; i < typedArray.getIndexCount(); i++) {
                int attr = typedArray.getIndex(i);

                // attr is an index into R.styleable.SettingItemSwitchView
                switch (attr) {
                    // An empty or missing title string leaves the title's visibility as the layout
                    // defines it.
                    case 8: {
                        String title = typedArray.getString(attr);
                        if (!TextUtils.isEmpty(title)) {
                            titleView.setText(title);
                            titleView.setVisibility(VISIBLE);
                        }
                    }
                    break;
                    case 11: {
                        // -1 marks a missing colour. Because the default titleColor equals -1 as
                        // an int, an XML colour with that same value changes nothing.
                        int color = typedArray.getColor(attr, -1);
                        if (color != -1) {
                            titleColor = color;
                            titleView.setTextColor(titleColor);
                        }
                    }
                    break;
                    case 12: {
                        // The size arrives in pixels and is converted back to sp, because
                        // TextView.setTextSize(float) reads its argument as sp.
                        int size = typedArray.getDimensionPixelSize(attr, -1);
                        if (size != -1) {
                            titleSize = DensityUtils.px2sp(context, size);
                            titleView.setTextSize(titleSize);
                        }
                    }
                    break;
                    case 5: {
                        // Content text is applied the same way as the title: an empty value leaves
                        // the view untouched.
                        String content = typedArray.getString(attr);
                        if (!TextUtils.isEmpty(content)) {
                            contentView.setText(content);
                            contentView.setVisibility(VISIBLE);
                        }
                    }
                    break;
                    case 1: {
                        // The content colour uses the same -1 marker. A colour attribute whose int
                        // value is -1 therefore keeps the default contentColor instead of being
                        // applied.
                        int color = typedArray.getColor(attr, -1);
                        if (color != -1) {
                            contentColor = color;
                            contentView.setTextColor(contentColor);
                        }
                    }
                    break;
                    case 2: {
                        int size = typedArray.getDimensionPixelSize(attr, -1);
                        if (size != -1) {
                            contentSize = DensityUtils.px2sp(context, size);
                            contentView.setTextSize(contentSize);
                        }
                    }
                    break;
                    case 7:
                        // A missing drawable reference yields -1 and leaves the icon as the layout
                        // defines it.
                        int resId = typedArray.getResourceId(attr, -1);
                        if (resId != -1) {
                            iconView.setVisibility(VISIBLE);
                            iconView.setImageResource(resId);
                        }
                        break;
                    case 6:
                        String desc = typedArray.getString(attr);
                        if (!TextUtils.isEmpty(desc)) {
                            descView.setText(desc);
                            descView.setVisibility(VISIBLE);
                        }
                        break;
                    case 3: {
                        int color = typedArray.getColor(attr, -1);
                        if (color != -1) {
                            descColor = color;
                            descView.setTextColor(descColor);
                        }
                    }
                    break;
                    case 4: {
                        int size = typedArray.getDimensionPixelSize(attr, -1);
                        if (size != -1) {
                            descSize = DensityUtils.px2sp(context, size);
                            descView.setTextSize(descSize);
                        }
                    }
                    break;
                    case 0: {
                        // Unlike the text attributes, these three booleans always take effect:
                        // false unchecks the switch, hides the arrow with GONE, or removes the
                        // switch with GONE.
                        boolean check = typedArray.getBoolean(attr,
                                false);
                        switchButton.setChecked(check);
                    }
                    break;
                    case 9: {
                        boolean rightArr = typedArray.getBoolean(attr,
                                false);
                        arrowView.setVisibility(rightArr ? VISIBLE : GONE);
                    }
                    break;
                    case 10: {
                        boolean show = typedArray.getBoolean(attr,
                                false);
                        switchButton.setVisibility(show ? VISIBLE : GONE);
                    }
                    break;
                }
            }

            // Called once all attributes are read; the TypedArray must not be used after this
            // point.
            typedArray.recycle();
        }
    }
}
