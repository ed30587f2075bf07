/*
 * Lists contacts in one of two modes chosen when the adapter is made. In select mode, a tap
 * toggles a check mark and recolors the row. In modify mode, a button leaves for a main tab and
 * closes the hosting activity. newInstance sets the static type and activity before construction,
 * and each adapter copies whatever type was last set. An adapter built with the constructor alone
 * therefore takes the type of the previous newInstance call, or select mode if there was none. Row
 * taps in both modes go to an optional listener with the row's position.
 */
package com.obraren.callshow.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @desc 联系人选择、修改列表适配器
 */
public class ContactAdapter extends BaseQuickAdapter<ContactInfo,BaseViewHolder> {
    /**
     * These fields are static. They are set by newInstance and shared by every ContactAdapter; each
     * instance keeps the type it was created with. The weak reference keeps the adapter
     * from holding the activity alive.
     */
    private static WeakReference<Activity> mActivity;
    private static int mType;
    /**
     * Initialised during construction from the static type, so it keeps the value of the
     * newInstance call that created it even after later calls change mType.
     */
    private final int mInstanceType = mType;

    public interface ContactType{
        int TYPE_SELECT = 0; // 选择
        int TYPE_MODIFY = 1; // 修改
    }

    public ContactAdapter(int layoutResId, @Nullable List<ContactInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Any type other than TYPE_MODIFY gets the select layout, and convert treats it as select mode
     * too. The activity passed here replaces the one held for all existing adapters.
     */
    public static ContactAdapter newInstance(List<ContactInfo> data, int type, Activity activity) {
        mActivity = new WeakReference<>(activity);
        mType = type;
        if (mType == ContactType.TYPE_MODIFY){
            return new ContactAdapter(R.layout.contact_modify_item, data);
        }else {
            return new ContactAdapter(R.layout.contact_select_item, data);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    @Override
    protected void convert(BaseViewHolder helper, ContactInfo item) {
        // The type captured when this adapter was created decides the layout logic.
        if (mInstanceType == ContactType.TYPE_MODIFY){
            convertModify(helper, item);
        }else {
            convertSelect(helper, item);
        }
    }

    private void convertSelect(BaseViewHolder helper, ContactInfo item) {
        int unselectNameColor = Color.parseColor("#333333");
        int unselectOtherColor = Color.parseColor("#717070");
        int selectColor = Color.parseColor("#B845F4");

        TextView textName = helper.getView(R.id.tv_name);
        TextView textNumber = helper.getView(R.id.tv_phone_number);
        TextView textState = helper.getView(R.id.tv_state);
        ImageView ivSelect = helper.getView(R.id.iv_select);

        textName.setText(item.getName());
        textNumber.setText(item.getPhoneNum());
        // Only state 1 shows the contact's theme; every other state shows the contact_theme_no_set
        // string.
        textState.setText(item.getState() == 1 ? item.getTheme() : mContext.getString(R.string.contact_theme_no_set));
        ivSelect.setSelected(item.isSelect());

        // Selected rows show all three texts in one accent color. Unselected rows use a dark name
        // and a grey number and state.
        textName.setTextColor(item.isSelect() ? selectColor : unselectNameColor);
        textNumber.setTextColor(item.isSelect() ? selectColor : unselectOtherColor);
        textState.setTextColor(item.isSelect() ? selectColor : unselectOtherColor);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The flag is flipped before the listener runs, so the listener sees the new
                // state. No other row is cleared, so several contacts can be selected at once.
                boolean select = item.isSelect();
                item.setSelect(!select);
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(helper.getAdapterPosition(), item);
                }
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void convertModify(BaseViewHolder helper, ContactInfo item) {
        TextView textName = helper.getView(R.id.tv_name);
        TextView textNumber = helper.getView(R.id.tv_phone_number);
        TextView textState = helper.getView(R.id.tv_state);
        TextView btnAction = helper.getView(R.id.btn_modify);

        textName.setText(item.getName());
        textNumber.setText(item.getPhoneNum());
        textState.setText(item.getState() == 1 ? item.getTheme() : mContext.getString(R.string.contact_theme_no_set));
        // This button text is what the click handler later reports to analytics.
        btnAction.setText(item.getState() == 1 ? "修改" : "设置");

        btnAction.setOnClickListener(view -> {
            AnalyticsTracker.trackAppClick("我的主题",
                            ((TextView) view).getText().toString(),
                            "联系人");
            // After opening main tab 7, the handler finishes the activity from the latest
            // newInstance call, unless it has already been collected.
            AppNavigator.openMainTab(7, mContext);
            if (mActivity.get() != null){
                mActivity.get().finish();
            }
        });

        // Unlike select mode, a row tap here changes no state and causes no redraw; it only
        // reports the position and item.
        helper.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(helper.getAdapterPosition(), item);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position, ContactInfo contactInfo);
    }
}
