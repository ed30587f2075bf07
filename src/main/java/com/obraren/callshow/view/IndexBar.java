/*
 * A vertical A–Z plus "#" index strip that sizes itself from the widest and tallest glyph, splits
 * its padded height evenly among the letters and draws each one centred in its slot. A touch or
 * drag maps its y coordinate to a slot, clamped to the first and last entries, and passes that
 * slot to the built-in listener. The listener shows the letter in an optional bubble TextView for
 * one second and scrolls the attached LinearLayoutManager to the first contact whose tag matches.
 * setDataSource sorts the given list by pinyin first letter with "#" last, and both
 * setLayoutManager and setDataSource must be called before a tap can scroll anything.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obraren.callshow.R;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.base.util.PinyinUtils;
import com.obraren.callshow.bean.ContactInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 字母提示导航控件
 */

public class IndexBar extends View {

    /**
     * Slot order from top to bottom; indexList is filled from this array, so slot i always draws
     * letters[i].
     */
    private static final String[] letters = new String[]{
        "A","B","C","D","E","F","G","H","I","J",
        "K","L","M","N","O","P","Q","R","S","T",
        "U","V","W","X","Y","Z","#"
    };

    private List<String> indexList;
    private int viewHeight,viewWidth;
    /**
     * Height of one letter slot in pixels, set in onSizeChanged and used by both drawing and touch
     * mapping.
     */
    private int itemHeight;
    private int contentWidth;
    private int textSize, textColor;
    //项目文本上，下的外边距
    private int itemMarginTop, itemMarginBottom, textMarginTop, textMarginBottom;
    private Paint paint;
    private List<ContactInfo> dataSource;
    private LinearLayoutManager layoutManager;
    private TextView toastView;
    /**
     * Shared by successive showToast calls so that a newer letter can cancel the pending hide of
     * the previous bubble.
     */
    private Handler handler = new Handler();

    private OnLetterChangeListener listener = new OnLetterChangeListener() {
        @Override
        public void onLetterSelected(int position) {
            String key = indexList.get(position);

            // 字母气泡显示提醒
            showToast(key);

            // 列表滚动到指定位置
            int itemIndex = findPosition(key);
            // findPosition returns -1 when no contact carries the tag, so letters without contacts
            // leave the list where it is; the item-count check guards against a data source longer
            // than the adapter.
            if (itemIndex >= 0 && layoutManager != null && itemIndex < layoutManager.getItemCount()) {
                // An offset of 0 puts the matching contact exactly at the top edge of the list.
                layoutManager.scrollToPositionWithOffset(itemIndex, 0);
            }
        }

        @Override
        public void onTouchReleased() {
        }
    };


    public IndexBar(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public IndexBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public IndexBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    //属性
    private void initAttrs(Context context, AttributeSet attrs) {
        textColor = Color.BLACK;
        textSize = DensityUtils.dp2px(getContext(),12);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndexBar);
        if (typedArray != null) {
            // Only attributes actually set in XML are visited; when none are set, the defaults
            // assigned just above stay in place.
            for (int i = 0; i < typedArray.getIndexCount(); i++) {
                int attr = typedArray.getIndex(i);
                switch (attr) {
                    // Index 0 is read as a colour and index 1 as a pixel dimension, each falling
                    // back to the same default used above.
                    case 0:
                        textColor = typedArray.getColor(attr, Color.BLACK);
                        break;
                    case 1:
                        textSize = typedArray.getDimensionPixelSize(attr, DensityUtils.dp2px(getContext(),12));
                        break;
                }
            }
            // The array goes back to the framework pool here and must not be read afterwards.
            typedArray.recycle();
        }

        // 数据源
        initData();

        // 初始化画笔
        initPaint();
    }

    //数据
    private void initData() {
        indexList = new ArrayList<>();
        indexList.addAll(Arrays.asList(letters));

        // 文本外边距
        itemMarginTop = DensityUtils.dp2px(getContext(),5);
        itemMarginBottom = DensityUtils.dp2px(getContext(),5);
        textMarginTop = DensityUtils.dp2px(getContext(),1);
        textMarginBottom = DensityUtils.dp2px(getContext(),1);
    }

