/*
 * Binds task entries to rows that show an icon, a title with optional progress, a subtitle and a
 * reward button. The button's text and look depend on whether the task is done and on the
 * adapter's task type. Binding a finished task of type 103 also records completion in AppConfig.
 */
package com.obraren.callshow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.base.coin.AppConfig;
import com.obraren.callshow.bean.TaskData;
import com.obraren.callshow.imageloader.ImageLoader;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.imageloader.ImageRequest;

import java.util.List;

public class TaskAdapter extends BaseQuickAdapter<TaskData.TaskInfo, BaseViewHolder> {
    /**
     * Task type set at creation; a value of 2 replaces the button text with "领红包" for tasks that
     * are not done.
     */
    private int mType;

    public TaskAdapter(int taskType, int layoutResId, @Nullable List<TaskData.TaskInfo> data) {
        super(layoutResId, data);
        this.mType = taskType;
    }

    public static TaskAdapter newInstance(int taskType) {
        // Starts with null data; rows arrive later through the base adapter.
        return new TaskAdapter(taskType, R.layout.task_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskData.TaskInfo item) {
        ImageView iconIv = helper.getView(R.id.iv_icon);
        TextView titleTv = helper.getView(R.id.tv_title);
        TextView subTitleTv = helper.getView(R.id.tv_content);
        View doTaskBtn = helper.getView(R.id.btn_receive);
        ImageView coinIconIm = helper.getView(R.id.iv_coin_tag);
        TextView doTaskTv = helper.getView(R.id.tv_coin_count);
        ImageRequest loader = new ImageRequest.ImageRequestBuilder()
                .setPath(item.getImg())
                .setPlaceholderResId(R.mipmap.ic_task_icon_default)   //加载中显示缺省图
                .setErrorResId(R.mipmap.ic_task_icon_default)   //加载失败显示缺省图
                .build();
        ImageLoader defaultLoader = ImageLoaderManager.getInstance().getDefaultLoader();
        defaultLoader.displayRequest(iconIv, loader, iconIv.getContext());

        // Progress is appended only when num is positive: a title T with finishNum 2 and num 5
        // reads "T(2/5)".
        titleTv.setText(item.getNum() > 0 ? item.getTitle() + "(" + item.getFinishNum() + "/" + item.getNum() + ")" : item.getTitle());
        subTitleTv.setText(item.getSubTitle());
        // iconStyle 1 picks the coin icon; any other value picks the red packet icon.
        coinIconIm.setImageResource(item.getIconStyle() == 1 ? R.mipmap.ic_ks_video_top_coin : R.mipmap.ic_red_package);
        // A done task hides the coin tag, dims the button to 0.6 and shows "已领取" whatever the
        // adapter type.
        coinIconIm.setVisibility(item.isDone() ? View.GONE : View.VISIBLE);
        doTaskBtn.setAlpha(item.isDone() ? 0.6f : 1f);
        doTaskTv.setText(item.isDone() ? "已领取" : (mType == 2 ? "领红包" : item.getIconText()));

        // Sets a global flag as a side effect of binding, so it happens only after a done type-103
        // row is bound; this adapter only ever sets it to true.
        if (item.getType() == 103 && item.isDone()) {
            AppConfig.setTaskDone(true);
        }

    }
}
