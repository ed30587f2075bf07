/*
 * Draws the main tab bar through BaseQuickAdapter, with a large or small row layout chosen by
 * style. convert draws the "more" entry with a fixed icon and text. Other tabs get the selected or
 * unselected icon URL and a text color parsed from the item's strings, with a fixed fallback
 * color. select keeps at most one tab marked and redraws only the old and new rows.
 * scrollAndSelect marks a tab and scrolls so that the tab before it sits at the list's start edge.
 */
package com.obraren.callshow.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.MainTab;
import com.obraren.callshow.imageloader.ImageLoaderManager;

public class MainTabItemAdapter extends BaseQuickAdapter<MainTab, BaseViewHolder> {

    /**
     * -1 means no tab has been selected through select yet.
     */
    private int mCurrentPosition = -1;

    public MainTabItemAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    public static MainTabItemAdapter newInstance(int tabStyle) {
        // Any value other than smallStyle, including defaultStyle, gets the big layout.
        if (tabStyle == TabStyle.smallStyle) {
            return new MainTabItemAdapter(R.layout.view_main_tab_item_small);
        } else {
            return new MainTabItemAdapter(R.layout.view_main_tab_item_big);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, MainTab item) {
        if (item.isMore()) {
            holder.setImageResource(R.id.view_main_tab_item_icon, R.mipmap.ic_more)
                    .setText(R.id.view_main_tab_item_title, "更多")
            .setTextColor(R.id.view_main_tab_item_title, 0xE6404040);
            // Returns early so the "more" entry never takes selection colors or a remote icon.
            return;
        }

        String icon;
        int colorInt;
        if (item.isSelect()) {
            icon = item.getSelecteIcon();
            colorInt = getColor(item.getAfterFontColor(), 0xFFFC45C4);
        } else {
            icon = item.getUnselecteIcon();
            colorInt = getColor(item.getBeforeFontColor(), 0xE6404040);
        }

        ImageView imageView = (ImageView) holder.getView(R.id.view_main_tab_item_icon);
        ImageLoaderManager.loadWithColorPlaceholder(holder.itemView.getContext(), imageView, icon, 0);

        holder.setText(R.id.view_main_tab_item_title, item.getTabName())
                .setTextColor(R.id.view_main_tab_item_title, colorInt);
    }

    /**
     * Any exception thrown by Color.parseColor falls back to defColor. For example, "#FC45C4"
     * parses, while "#12345" has the wrong length and yields the default.
     */
    private int getColor(String color, int defColor) {
        int colorInt = defColor;
        try {
            colorInt = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colorInt;
    }

    public void select(int position) {
        // Bounds are checked again because the data may have shrunk since the old index was
        // stored.
        if (mCurrentPosition >= 0 && mCurrentPosition < mData.size() &&
                mData.get(mCurrentPosition) != null) {
            mData.get(mCurrentPosition).setSelect(false);
            notifyItemChanged(mCurrentPosition);
        }

        // An out-of-range position still clears the old tab, but leaves mCurrentPosition
        // unchanged. Calling select(10) on five tabs therefore leaves no tab marked.
        if (position >= 0 && position < mData.size() && mData.get(position) != null) {
            mCurrentPosition = position;
            mData.get(position).setSelect(true);
            notifyItemChanged(position);
        }
    }

    /**
     * 滚动并设置为选中
     */
    public void scrollAndSelect(int position) {
        select(position);
        // Scrolling to position - 1 keeps the preceding tab in view. Selecting tab 3 puts tab 2 at
        // the start edge, while tab 0 has no predecessor.
        if (position == 0) {
            scrollToPosition(0);
        } else {
            scrollToPosition(position - 1);
        }
    }

    public void scrollToPosition(int pos) {
        if (pos < 0) {
            return;
        }
        // The list must use a LinearLayoutManager, or the cast throws. The offset of 0 pins the
        // target row flush with the start edge, which scrollToPosition alone does not promise.
        getRecyclerView().scrollToPosition(pos);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        if (linearLayoutManager != null) {
            linearLayoutManager.scrollToPositionWithOffset(pos, 0);
        }
    }

    public interface TabStyle {
        // 大尺寸样式
        int defaultStyle = 0;
        // 小尺寸样式
        int smallStyle = 1;
    }
}
