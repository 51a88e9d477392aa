/*
 * A view holder that wraps its row view and adds no behaviour of its own.
 */
package app.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LogSectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
