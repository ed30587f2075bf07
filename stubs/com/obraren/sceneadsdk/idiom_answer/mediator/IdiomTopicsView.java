// Stand-in for the ad SDK's idiom question view (the ad SDK is not served): shows the idiom with its missing characters as '?' and fills them in order.
package com.obraren.sceneadsdk.idiom_answer.mediator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class IdiomTopicsView extends AppCompatTextView {

    private static final char BLANK = '?';

    private String mIdiom = "";
    private final StringBuilder mFilled = new StringBuilder();

    public IdiomTopicsView(Context context) {
        super(context);
    }

    public IdiomTopicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIdiom(String idiom) {
        mIdiom = idiom == null ? "" : idiom;
        reset();
    }

    /** Puts the chosen text into the first blank. */
    public void fill(String text) {
        int index = mFilled.indexOf(String.valueOf(BLANK));
        if (index >= 0 && text != null && text.length() == 1) {
            mFilled.setCharAt(index, text.charAt(0));
            setText(mFilled);
        }
    }

    public boolean isComplete() {
        return mFilled.length() > 0 && mFilled.indexOf(String.valueOf(BLANK)) < 0;
    }

    public String getAnswer() {
        return mFilled.toString();
    }

    public void reset() {
        mFilled.setLength(0);
        mFilled.append(mIdiom);
        setText(mFilled);
    }
}
