/*
 * Shows a grid of local videos to choose from, where a "record" item shows an upload icon and
 * every other item shows a thumbnail loaded from its path with its duration. Each bind sets a
 * click listener on the row that passes the item and its current selection flag to
 * OnItemSelectListener and then reports the click to SensorsData.
 */
package com.obraren.callshow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.VideoInfo;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.imageloader.ImageRequest;
import com.obraren.callshow.util.TimeFormatter;

import java.util.List;

public class VideoSelectAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {

    /**
     * Uses the item_video_select layout.
     */
    public static VideoSelectAdapter newInstance(List<VideoInfo> data) {
        return new VideoSelectAdapter(R.layout.item_video_select, data);
    }

    private OnItemSelectListener mOnItemSelectListener;

    public VideoSelectAdapter(int layoutResId, @Nullable List<VideoInfo> data) {
        super(layoutResId, data);
    }

    /**
     * The two branches swap visibility between the icon view and the thumbnail group; both must
     * set both views, because recycled holders keep the previous item's visibility.
     */
    @Override
    protected void convert(BaseViewHolder helper, VideoInfo item) {
        Group group = helper.getView(R.id.group_video);
        ImageView iv_record = helper.getView(R.id.iv_record);
        if (item.isRecord()) {
            iv_record.setVisibility(View.VISIBLE);
            group.setVisibility(View.GONE);
            // Loaded with the application context, so the request is not tied to the activity.
            ImageRequest imageRequest =new ImageRequest.ImageRequestBuilder().setResourceId(R.mipmap.ic_upload_local_video).build();
            ImageLoaderManager.getInstance().getDefaultLoader().displayRequest(iv_record,imageRequest,iv_record.getContext().getApplicationContext());
        } else {
            group.setVisibility(View.VISIBLE);
            iv_record.setVisibility(View.GONE);
            ImageView iv_video = helper.getView(R.id.iv_video);
            ImageRequest imageRequest =new ImageRequest.ImageRequestBuilder().setPath(item.getPath()).build();
            ImageLoaderManager.getInstance().getDefaultLoader().displayRequest(iv_video,imageRequest,iv_video.getContext().getApplicationContext());
            // Duration is divided by 1000 before formatting, treating it as milliseconds; for
            // example 95000 becomes 95 seconds, and the integer division drops any remainder below
            // one second.
            helper.<TextView>getView(R.id.tv_duration).setText(TimeFormatter.formatMinutesSeconds(item.getDuration() / 1000));
        }

        // Set on every bind, replacing the recycled view's previous listener, so each click
        // reports the item currently bound.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnItemSelectListener != null) {
                    // Passes the selection state as it is at click time; toggling it is left to
                    // the listener.
                    mOnItemSelectListener.onItemSelect(item, item.isSelect());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        /**
         * 点击事件
         *
         * @param videoInfo  data
         * @param isSelect   是否已选中
         */
        void onItemSelect(VideoInfo videoInfo, boolean isSelect);
    }
}
