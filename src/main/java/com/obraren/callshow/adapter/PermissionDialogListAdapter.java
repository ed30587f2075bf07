/*
 * Lists permission names with icons from PermissionHelper for a permission dialog. The constructor
 * copies the names, so the row set is fixed when the adapter is made. A white-style flag, read at
 * bind time, tints every row's icon and text white.
 */
package com.obraren.callshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.R;
import com.obraren.callshow.util.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class PermissionDialogListAdapter extends RecyclerView.Adapter<PermissionDialogListAdapter.PermissionDialogListHolder> {

    private List<String> mPermissionList;
    private Context mContext;

    private boolean mIsWhiteStyle;

    /**
     * The flag takes effect only for rows bound after it is set. Set it before attaching the
     * adapter, or rebind afterwards.
     */
    public void setIsWhiteStyle(boolean isWhiteStyle) {
        mIsWhiteStyle = isWhiteStyle;
    }

    public PermissionDialogListAdapter(Context context, List<String> permissionList){
        mContext = context;
        mPermissionList = new ArrayList<>();
        // The names are copied, so later changes to the caller's list are not shown.
        mPermissionList.addAll(permissionList);
    }

    @NonNull
    @Override
    public PermissionDialogListAdapter.PermissionDialogListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PermissionDialogListAdapter.PermissionDialogListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_permission_dialog_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PermissionDialogListHolder holder, int position) {
        holder.bindView(mPermissionList.get(position), mIsWhiteStyle);
    }

    @Override
    public int getItemCount() {
        return mPermissionList.size();
    }

    public static class PermissionDialogListHolder extends RecyclerView.ViewHolder {

        private ImageView mIconIv;
        private TextView  mNameTv;

        public PermissionDialogListHolder(@NonNull View itemView) {
            super(itemView);
            mIconIv = itemView.findViewById(R.id.icon);
            mNameTv = itemView.findViewById(R.id.name);
        }

        public void bindView(String name, boolean isWhiteStyle){
            // The icon resource is looked up from the displayed name, so the same string serves as
            // label and key.
            int icon = PermissionHelper.getPermissionIconRes(name);
            mIconIv.setImageResource(icon);
            mNameTv.setText(name);

            // When the flag is false, no color is set and the colors from the row layout stay.
            if(isWhiteStyle) {
                mIconIv.setColorFilter(0xFFFFFFFF);
                mNameTv.setTextColor(0xFFFFFFFF);
            }
        }

    }

}
