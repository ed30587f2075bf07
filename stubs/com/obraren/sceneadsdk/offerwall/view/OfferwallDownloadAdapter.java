// Stand-in for the ad SDK's offer-wall list adapter (the ad SDK is not served): a header, one grid cell per app entry showing its title and download state, and a footer.
package com.obraren.sceneadsdk.offerwall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.sceneadsdk.offerwallAd.data.OfferwallAdItem;

import java.util.ArrayList;
import java.util.List;

public class OfferwallDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_HEAD = 0;
    static final int TYPE_ITEM = 1;
    static final int TYPE_FOOT = 2;

    private static final int STATE_COMPLETE = 100;

    private final Context mContext;
    private final List<OfferwallAdItem> mDatas = new ArrayList<>();
    private View mHeadView;
    private View mFooterView;
    private OnDownloadItemClickListener mListener;

    public OfferwallDownloadAdapter(Context context) {
        mContext = context;
    }

    public void setHeadView(OfferwallHeadView headView) {
        mHeadView = headView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    public void setOnDownloadItemClickListener(OnDownloadItemClickListener listener) {
        mListener = listener;
    }

    public void setDatas(List<OfferwallAdItem> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /** Marks the entry with this id or package name as done. */
    public void updateItemStateToComplete(String idOrPackage) {
        for (OfferwallAdItem item : mDatas) {
            if (TextUtils.equals(item.getId(), idOrPackage) || TextUtils.equals(item.getPackageName(), idOrPackage)) {
                item.setState(STATE_COMPLETE);
                notifyItemChanged(positionOf(item));
            }
        }
    }

    public OfferwallAdItem removeItemWithPackage(String packageName) {
        for (OfferwallAdItem item : mDatas) {
            if (TextUtils.equals(item.getPackageName(), packageName)) {
                int position = positionOf(item);
                mDatas.remove(item);
                notifyItemRemoved(position);
                return item;
            }
        }
        return null;
    }

    public void updateInstallState(String packageName) {
        OfferwallAdItem item = find(packageName);
        if (item != null) {
            item.setInstalled(true);
            notifyItemChanged(positionOf(item));
        }
    }

    public void updateDownloadState(String packageName, int progress, int state) {
        OfferwallAdItem item = find(packageName);
        if (item != null) {
            item.setProgress(progress);
            item.setState(state);
            notifyItemChanged(positionOf(item));
        }
    }

    private OfferwallAdItem find(String packageName) {
        for (OfferwallAdItem item : mDatas) {
            if (TextUtils.equals(item.getPackageName(), packageName)) {
                return item;
            }
        }
        return null;
    }

    private int headCount() {
        return mHeadView != null ? 1 : 0;
    }

    private int positionOf(OfferwallAdItem item) {
        return mDatas.indexOf(item) + headCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headCount()) {
            return TYPE_HEAD;
        }
        if (position - headCount() < mDatas.size()) {
            return TYPE_ITEM;
        }
        return TYPE_FOOT;
    }

    @Override
    public int getItemCount() {
        return headCount() + mDatas.size() + (mFooterView != null ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEAD) {
            view = mHeadView;
        } else if (viewType == TYPE_FOOT) {
            view = mFooterView;
        } else {
            TextView textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            view = textView;
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        final OfferwallAdItem item = mDatas.get(position - headCount());
        ((TextView) holder.itemView).setText(item.getTitle() + "\n" + stateText(item));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(item);
                }
            }
        });
    }

    private static String stateText(OfferwallAdItem item) {
        switch (item.getState()) {
            case STATE_COMPLETE:
                return "已完成";
            case 1:
            case 3:
                return "下载中 " + item.getProgress() + "%";
            case -3:
                return item.isInstalled() ? "打开" : "安装";
            case -1:
                return "下载失败";
            default:
                return item.isInstalled() ? "打开" : "下载";
        }
    }

    public interface OnDownloadItemClickListener {

        void onClick(OfferwallAdItem data);
    }
}
