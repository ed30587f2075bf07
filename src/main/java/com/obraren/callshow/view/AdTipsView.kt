/*
 * Inflates the ad tips layout once at construction and adds it as the only child of this frame. It
 * keeps the layout's tv_content view so that setContent can replace the shown text later.
 */
package com.obraren.callshow.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.obraren.callshow.R

/**
 此控件用于显示广告提示语

 */
class AdTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var tvContent: TextView? = null


    init {
        initView()
    }

    private fun initView() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_ad_tips, null)
        tvContent = contentView?.findViewById(R.id.tv_content)

        addView(contentView)
    }

    fun setContent(content: String) {
        tvContent?.text = content
    }



}
