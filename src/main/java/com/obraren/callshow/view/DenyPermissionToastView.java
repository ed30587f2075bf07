/*
 * Hint view shown after a permission request is denied. It inflates its layout into itself and
 * fills a vertical RecyclerView with the labels of permissions not yet granted, using the
 * permission list adapter in its white style. The list is built once at construction, so
 * permissions granted later appear only in a newly created view.
 */
package com.obraren.callshow.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.R;
import com.obraren.callshow.adapter.PermissionDialogListAdapter;
import com.obraren.callshow.util.PermissionHelper;

/**
 * 权限请求被拒绝后的提示信息
 */
public class DenyPermissionToastView extends FrameLayout {
    public DenyPermissionToastView(@NonNull Context context) {
        this(context, null);
    }

    public DenyPermissionToastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DenyPermissionToastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.toast_permission_deny_permission_hint, this, true);

        RecyclerView mPermissionListRv = (RecyclerView) findViewById(R.id.permission_list_rv);
        // The context is cast to Activity, so this view can only be created with an Activity
        // context.
        PermissionDialogListAdapter adapter = new PermissionDialogListAdapter(context,
                PermissionHelper.getNotGrantedPermissionLabels((Activity) context));

        mPermissionListRv.setLayoutManager(new LinearLayoutManager(context));

        adapter.setIsWhiteStyle(true);

        mPermissionListRv.setAdapter(adapter);
    }
}
