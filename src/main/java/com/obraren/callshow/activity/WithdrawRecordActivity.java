/*
 * Shows the user's withdrawal history in a vertical list. init sets up the list with its item
 * decoration and an adapter created empty, then posts once to the exchange record endpoint. The
 * callback unwraps the response's data and its list. Only a non-failed response with a non-empty
 * list replaces the adapter contents; otherwise the list stays empty. The back button in the
 * action bar finishes the page.
 */
package com.obraren.callshow.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.WithDrawRecordAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.bean.WithdrawRecordData;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.WithdrawRecordItemDecoration;

import java.util.Collections;
import java.util.List;

public class WithdrawRecordActivity extends BaseActivity {

    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(R.id.rcy_redord)
    RecyclerView mRcyRecord;

    private WithDrawRecordAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, false);
        initView();
        getData();
    }

    private void initView() {
        initActionBar();
        mRcyRecord.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRcyRecord.addItemDecoration(new WithdrawRecordItemDecoration());
        mAdapter = WithDrawRecordAdapter.newInstance(null);
        mRcyRecord.setAdapter(mAdapter);
    }

    private void initActionBar() {
        mActionBar.setTitle("提现记录");
        mActionBar.setBackButtonOnClickListener(this::onClick);
    }

    private void getData() {
        // The request sends no parameters (null) and asks for the body to be parsed as
        // WithdrawRecordData.
        RequestUtil.requestPost("/callshow-account/api/redEnvelope/exchangeRecordList", WithdrawRecordData.class, null,
                result -> {
                    // A null result, or one whose model reports failure, is ignored. Missing data
                    // or a missing list falls back to an empty list through orElse, so no null
                    // reaches the adapter.
                    if (result != null && !result.mapToBoolean(BaseModel::isFailure).orElse(false)) {
                        List list = result.map(WithdrawRecordData::getData)
                                .map(WithdrawRecordData.Data::getList).orElse(Collections.emptyList());
                        // An empty list leaves the adapter untouched rather than clearing it.
                        if (!list.isEmpty()) {
                            mAdapter.setNewData(list);
                        }
                    }
                });
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the action bar's back button is handled, and every click is still tracked after the
        // switch.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
