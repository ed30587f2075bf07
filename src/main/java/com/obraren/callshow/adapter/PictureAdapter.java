/*
 * Backs a grid of up to eight picture tiles. While the list holds eight or fewer entries, the
 * entry in the last shown slot is drawn as an add button. Callers add Uris through addItem or
 * setData, which insert before that final slot. Each picture tile loads its Uri through the
 * default image loader and has a delete icon that removes the entry, refreshes the whole list and
 * reports the deletion to analytics. Taps on the add tile are passed to the registered
 * OnAddClickListener.
 */
package com.obraren.callshow.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.imageloader.ImageLoader;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.imageloader.ImageRequest;
import com.obraren.callshow.util.AnalyticsTracker;

import java.util.LinkedList;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter {

    /**
     * Backing list; getData returns this same instance, so callers read and change it directly.
     */
    private List<Uri> mData = new LinkedList<>();
    private Context mContext;

    private static final int TYPE_PICTURE = 2;
    private static final int TYPE_ADD = 4;
    private OnAddClickListener mOnAddClickListener;

    public PictureAdapter(Context context) {
        mContext = context;
    }

    /**
     * Inserts the Uri just before the last counted slot so the trailing entry stays last: with [a,
     * b, X], getItemCount() is 3 and the Uri goes to index 2, giving [a, b, uri, X]. Once the list
     * passes eight entries the index stays at 7. On an empty list the Uri simply becomes the only
     * entry.
     */
    public void addItem(Uri uri) {
        if (mData.isEmpty()) {
            mData.add(uri);
        } else {
            mData.add(getItemCount() - 1, uri);
        }
        notifyDataSetChanged();
    }

    public void setData(List<Uri> data) {
        // Uses the same insertion index as addItem, getItemCount() - 1, so the list must already
        // hold at least one entry.
        mData.addAll(getItemCount() - 1, data);
    }

    public List<Uri> getData() {
        return mData;
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        mOnAddClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Any view type other than TYPE_ADD gets the picture layout.
        if (viewType == TYPE_ADD) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.add_picture_item, viewGroup, false);
            return new AddViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.picture_item, viewGroup, false);
            return new PictureViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PictureViewHolder) {
            ImageRequest loader = new ImageRequest.ImageRequestBuilder()
                    .setUri(mData.get(position))
                    .build();
            ImageLoader defaultLoader = ImageLoaderManager.getInstance().getDefaultLoader();
            PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;
            // Captured so the delete handler can check whether the slot still holds this same Uri
            // object when tapped.
            final Uri uri = mData.get(position);
            defaultLoader.displayRequest(pictureViewHolder.pictureImage, loader, mContext.getApplicationContext());
            pictureViewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The position is fixed when the listener is set, so the tap is ignored unless
                    // the index is still in range and holds the identical Uri reference (compared
                    // with !=, not equals).
                    if (position >= mData.size() || mData.get(position) != uri) {
                        return;
                    }
                    mData.remove(position);
                    // A full refresh rebinds the visible tiles, which reinstalls each delete
                    // listener with its new position.
                    notifyDataSetChanged();
                    AnalyticsTracker.trackAppClick("反馈", "删除图片", "");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            AddViewHolder addViewHolder = (AddViewHolder) holder;
            addViewHolder.addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // With no listener set, the add tap only records the click for analytics.
                    if (mOnAddClickListener != null) {
                        mOnAddClickListener.onAddClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Caps the visible count at eight: ten stored Uris still give 8 items.
        return mData.size() < 8 ? mData.size() : 8;
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile appears only while the last entry fits in the 8 shown slots. Beyond 8
        // entries, every slot, including the last, is drawn as a picture.
        if (position == getItemCount() - 1 && mData.size() <= 8) {
            return TYPE_ADD;
        } else {
            return TYPE_PICTURE;
        }
    }

    static class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureImage;
        ImageView deleteIcon;

        public PictureViewHolder(@NonNull View itemView) {
            super(itemView);
            pictureImage = itemView.findViewById(R.id.iv_pic);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
        }
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {
        ImageView addIcon;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            addIcon = itemView.findViewById(R.id.iv_add_pic);
        }
    }

    public interface OnAddClickListener {
        void onAddClick();
    }
}
