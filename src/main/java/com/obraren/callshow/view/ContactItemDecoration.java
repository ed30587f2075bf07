/*
 * Draws section headers for a contact list in a RecyclerView with a LinearLayoutManager, grouping
 * rows by each ContactInfo's tag. getItemOffsets reserves a 30dp gap above the first row and above
 * every row whose tag differs from the row before. onDraw paints a grey bar with orange tag text
 * into each such gap. onDrawOver paints a sticky header at the top for the first visible row,
 * pushing it up as the next group's header arrives. The list is read on every pass, so its indexes
 * must match the adapter's positions.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.bean.ContactInfo;

import java.util.List;

public class ContactItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Kept by reference from the constructor, so later changes to the caller's list are seen on
     * the next layout and draw.
     */
    private List<ContactInfo> mContactInfos;
    private Context mContext;

    // 分组条目的高度
    private int mItemHeight;
    // 分组条目显示标题的左边距
    private int mPaddingLeft;
    // 条目背景颜色
    private int mItemBgColor;
    private Paint mPaint;
    // 显示标题文本的大小
    private int mTitleSize;
    // 标题文本的颜色
    private int mTitleColor;

    private Rect mBounds;

    public ContactItemDecoration(Context context, List<ContactInfo> infos) {
        this.mContext = context;
        this.mContactInfos = infos;
        init();
    }

    private void init() {
        mItemHeight = DensityUtils.dp2px(mContext, 30);
        mPaddingLeft = DensityUtils.dp2px(mContext, 13);
        mTitleSize = DensityUtils.sp2px(mContext, 15);
        mItemBgColor = Color.parseColor("#F7F7F7");
        mTitleColor = Color.parseColor("#FE701C");
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mBounds = new Rect();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // 取出对应的索引
            int itemPosition = params.getViewLayoutPosition();
            // Returns at the first child whose position falls outside the list, so no headers are
            // drawn for any children after it.
            if (mContactInfos == null || mContactInfos.isEmpty() || itemPosition < 0 || itemPosition > mContactInfos.size() - 1) {
                return;
            }
            if (itemPosition == 0) { // 第一个条目需要绘制
                drawItem(c, left, right, view, mContactInfos.get(itemPosition).getTag());
            } else { // 判断相邻的条目，标题是否一样，如果不一样就绘制头部
                if (!TextUtils.equals(mContactInfos.get(itemPosition).getTag(), mContactInfos.get(itemPosition - 1).getTag())) {
                    drawItem(c, left, right, view, mContactInfos.get(itemPosition).getTag());
                }
            }
        }

    }

    private void drawItem(Canvas c, int left, int right, View view, String tag) {
        mPaint.setColor(mItemBgColor);
        // The bar fills the mItemHeight band directly above the child, which getItemOffsets left
        // empty for this row.
        c.drawRect(left, view.getTop() - mItemHeight, right, view.getTop(), mPaint);

        mPaint.setColor(mTitleColor);
        mPaint.setTextSize(mTitleSize);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The baseline sits half the text height below the band's middle, centring the text.
        // Example: a 90px band with text 36px high gives a baseline at top minus (45 − 18), that
        // is top − 27.
        c.drawText(tag, mPaddingLeft, view.getTop() - (mItemHeight / 2 - mBounds.height() / 2), mPaint);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // 找需要绘制头部的view
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (mContactInfos == null || mContactInfos.isEmpty() || position < 0 || position > mContactInfos.size() - 1) {
            return;
        }
        String tag = mContactInfos.get(position).getTag();
        View firstChildView = parent.findViewHolderForLayoutPosition(position).itemView;
        boolean flag = false;
        // 如果当前索引和下一个索引的标题不一致，而且绘制进度小于条目高度，就需要平移画布
        if (position + 1 < mContactInfos.size() && !TextUtils.equals(mContactInfos.get(position).getTag(),
                mContactInfos.get(position + 1).getTag()) && (firstChildView.getTop() + firstChildView.getHeight()) < mItemHeight) {
            // save is paired with restore below only when a translation happened, so the shift
            // does not carry into later drawing.
            c.save();
            flag = true;

            c.translate(0, firstChildView.getHeight() + firstChildView.getTop() - mItemHeight);
        }
        // 绘制背景
        mPaint.setColor(mItemBgColor);
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + mItemHeight, mPaint);

        // 绘制文本
        mPaint.setColor(mTitleColor);
        mPaint.setTextSize(mTitleSize);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        c.drawText(tag, firstChildView.getPaddingLeft() + mPaddingLeft, parent.getPaddingTop() + mItemHeight -
                (mItemHeight / 2 - mBounds.height() / 2), mPaint);
        if (flag) {
            c.restore();
        }

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        // An out-of-range position returns early and keeps the zero offsets set by the super call.
        if (mContactInfos == null || mContactInfos.isEmpty() || itemPosition < 0 || itemPosition > mContactInfos.size() - 1) {
            return;
        }
        // 判断是否是第一个条目或者是否需要显示头
        if (itemPosition == 0) { // 第一个需要显示头部
            outRect.set(0, mItemHeight, 0, 0);
        } else { // 显示头部
            if (!TextUtils.equals(mContactInfos.get(itemPosition).getTag(), mContactInfos.get(itemPosition - 1).getTag())) {
                outRect.set(0, mItemHeight, 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }
}
