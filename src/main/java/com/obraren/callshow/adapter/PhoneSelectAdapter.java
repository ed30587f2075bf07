/*
 * Lists telephony phone accounts, such as SIM cards, for the user to pick one. Each row shows a
 * 1-based slot number from RingtoneUtil and the account label from TelecomManager. A tap reports
 * the row's position to the listener, and the Sensors Data helper logs the click. The caller keeps
 * the list and maps the position back to a handle.
 */
package com.obraren.callshow.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.util.RingtoneUtil;

import java.util.List;

public class PhoneSelectAdapter extends RecyclerView.Adapter<PhoneSelectAdapter.PhoneViewHolder> {

    private Context mContext;
    private List<PhoneAccountHandle> mPhoneList;
    /**
     * Fetched once in the constructor and reused for every bind.
     */
    private TelecomManager mTelecomManager;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * TargetApi only silences lint; the telecom calls used below still need the API levels the
     * system requires at runtime.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PhoneSelectAdapter(List<PhoneAccountHandle> phoneAccountHandles, Context context) {
        // Kept by reference; a null list gives zero rows.
        mPhoneList = phoneAccountHandles;
        mContext = context;
        mTelecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
    }

    @NonNull
    @Override
    public PhoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.phone_select_item, parent, false);
        return new PhoneViewHolder(view);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onBindViewHolder(@NonNull PhoneViewHolder holder, final int position) {
        PhoneAccountHandle handle = mPhoneList.get(position);
        PhoneAccount account = mTelecomManager.getPhoneAccount(handle);
        // The slot index is resolved from the handle's id string.
        int slotId = RingtoneUtil.getSimSlotIndex(handle.getId(), mContext);
        // Slot indexes start at 0, so slot 0 is shown as "1".
        holder.mTvPhoneId.setText(String.valueOf(slotId + 1));
        holder.mTvPhoneType.setText(account.getLabel());
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null) {
                    // Passes the position captured at bind, which stays valid because this adapter
                    // never changes the list.
                    mOnItemClickListener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPhoneList != null ? mPhoneList.size() : 0;
    }

    public static class PhoneViewHolder extends RecyclerView.ViewHolder {
        TextView mTvPhoneId;
        TextView mTvPhoneType;
        /**
         * Same view as the inherited itemView; it carries the click listener.
         */
        View     mItemView;

        public PhoneViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvPhoneId = itemView.findViewById(R.id.tv_phone_id);
            mTvPhoneType = itemView.findViewById(R.id.tv_phone_type);
            mItemView = itemView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
