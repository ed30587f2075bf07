/*
 * Collects user feedback: text content with a live character counter, a required contact field,
 * and optional images picked from the gallery. Submitting first validates the input and turns the
 * picked image URIs into file paths. It then uploads the images and posts the content, the
 * uploaded image list and the contact to the feedback endpoint. The result is handled on the UI
 * thread: a failure keeps the form open, and a success closes the screen. Interactions are also
 * reported as analytics events.
 */
package com.obraren.callshow.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.annimon.stream.function.ToBooleanFunction;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.PictureAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.util.FileUtils2;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.view.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = FeedbackActivity.class.getSimpleName();

    @BindView(R.id.rcy_pic)
    RecyclerView mRcyPic;
    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(R.id.edt_content)
    EditText mEdtContent;
    @BindView(R.id.tv_length)
    TextView mTvLength;
    @BindView(R.id.edt_contact)
    EditText mEdtContact;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    private PictureAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this,false);

        // 初始化控件
        initView();
        AnalyticsTracker.trackPageView("反馈","");
    }

    private void initView(){

        initActionBar();

        // 添加图片
        GridLayoutManager manager = new GridLayoutManager(this,4);
        mRcyPic.setLayoutManager(manager);
        mAdapter = new PictureAdapter(this);
        // The list starts with one null entry, and submit treats an item count below 2 as "no
        // image picked".
        mAdapter.addItem(null);
        mRcyPic.setAdapter(mAdapter);

        // 提交反馈
        mTvSubmit.setOnClickListener(this);

        // 添加图片
        mAdapter.setOnAddClickListener(() -> {
            AnalyticsTracker.trackAppClick("反馈","添加图片","");
            pickPhoto();
        });

        // 内容的输入
        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;

                int length = s.length();

                // Shows the current length over 500, for example 37 characters gives "37/500";
                // nothing here stops input past 500.
                mTvLength.setText(length+"/500");
            }
        });

        mEdtContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AnalyticsTracker.trackAppClick("反馈","描述","");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mEdtContact.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AnalyticsTracker.trackAppClick("反馈","联系方式","");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 选择照片
     */
    private void pickPhoto() {
        Intent intent=new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // onActivityResult does not check this request code or the result code; it only relies on
        // the returned data being non-null.
        startActivityForResult(intent, 0);
    }

    /**
     * 提交反馈
     */
    private void submit(){
        String content = mEdtContent.getText().toString();
        String contact = mEdtContact.getText().toString();

        // Content may be empty if at least one image was added, but a contact is always required.
        if (TextUtils.isEmpty(content) && mAdapter.getItemCount() < 2){
            Toast.makeText(this,"请输入反馈内容",Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(contact)){
            Toast.makeText(this,"请输入您的联系方式",Toast.LENGTH_SHORT).show();
            return;
        }

        // Dismissed inside the response callback below, whatever the outcome.
        showLoading();

        List<String> paths = new ArrayList<>();
        List<Uri> imgUri = mAdapter.getData();
        // URIs that resolve to an empty path are dropped instead of being uploaded.
        for (Uri u : imgUri) {
            String path = FileUtils2.getFilePath(u,this);
            if(!TextUtils.isEmpty(path)){
                paths.add(path);
            }
        }

        RequestUtil.uploadImageList(paths, result -> {
            // If the upload result is empty, images is null, but the feedback is still posted.
            List<String> images = result.orElse((List<String>) null);
            RequestUtil.requestPost("/callshow-account/api/user/feedback", BaseModel.class, params -> {
                params.put("content", content);
                params.put("images", images);
                params.put("contact", contact);
            }, response -> ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    dismissLoading();
                    // A null response or one whose isFailure is true shows the failure toast and
                    // keeps the form open; any other response counts as success.
                    if (response == null || response.mapToBoolean((ToBooleanFunction<BaseModel>) BaseModel::isFailure).orElse(false)) {
                        Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(FeedbackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }));
        });



    }

   private void initActionBar(){
       mActionBar.setTitle("反馈");
       // Routes the action bar's back button to this activity's onClick.
       mActionBar.setBackButtonOnClickListener(this);
   }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns no data, so nothing is added.
        if (data == null) return;

        Uri imagePath = data.getData();
        if (imagePath != null) {
            DebugLogger.logError(TAG,"pic = "+imagePath.getPath());
            // Each picked image is appended after the initial null entry, which raises the count
            // that submit checks.
            mAdapter.addItem(imagePath);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Records the back event after the default back handling.
        handleBack();
    }

    /**
     * 返回
     */
    private void handleBack(){
        AnalyticsTracker.trackAppClick("反馈","返回","");
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // Handles both the action bar back button and the submit view, which are the two clicks
        // routed to this listener.
        switch (v.getId()){

            case R.id.iv_back:

                handleBack();
                break;


            case R.id.tv_submit:

                AnalyticsTracker.trackAppClick("反馈","提交","");
                submit();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
