package com.app.followco.util

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The story pager: a ViewPager whose pages run in reading order (the app's layouts are left to right). */
class RtlViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
