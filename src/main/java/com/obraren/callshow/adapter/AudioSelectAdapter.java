/*
 * Lists audio themes with a cover, a title and a selection mask, and lets a tap choose one of
 * them. Selection lives in each ThemeData's own flag. convert reads it to show the mask and pick
 * the title color, and the click handler rewrites the flags across the whole list, redraws
 * everything and tells the listener. Recorded audio entries get a bundled icon instead of a cover
 * loaded from a URL.
 */
package com.obraren.callshow.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.imageloader.ImageRequest;

import java.util.List;
import java.util.Objects;

public class AudioSelectAdapter extends BaseQuickAdapter<ThemeData,BaseViewHolder> {

    private OnItemSelectListener mOnItemSelectListener;


    public AudioSelectAdapter(int layoutResId, @Nullable List<ThemeData> data) {
        super(layoutResId, data);
    }

    public static AudioSelectAdapter newInstance(List<ThemeData> list) {
        return new AudioSelectAdapter(R.layout.item_audio_select, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeData item) {
        ImageView imageView = helper.getView(R.id.iv_cover);
        View vSelected = helper.getView(R.id.select_mask);

        TextView tvTitle = helper.getView(R.id.tv_title);
        // Recorded entries show the bundled icon through an image request built from a resource
        // id, whatever their image URL is.
        if (item.isRecordAudio()) {
            ImageRequest imageRequest = new ImageRequest.ImageRequestBuilder()
                    .setResourceId(R.mipmap.img_origin_audio_icon)
                    .build();
            ImageLoaderManager.getInstance().getDefaultLoader().displayRequest(imageView,imageRequest, imageView.getContext());

        } else {
            ImageLoaderManager.getInstance().getDefaultLoader().displayUrl(imageView, item.getImageUrl(), imageView.getContext());
        }

        vSelected.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
        tvTitle.setText(item.getTitle());
        Resources resources;
        int colorRes;
        if (item.isSelect()) {
            resources = tvTitle.getContext().getResources();
            colorRes = R.color.audio_item_select_textcolor;
        } else {
            resources = tvTitle.getContext().getResources();
            colorRes = R.color.audio_item_unselect_textcolor;
        }
        tvTitle.setTextColor(resources.getColor(colorRes));

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Tapping the selected item turns it off, so the list can end with nothing
                // selected. Tapping another item turns it on, and the loop clears the rest. Items
                // that compare equal to the tapped one are skipped by the loop and keep their
                // flag.
                item.setSelect(!item.isSelect());
                for (ThemeData allItem : getData()) {
                    if (!Objects.equals(allItem, item)){
                        allItem.setSelect(false);
                    }
                }
                // The whole list is redrawn because any row may have lost its selection. The
                // listener then gets the tapped item and its new state, for example false when it
                // was just deselected.
                notifyDataSetChanged();
                if (mOnItemSelectListener != null){
                    mOnItemSelectListener.onItemSelect(item, item.isSelect());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener{
        void onItemSelect(ThemeData themeData, boolean selected);
    }

}
