package app.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.LatestViewer
import com.app.followco.R
import com.squareup.picasso.Picasso
import prinerel.sdk.PrineRelView

/**
 * A section's users (UserListActivity): the new ones, then the ones seen before, each group under its header
 * when both are there, and the native ad row once PrineRelListener puts one in. A tap opens the profile.
 */
class UserListAdapter(oldDataList: List<LatestViewer>?, newDataList: List<LatestViewer>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds LatestViewer rows, SectionTag headers and, once inserted, a PrineRelView. The item's
     * class picks the view type.
     */
    val data: MutableList<Any> = ArrayList()
    var prineRelViewInstance: PrineRelView? = null

    class SectionTag(val type: Int)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    init {
        if (!newDataList.isNullOrEmpty()) data.addAll(newDataList)
        if (!oldDataList.isNullOrEmpty()) data.addAll(oldDataList)
        /**
         * Headers appear only when both groups are present. For 2 new and 3 old: [header 1, new,
         * new, header 2, old, old, old]. Header 2 goes at 3 = 2 + 1, because header 1 already
         * moved the new items up one.
         */
        if (!newDataList.isNullOrEmpty() && !oldDataList.isNullOrEmpty()) {
            data.add(0, SectionTag(1))
            data.add(newDataList.size + 1, SectionTag(2))
        }
    }

    override fun getItemCount(): Int = data.size

    /**
     * The layout id doubles as the view type, so onCreateViewHolder inflates it directly.
     */
    override fun getItemViewType(position: Int): Int = when (data[position]) {
        is SectionTag -> R.layout.list_item_section_header
        is PrineRelView -> R.layout.list_item_ad
        else -> R.layout.list_item_rating_user
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        when (val item = data[position]) {
            is SectionTag -> itemView.findViewById<TextView>(R.id.textview_tag).setText(if (item.type == 1) R.string.new_watchlist else R.string.older_views)
            is PrineRelView -> {
                val container = itemView.findViewById<ViewGroup>(R.id.ad_container)
                // The ad view already sits in this row, so rebinding stops here.
                if (container.getChildAt(0) === item.view) return
                container.removeAllViews()
                (item.view.parent as? ViewGroup)?.removeView(item.view)
                container.addView(item.view)
                (item.view.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            is LatestViewer -> {
                // A viewer with no user leaves the row unfilled.
                val user = item.user ?: return
                Picasso.get().load(user.profilePicture).into(itemView.findViewById<ImageView>(R.id.imageview_user))
                itemView.findViewById<TextView>(R.id.textiview_name).text = user.name
                // The name is hidden when it is null or empty.
                itemView.findViewById<TextView>(R.id.textiview_name).visibility = if (user.name.isNullOrEmpty()) View.GONE else View.VISIBLE
                itemView.findViewById<TextView>(R.id.textview_handle).text = user.username
                itemView.findViewById<View>(R.id.content_view).setOnClickListener(UserClickListener(item))
            }
        }
    }
}
