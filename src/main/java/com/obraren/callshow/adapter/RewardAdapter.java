/*
 * Binds each reward option to a reward_item row: the amount in a font loaded from the app assets,
 * the coin count, an optional tag and the selected state.
 */
package com.obraren.callshow.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.RewardData;

import java.util.List;

public class RewardAdapter extends BaseQuickAdapter<RewardData.RewardInfo, BaseViewHolder> {

    public RewardAdapter(@Nullable List<RewardData.RewardInfo> data) {
        super(R.layout.reward_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardData.RewardInfo item) {
        TextView tvAmount = helper.getView(R.id.tv_amount);
        // The font file is read from assets again on every bind.
        tvAmount.setTypeface(Typeface.createFromAsset(tvAmount.getContext().getAssets(), "DIN Alternate Bold.ttf"));
        tvAmount.setText(item.getAmount());
        TextView tvPoint = helper.getView(R.id.tv_point);
        tvPoint.setText(item.getPoint() + " 金币");

        TextView tvTag = helper.getView(R.id.tv_tag);
        // The tag is hidden when it is empty or when signStatus is 1; otherwise it is shown with
        // the tag text.
        if (TextUtils.isEmpty(item.getTag())) {
            tvTag.setVisibility(View.GONE);
        } else if (item.getSignStatus() == 1) {
            tvTag.setVisibility(View.GONE);
        } else {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(item.getTag());
        }

        // Both the row and the amount text follow item.isSelected(), so both reflect the selection
        // together.
        helper.getView(R.id.item_reward).setSelected(item.isSelected());
        helper.getView(R.id.tv_amount).setSelected(item.isSelected());
    }
}