    //绘制文本的画笔
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextSize(textSize);
        // The paint is built after the attributes are read, so it picks up any XML text size and
        // colour.
        paint.setColor(textColor);
    }

    /**
     * 根据最宽、最高的字母测量控件尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        Rect rect = new Rect();
        for (int i = 0; i < indexList.size(); i++) {
            String letter = indexList.get(i);
            //取包围字母的最小矩形，记录最大宽度和最大高度
            paint.getTextBounds(letter, 0, letter.length(), rect);
            width = Math.max(rect.width(), width);
            height = Math.max(rect.height(), height);
        }
        //向左，向右边都有边距
        width = width + getPaddingRight() + getPaddingLeft();

        // Each slot gets the tallest glyph plus both item margins; for example a 30px glyph with
        // 10px margins gives (30+10+10)*27 = 1350px, with no vertical padding added.
        height = (height+ itemMarginTop+ itemMarginBottom)*indexList.size();

        // 宽度测量模式：AT_MOST 时不超过父视图给出的大小
        if (widthMode == MeasureSpec.AT_MOST) {
            // In EXACTLY and UNSPECIFIED modes the size from the spec is used unchanged.
            widthSize = Math.min(width, widthSize);
        }

        // 高度测量模式
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = Math.min(height, heightSize);
        }

        // 设置控件最终的宽高
        setMeasuredDimension(widthSize, heightSize);
    }

    //当尺寸变化时的回调
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        //view的高度去除上下内边距后平分给每个字母项
        itemHeight = (viewHeight - getPaddingTop() - getPaddingBottom()) / indexList.size();
        //view的宽度去除左右两端的边距
        contentWidth = viewWidth - getPaddingLeft()- getPaddingRight();
    }

    /**
     * 逐项绘制字母，每个字母在所在项中居中
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddintTop = getPaddingTop();
        //每个字母
        Rect rect = new Rect();
        for (int i = 0; i < indexList.size(); i++) {
            String letter = indexList.get(i);
            paint.getTextBounds(letter, 0, letter.length(), rect);

            //fontMetricsInt.top 是负的，fontMetricsInt.bottom 是正的，据此计算基线偏移使文字垂直居中
            Paint.FontMetrics fontMetricsInt = paint.getFontMetrics();
            // Centres the font's top-to-bottom box in the slot; with itemHeight 50, top -28 and
            // bottom 7, the baseline sits (50-7+28)/2 = 35px into the slot.
            int offsetY= (int) ((itemHeight- fontMetricsInt.bottom- fontMetricsInt.top)/2.0f);

            int y = paddintTop + offsetY+ itemHeight *i;
            // The x position centres the glyph's bounding width across the full view width.
            canvas.drawText(letter, (viewWidth-rect.width())/2, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                //判断滑动到了哪个索引
                int position = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                if (position < 0) {
                    position = 0;
                }

                if (position >= indexList.size()) {
                    position = indexList.size() - 1;
                }
                // Fires on every DOWN and MOVE event, even when the slot has not changed, so the
                // bubble and scroll are repeated while the finger moves.
                listener.onLetterSelected(position);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The built-in listener does nothing on release; the bubble disappears through its
                // own one-second timer instead.
                listener.onTouchReleased();
            break;
        }

        // Consuming every event keeps the rest of the gesture, including MOVE and UP, coming to
        // this view.
        return true;
    }

    // 根据指定字符查找在列表中的第一个相同索引
    private int findPosition(String letter) {
        if (dataSource != null) {
            for (int i = 0; i < dataSource.size(); i++) {
                // A contact with a null tag never matches, because the letter passed in is never
                // null.
                if (TextUtils.equals(letter, dataSource.get(i).getTag())) {
                    return i;
                }
            }
        }

        return -1;
    }

    // 设置字母气泡提示控件
    public void setToastView(TextView toastView) {
        this.toastView = toastView;
    }


    /**
     * 当滑动IndexBar时，字母气泡显示提示
     * @param text  文本
     */
    private void showToast(String text) {
        if (toastView == null) {
            return;
        }

        // Removing pending hides restarts the one-second timer, so the bubble stays up while the
        // user keeps changing letters.
        handler.removeCallbacksAndMessages(null);
        toastView.setVisibility(VISIBLE);
        toastView.setText(text);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toastView.setVisibility(GONE);
            }
        }, 1000);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setDataSource(List<ContactInfo> data) {
        // The list is kept by reference and sorted in place, so the caller's list order changes as
        // well.
        this.dataSource = data;
        // 按字母排序
        sortContacts(dataSource);
    }

    public interface OnLetterChangeListener {

        /**
         * 索引项被选中
         * @param position
         */
        void onLetterSelected(int position);

        /**
         * 触摸结束
         */
        void onTouchReleased();


    }

    /**
     * 按字母排序
     * @param list
     */
    public void sortContacts(List<ContactInfo> list) {
        Collections.sort(list, (o1, o2) -> compareContacts(o1, o2));
    }

    /**
     * 比较两个联系人的大小
     * @param info1
     * @param info2
     * @return
     */
    private static int compareContacts(ContactInfo info1, ContactInfo info2) {
        // Names are converted to pinyin on every comparison, so a sort converts each name several
        // times.
        String pinyin1 = PinyinUtils.toPinyin(info1.getName());
        String pinyin2 = PinyinUtils.toPinyin(info2.getName());
        String tag1 = PinyinUtils.getFirstLetter(pinyin1);
        String tag2 = PinyinUtils.getFirstLetter(pinyin2);

        // 按拼音首字母排序，
        // "#"结尾

        if (TextUtils.equals(tag1,"#") && !TextUtils.equals(tag2,"#")) {
            // "#" is forced after every letter, because plain string order would put '#' before
            // 'A'.
            return 1;
        } else if (!TextUtils.equals(tag1,"#") && TextUtils.equals(tag2,"#")) {
            return -1;
        } else {
            // Equal first letters give 0, and since Collections.sort is stable, contacts under one
            // letter keep their earlier relative order.
            return tag1.compareTo(tag2);
        }
    }
}
