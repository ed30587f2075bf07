// Stand-in for the ad SDK's idiom choice grid adapter (the ad SDK is not served): one cell per character; a chosen cell is disabled until the choices are reset.
package com.obraren.sceneadsdk.idiom_answer.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChoseTextAdapter extends BaseAdapter {

    private final List<String> mChoices = new ArrayList<>();
    private final Set<Integer> mUsed = new HashSet<>();
    private OnChoseListener mListener;

    public void setChoices(List<String> choices) {
        mChoices.clear();
        if (choices != null) {
            mChoices.addAll(choices);
        }
        resetChoices();
    }

    public void resetChoices() {
        mUsed.clear();
        notifyDataSetChanged();
    }

    public void setOnChoseListener(OnChoseListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mChoices.size();
    }

    @Override
    public String getItem(int position) {
        return mChoices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(getItem(position));
        textView.setEnabled(!mUsed.contains(position));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUsed.add(position)) {
                    v.setEnabled(false);
                    if (mListener != null) {
                        mListener.onChose(getItem(position));
                    }
                }
            }
        });
        return textView;
    }

    public interface OnChoseListener {

        void onChose(String text);
    }
}
