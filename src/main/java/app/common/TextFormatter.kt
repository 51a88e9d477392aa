package app.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The list adapters' view helpers: a row inflated from its layout, a text set from a string resource. */
object TextFormatter {
    fun setTextFromResource(view: View, resId: Int, textView: TextView) {
        textView.text = view.context.getString(resId)
    }

    /**
     * The first parameter only supplies the context. The row is inflated for parent and attached
     * only when attachToRoot is true.
     */
    fun inflate(context: ViewGroup, layout: Int, parent: ViewGroup, attachToRoot: Boolean): View =
        LayoutInflater.from(context.context).inflate(layout, parent, attachToRoot)
}
