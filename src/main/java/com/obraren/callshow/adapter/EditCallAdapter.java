/*
 * Shows call-screen options as a list in which one row at a time is highlighted. Rows of type 1
 * show a text title whose color and background follow selection, and other rows show reject and
 * accept icons. Each item's own select flag drives drawing, while mSelectPosition remembers the
 * selected row so a new selection clears only the old one. A tap goes from the view holder to the
 * adapter, informs the listener and then moves the selection.
 */
package com.obraren.callshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.EditCallBean;

import java.util.ArrayList;
import java.util.List;

public class EditCallAdapter extends RecyclerView.Adapter<EditCallAdapter.EditCallViewHolder> {

    private OnEditCallListener mOnEditCallListener;

    private Context mContext;
    /**
     * -1 means no row is selected, and addDatas resets it to -1 on reload.
     */
    private int mSelectPosition = -1;

    private List<EditCallBean> mDatas;

    public EditCallAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
    }

    @NonNull
    @Override
    public EditCallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        EditCallViewHolder holder = new EditCallViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_edit_call, parent, false), this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull EditCallViewHolder holder, int position) {
        holder.bind(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnEditCallListener(OnEditCallListener onEditCallListener) {
        mOnEditCallListener = onEditCallListener;
    }

    public void setSelectPosition(int position) {
        // Out-of-range positions and the already selected position are ignored, so -1 from a
        // failed indexOf changes nothing.
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        if (mSelectPosition == position) {
            return;
        }

        // Only the old and new rows change. Moving from 2 to 5 clears row 2's flag and notifies
        // row 2, then sets row 5's flag and notifies row 5.
        if (mSelectPosition >= 0 && mSelectPosition < mDatas.size()) {
            // 切换选中样式
            mDatas.get(mSelectPosition).setSelect(false);
            notifyItemChanged(mSelectPosition);
        }

        mSelectPosition = position;
        mDatas.get(mSelectPosition).setSelect(true);
        notifyItemChanged(mSelectPosition);

    }

    /**
     * The listener is told before the selection moves, so at that moment the tapped bean's flag
     * still holds its old value.
     */
    private void onItemClick(EditCallBean bean) {
        if (mOnEditCallListener != null) {
            mOnEditCallListener.onClick(bean);
        }

        // 切换选中样式
        setSelectPosition(mDatas.indexOf(bean));
    }

    /**
     * Without reload, items are appended and the selection stays. With reload, the list and the
     * remembered position are both cleared. Flags already set on incoming items are drawn but not
     * recorded in mSelectPosition.
     */
    public void addDatas(List<EditCallBean> datas, boolean reload) {
        if (reload) {
            mDatas.clear();
            mSelectPosition = -1;
        }
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }


    static class EditCallViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView rejectIcon;
        private ImageView acceptIcon;

        /**
         * The item last bound to this holder. The listener, set once in the constructor, reads it
         * at tap time, so a recycled holder reports its current item.
         */
        private EditCallBean bean;

        EditCallViewHolder(@NonNull View itemView, EditCallAdapter adapter) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text);
            rejectIcon = itemView.findViewById(R.id.icon1);
            acceptIcon = itemView.findViewById(R.id.icon2);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    adapter.onItemClick(bean);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        void bind(EditCallBean bean) {
            this.bean = bean;
            // 类型1显示文字标题，其余显示拒接/接听图标
            if (bean.getType() == 1) {
                rejectIcon.setVisibility(View.GONE);
                acceptIcon.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(bean.getTitle());
                if (bean.isSelect()) {
                    titleView.setTextColor(Color.parseColor("#CE37DF"));
                    titleView.setBackgroundResource(R.drawable.bg_edit_call_select);
                } else {
                    titleView.setTextColor(Color.parseColor("#9E9E9E"));
                    titleView.setBackgroundResource(R.drawable.bg_edit_call_unselect);
                }
            } else {
                rejectIcon.setVisibility(View.VISIBLE);
                acceptIcon.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                rejectIcon.setImageResource(bean.getRejectRes());
                acceptIcon.setImageResource(bean.getAcceptRes());
            }
        }
    }

    public interface OnEditCallListener {
        void onClick(EditCallBean bean);
    }
}
