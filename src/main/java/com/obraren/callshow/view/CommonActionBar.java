/*
 * Reusable title bar that inflates the common_action layout into itself and keeps references to
 * the back icon, the title text and the right-hand action button. Every constructor calls
 * initViews, so the references are set before any setter runs. The listener, title and back-image
 * setters skip a missing view, while the color, name, background and visibility setters use the
 * views directly.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraren.callshow.R;

/**
 * 公共头部
 */
public class CommonActionBar extends FrameLayout {

	public CommonActionBar(Context context) {
		super(context);
		initViews();
	}

	public CommonActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public CommonActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// Inflating with a null parent drops the root's layout params, so addView attaches it with
		// default FrameLayout params, which fill this bar.
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.common_action, null);
		addView(mView);
		backButton = findViewById(R.id.iv_back);
		title = findViewById(R.id.tv_title);
		actionButton = findViewById(R.id.btn_action_right);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	private ImageView backButton;
	private TextView title;
	private TextView actionButton;

	public void setBackButtonOnClickListener(View.OnClickListener listener) {
		if (backButton != null) {
			backButton.setOnClickListener(listener);
		}
	}

	public void setActionButtonOnClickListener(View.OnClickListener listener) {
		if (actionButton != null) {
			actionButton.setOnClickListener(listener);
		}
	}

	public void setTitle(String txt) {
		if (title != null) {
			title.setText(txt);
		}
	}

	public void setBackButtonImg(int resId) {
		if (backButton != null) {
			backButton.setImageResource(resId);
		}
	}

	public ImageView getBackButton() {
		return backButton;
	}

	/**
	 * Replacing a reference only changes which view later setters act on; the original view stays
	 * in the layout.
	 */
	public void setBackButton(ImageView backButton) {
		this.backButton = backButton;
	}

	public TextView getTitle() {
		return title;
	}

	public void setTitle(TextView title) {
		this.title = title;
	}

	public void setTextColor(int color){
		title.setTextColor(color);
	}

	public void setActionName(String name){
		actionButton.setText(name);
	}

	public void setActionColor(int color){
		actionButton.setTextColor(color);
	}

	public void setActionBg(int resId){
		actionButton.setBackgroundResource(resId);
	}

	public void setActionVisable(boolean visable){
		// GONE rather than INVISIBLE, so a hidden button takes up no space.
		actionButton.setVisibility(visable?VISIBLE:GONE);
	}

}
