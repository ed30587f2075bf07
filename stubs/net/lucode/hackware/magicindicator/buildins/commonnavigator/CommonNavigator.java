// Stand-in for MagicIndicator (not served): a horizontally scrolling row of the adapter's titles with
// its indicator behind them. A page change reaches every title (onSelected/onDeselected, and
// onEnter/onLeave while the pager scrolls) and the indicator, and keeps the current title in view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter adapter;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<PositionData> positionDataList = new ArrayList<>();
    private int currentIndex;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Titles are built only here or on attach, because this stub adapter has no
     * notifyDataSetChanged, unlike the library's.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (scrollView != null) {
            init();
        }
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void onAttachToMagicIndicator() {
        init();
    }

    private void init() {
        removeAllViews();
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicator = null;
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                IPagerTitleView title = adapter.getTitleView(getContext(), i);
                if (title instanceof View) {
                    titleContainer.addView((View) title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                }
            }
            indicator = adapter.getIndicator(getContext());
            if (indicator instanceof View) {
                content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        preparePositionData();
        if (indicator != null) {
            indicator.onPositionDataProvide(positionDataList);
        }
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageSelected(currentIndex);
            onPageScrolled(currentIndex, 0f, 0);
        }
    }

    private void preparePositionData() {
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = title.getLeft();
            data.mTop = title.getTop();
            data.mRight = title.getRight();
            data.mBottom = title.getBottom();
            View inner = title;
            int offset = title.getLeft();
            if (title instanceof BadgePagerTitleView && ((BadgePagerTitleView) title).getInnerPagerTitleView() instanceof View) {
                inner = (View) ((BadgePagerTitleView) title).getInnerPagerTitleView();
                offset += inner.getLeft();
            }
            if (inner instanceof TextView) {
                TextView text = (TextView) inner;
                float textWidth = text.getPaint().measureText(text.getText().toString());
                data.mContentLeft = offset + (int) ((inner.getWidth() - textWidth) / 2);
                data.mContentRight = data.mContentLeft + (int) textWidth;
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentRight = data.mRight;
            }
            positionDataList.add(data);
        }
    }

    private IPagerTitleView titleAt(int index) {
        View view = titleContainer == null ? null : titleContainer.getChildAt(index);
        return view instanceof IPagerTitleView ? (IPagerTitleView) view : null;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleContainer == null) {
            return;
        }
        int total = titleContainer.getChildCount();
        for (int i = 0; i < total; i++) {
            IPagerTitleView title = titleAt(i);
            if (title == null) {
                continue;
            }
            if (i == position) {
                // leftToRight is always true here, whereas the library works the direction out
                // from the scroll.
                title.onLeave(i, total, positionOffset, true);
            } else if (i == position + 1) {
                title.onEnter(i, total, positionOffset, true);
            } else {
                title.onLeave(i, total, 1f, true);
            }
        }
        if (position == total - 1 || positionOffset == 0f) {
            IPagerTitleView current = titleAt(position);
            if (current != null) {
                current.onEnter(position, total, 1f, true);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (scrollView != null && position >= 0 && position < positionDataList.size()) {
            PositionData current = positionDataList.get(position);
            PositionData next = positionDataList.get(Math.min(position + 1, positionDataList.size() - 1));
            float center = (current.mLeft + current.mRight) / 2f;
            float nextCenter = (next.mLeft + next.mRight) / 2f;
            float pivot = center + (nextCenter - center) * positionOffset;
            scrollView.scrollTo((int) (pivot - getWidth() / 2f), 0);
        }
    }

    public void onPageSelected(int position) {
        currentIndex = position;
        if (titleContainer == null) {
            return;
        }
        int total = titleContainer.getChildCount();
        for (int i = 0; i < total; i++) {
            IPagerTitleView title = titleAt(i);
            if (title == null) {
                continue;
            }
            if (i == position) {
                title.onSelected(i, total);
            } else {
                title.onDeselected(i, total);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
