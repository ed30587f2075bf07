// Stand-in for ConvenientBanner 2.1.x (not served): a banner that pages horizontally through its
// pages (a RecyclerView that snaps a page at a time), loops from the last page to the first when
// canLoop is set, turns the page every 3 s while started (a touch holds it), shows a dot per page
// and reports taps on a page.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private static final long AUTO_TURNING_TIME = 3000;
    /** With canLoop the pages are laid out three times over, and the middle copy is kept in view. */
    private static final int LOOP_COPIES = 3;

    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final LinearLayout indicatorBar;
    private final PageAdapter adapter = new PageAdapter();
    private final List<ImageView> dots = new ArrayList<>();

    private CBViewHolderCreator holderCreator;
    private List<T> data = new ArrayList<>();
    private int[] indicatorIds;
    private OnItemClickListener onItemClickListener;
    private boolean canLoop = true;
    private boolean turning;
    private int currentItem;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!turning || adapter.getItemCount() < 2) {
                return;
            }
            int next = currentItem + 1;
            if (next >= adapter.getItemCount()) {
                next = 0;
                pager.scrollToPosition(next);
                onPageChanged(next);
            } else {
                pager.smoothScrollToPosition(next);
            }
            postDelayed(this, AUTO_TURNING_TIME);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        pager.setAdapter(adapter);
        snapHelper.attachToRecyclerView(pager);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                View snapView = snapHelper.findSnapView(layoutManager);
                if (snapView != null) {
                    onPageChanged(layoutManager.getPosition(snapView));
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && looping()) {
                    // Back into the middle copy, on the same page, so there is always a page on either side.
                    int middle = data.size() + currentItem % data.size();
                    if (middle != currentItem) {
                        layoutManager.scrollToPosition(middle);
                        onPageChanged(middle);
                    }
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorBar = new LinearLayout(context);
        indicatorBar.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams barParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        barParams.addRule(CENTER_HORIZONTAL);
        barParams.bottomMargin = dp(10);
        addView(indicatorBar, barParams);
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> data) {
        this.holderCreator = holderCreator;
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
        return this;
    }

    /** Drawables for a dot: { unselected, selected }. */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        indicatorIds = pageIndicatorId;
        buildDots();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicatorBar.getLayoutParams();
        params.removeRule(ALIGN_PARENT_LEFT);
        params.removeRule(ALIGN_PARENT_RIGHT);
        params.removeRule(CENTER_HORIZONTAL);
        params.addRule(align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? ALIGN_PARENT_LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        indicatorBar.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        indicatorBar.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        if (this.canLoop != canLoop) {
            int page = getCurrentPage();
            this.canLoop = canLoop;
            adapter.notifyDataSetChanged();
            setCurrentPage(page);
        }
        return this;
    }

    /** Rebinds the pages from the list given to setPages, and rebuilds the dots. */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        buildDots();
        setCurrentPage(data.isEmpty() ? 0 : Math.min(getCurrentPage(), data.size() - 1));
    }

    public ConvenientBanner startTurning() {
        stopTurning();
        turning = true;
        postDelayed(turnTask, AUTO_TURNING_TIME);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    /** A finger on the banner holds the turning; lifting it starts it again. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && turning) {
            removeCallbacks(turnTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && turning) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, AUTO_TURNING_TIME);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, AUTO_TURNING_TIME);
        }
    }

    private boolean looping() {
        return canLoop && data.size() > 1;
    }

    private int getCurrentPage() {
        return data.isEmpty() ? 0 : currentItem % data.size();
    }

    private void setCurrentPage(int page) {
        int position = looping() ? data.size() + page : page;
        layoutManager.scrollToPosition(position);
        onPageChanged(position);
    }

    private void onPageChanged(int position) {
        currentItem = position;
        int page = getCurrentPage();
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(indicatorIds[i == page ? 1 : 0]);
        }
    }

    private void buildDots() {
        indicatorBar.removeAllViews();
        dots.clear();
        if (indicatorIds == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(3), 0, dp(3), 0);
            dot.setImageResource(indicatorIds[0]);
            indicatorBar.addView(dot);
            dots.add(dot);
        }
        onPageChanged(currentItem);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(holderCreator.getLayoutId(), parent, false);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            return holderCreator.createHolder(itemView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final int page = position % data.size();
            holder.updateUI(data.get(page));
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(page);
                }
            });
        }

        @Override
        public int getItemCount() {
            if (holderCreator == null) {
                return 0;
            }
            return looping() ? data.size() * LOOP_COPIES : data.size();
        }
    }
}
