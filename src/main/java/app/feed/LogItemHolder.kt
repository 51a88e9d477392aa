package app.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder for a single log entry row; it adds no state to the base ViewHolder.
 */
class LogItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
