/*
 * Lets the user pick contacts and then either applies a theme to them directly or returns them to
 * the caller. start passes a theme in the bundle, whereas both startForResult variants pass only
 * the ring flag, so mThemeData stays null and confirming returns the selection through setResult.
 * The adapter's click callback keeps mSelectedList in step with each contact's selected state, and
 * the confirm button shows the count. With a theme, applyContactVideoThemes runs behind a loading
 * indicator, then a CallStateEvent with what 16 and "true" or "false" is posted and the screen
 * closes.
 */
package com.obraren.callshow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.ContactAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.util.RingtoneUtil;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.ContactItemDecoration;
import com.obraren.callshow.view.IndexBar;
import com.obraren.sceneadsdk.event.CallStateEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 选择联系人界面
 */
public class ContactSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Exposed for callers to use as a request code; nothing in this class reads it.
     */
    public static final int REQUEST_CODE_CONTACT = 64;

    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(R.id.rcy_contact)
    RecyclerView mRcyContact;
    @BindView(R.id.btn_sure)
    TextView mBtnSure;
    @BindView(R.id.index_bar)
    IndexBar mIndexBar;
    @BindView(R.id.index_bar_toast)
    TextView mIndexBarToast;

    private ContactAdapter mContactAdapter;
    private ThemeData mThemeData;
    private List<ContactInfo> mContactThemeList;
    /**
     * Declared as ArrayList because putParcelableArrayListExtra needs that type for the "contacts"
     * result.
     */
    private ArrayList<ContactInfo> mSelectedList = new ArrayList<>();

    /**
     * Read from the bundle's "ring" key; Bundle.getBoolean yields false when the key is absent.
     */
    private boolean mRing;

    public static void start(Context context, ThemeData themeData, boolean isRing) {
        Intent intent = new Intent(context, ContactSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("theme", themeData);
        bundle.putBoolean("ring", isRing);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, boolean isRing, int requestCode) {
        Intent intent = new Intent(activity, ContactSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("ring", isRing);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, boolean isRing, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ContactSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("ring", isRing);
        intent.putExtra("bundle", bundle);
        fragment.startActivityForResult(intent, requestCode);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_select;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, true);
        initView();
        handleIntent();
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any loading indicator shown by setContactTheme if the screen is destroyed
        // before the apply callback runs.
        dismissLoading();
    }

    private void initView() {
        initActionBar();

        mBtnSure.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRcyContact.setLayoutManager(layoutManager);
        mContactAdapter = ContactAdapter.newInstance(mContactThemeList, 0, this);
        mRcyContact.setAdapter(mContactAdapter);


        mIndexBar.setLayoutManager(layoutManager);
        mIndexBar.setToastView(mIndexBarToast);

        mContactAdapter.setOnItemClickListener(new ContactAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactInfo contact) {
                // The listener mirrors the contact's isSelect state as reported: selected contacts
                // are appended, and deselected ones are removed if present.
                if (contact.isSelect()) {
                    mSelectedList.add(contact);
                    AnalyticsTracker.trackAppClick("选择联系人页", "选中联系人", "");
                } else {
                    if (mSelectedList.contains(contact)) {
                        mSelectedList.remove(contact);
                    }
                }

                // No selection disables the button with the plain label; three selected contacts
                // give "确认选择 3" and enable it.
                if (mSelectedList.isEmpty()) {
                    mBtnSure.setText("确认选择");
                    mBtnSure.setEnabled(false);
                } else {
                    mBtnSure.setText("确认选择 " + mSelectedList.size());
                    mBtnSure.setEnabled(true);
                }

            }
        });

    }

    private void initActionBar() {
        mActionBar.setTitle("选择联系人");
        mActionBar.setBackButtonOnClickListener(this);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                // The theme is stored only when present, and a null mThemeData later selects the
                // return-result path in setContactTheme.
                if (bundle.getParcelable("theme") != null) {
                    mThemeData = bundle.getParcelable("theme");
                }
                mRing = bundle.getBoolean("ring");
            }
        }
    }

    private void getData() {
        mContactThemeList = RingtoneUtil.getContactList(this);
        mContactAdapter.setNewData(mContactThemeList);
        mIndexBar.setDataSource(mContactThemeList);
        mRcyContact.addItemDecoration(new ContactItemDecoration(this, mContactThemeList));
    }

    private void setContactTheme() {
        showLoading();
        if (mThemeData != null) {
            // The callback always dismisses the loading indicator, posts the result as a "true" or
            // "false" string on the default EventBus, and finishes, whether or not the apply
            // succeeded.
            ThemeManager.applyContactVideoThemes(this, mThemeData, mRing, mSelectedList, (isSuccess) -> {
                dismissLoading();
                CallStateEvent callStateEvent = new CallStateEvent();
                callStateEvent.setWhat(16);
                callStateEvent.setData(isSuccess ? "true" : "false");
                org.greenrobot.eventbus.EventBus.getDefault().post(callStateEvent);
                finish();
            });
        } else {
            // Result path: the caller receives RESULT_OK with the ring flag under "ring" and the
            // chosen contacts under "contacts".
            Intent intent = new Intent();
            intent.putExtra("ring", mRing);
            intent.putParcelableArrayListExtra("contacts", mSelectedList);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }


    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // The selected count is sent as the third tracking value, for example "2".
                AnalyticsTracker.trackAppClick("选择联系人页", "确认选择", mSelectedList.size() + "");
                setContactTheme();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
