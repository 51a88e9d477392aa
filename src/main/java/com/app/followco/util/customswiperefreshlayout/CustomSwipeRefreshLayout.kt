package com.app.followco.util.customswiperefreshlayout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.followco.R

/**
 * Pull to refresh with a footer (R.layout.swipe_refresh_footer) over the bottom of the content that shows the
 * refresh's progress while one runs: a pull or triggerRefresh() shows it, setting isRefreshing off hides it.
 */
class CustomSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    var footerLayout: View? = null
        private set

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Added after the content, so that the content stays the view the pull moves.
        footerLayout = LayoutInflater.from(context).inflate(R.layout.swipe_refresh_footer, this, false).also {
            it.visibility = View.GONE
            addView(it)
        }
    }

    /** Shows the progress footer of a refresh started from code; the listener is not called. */
    fun triggerRefresh() {
        footerLayout?.visibility = View.VISIBLE
    }

    override fun setOnRefreshListener(listener: OnRefreshListener?) {
        super.setOnRefreshListener(listener?.let { l -> OnRefreshListener { triggerRefresh(); l.onRefresh() } })
    }

    override fun setRefreshing(refreshing: Boolean) {
        super.setRefreshing(refreshing)
        if (!refreshing) footerLayout?.visibility = View.GONE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        footerLayout?.measure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST)
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        footerLayout?.let { it.layout(0, measuredHeight - it.measuredHeight, measuredWidth, measuredHeight) }
    }
}
