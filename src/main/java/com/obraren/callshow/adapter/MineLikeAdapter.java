/*
 * Lists the themes the user has liked, each shown as an image over a placeholder color. The delete
 * icon removes the row from the shared list and toggles the like through ThemeManager. Tapping the
 * row opens ThemeDetailsActivity at that position. Each tap is also logged through
 * AnalyticsTracker and the Sensors Data helper. setData keeps the caller's list itself, so
 * deletions here also change that list.
 */
package com.obraren.callshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.ThemeDetailsActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.VideoActivityData;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.imageloader.ImageRequest;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.ThemeManager;

import java.util.List;

public class MineLikeAdapter extends RecyclerView.Adapter<MineLikeAdapter.ThemeViewHolder> {

    /**
     * Placeholder colors, cycled by row position.
     */
    private static final int[] COLOR = {0xFFECB3FF, 0xFFFFDE8C, 0xFFA4E3EA, 0xFFFFB2EA, 0xFFFFADBB, 0xFF98CEFE};

    private Context mContext;
    private List<ThemeData> mData;

    public MineLikeAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ThemeData> data) {
        // The reference is kept, not copied.
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.mine_like_item, parent, false);
        return new ThemeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, final int position) {
        final ThemeData themeData = mData.get(position);
        // Cycles the palette by position: row 7 uses index 7 % 6 = 1, the second color.
        ColorDrawable mPlaceHolderDrawable = new ColorDrawable(COLOR[position % COLOR.length]);  // 占位图颜色
        ImageRequest request = new ImageRequest.ImageRequestBuilder()
                .setPath(themeData.getImageUrl())
                .setPlaceholderDrawable(mPlaceHolderDrawable)
                .build();
        ImageLoaderManager.getInstance().getDefaultLoader()
                .displayRequest(holder.themeIconView, request, mContext.getApplicationContext());
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The position was captured at bind time. If the list has shifted since, the row
                // object no longer matches, and the stale tap is ignored.
                if (position >= mData.size() || mData.get(position) != themeData) {
                    return;
                }
                mData.remove(position);
                // A full rebind gives every row a fresh captured position after the shift.
                notifyDataSetChanged();
                // Removing the row also flips the theme's like state in ThemeManager.
                ThemeManager.toggleLike(themeData.getId());
                AnalyticsTracker.trackAppClick("我喜欢的", "删除", "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The adapter must be built with an Activity context, or this cast throws
                // ClassCastException.
                ThemeDetailsActivity.start((Activity) mContext,
                        new VideoActivityData("mine_like", "收藏", null, null),
                        position);

                AnalyticsTracker.trackAppClick("我喜欢的", "视频素材", "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData is called.
        return mData == null ? 0 : mData.size();
    }

    static class ThemeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Refers to the same view as the inherited itemView.
         */
        View itemView;
        ImageView themeIconView;
        ImageView deleteView;

        public ThemeViewHolder(View view) {
            super(view);
            itemView = view;
            themeIconView = view.findViewById(R.id.iv_theme);
            deleteView = view.findViewById(R.id.iv_delete);
        }
    }
}
