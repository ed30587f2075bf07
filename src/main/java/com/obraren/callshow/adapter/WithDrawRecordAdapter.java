/*
 * Binds withdrawal history rows: the amount shown as given, the creation time formatted with the
 * yyyyMMddHHmmss_en pattern, and a status label with its own colour. Status 0 reads as awaiting
 * credit, 1 as credited, and any other value as failed with a prompt to contact support.
 */
package com.obraren.callshow.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.WithdrawRecordData;
import com.obraren.callshow.util.DateTimeUtils;

import java.util.List;

public class WithDrawRecordAdapter extends BaseQuickAdapter<WithdrawRecordData.WithdrawRecordInfo, BaseViewHolder> {


    /**
     * Uses the withdraw_record_item layout.
     */
    public static WithDrawRecordAdapter newInstance(List<WithdrawRecordData.WithdrawRecordInfo> data) {
        return new WithDrawRecordAdapter(R.layout.withdraw_record_item, data);
    }

    public WithDrawRecordAdapter(int layoutResId, @Nullable List<WithdrawRecordData.WithdrawRecordInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawRecordData.WithdrawRecordInfo item) {
        TextView tv_money = helper.getView(R.id.tv_money);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_state = helper.getView(R.id.tv_state);

        tv_money.setText(item.getAmount());
        tv_time.setText(DateTimeUtils.formatTime(item.getCreateTime(), DateTimeUtils.FormatTimeType.yyyyMMddHHmmss_en));
        // Both text and colour are set in every branch, so a recycled row never keeps a previous
        // record's status style.
        if (item.getStatusId() == 0) {
            tv_state.setTextColor(Color.parseColor("#FE981C"));
            tv_state.setText("提现待入账");
        } else if (item.getStatusId() == 1) {
            tv_state.setTextColor(Color.parseColor("#4B4B4B"));
            tv_state.setText("提现已入账");
        }else{
            tv_state.setTextColor(Color.parseColor("#F84C37"));
            tv_state.setText("提现失败，请联系客服");
        }


    }
}
