package app.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.PagedResponse
import com.app.followco.R
import com.squareup.picasso.Picasso

/** The own posts by likes, most or least liked first (UserListActivity): thumbnail, caption, like count; a tap opens the post. */
class MostLeastLikedPostsListAdapter(private val posts: PagedResponse) : RecyclerView.Adapter<LogItemHolder>() {

    /**
     * A response with no items shows an empty list rather than failing.
     */
    override fun getItemCount(): Int = posts.items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogItemHolder =
        LogItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_deleted_comment, parent, false))

    override fun onBindViewHolder(holder: LogItemHolder, position: Int) {
        // getItemCount is 0 when items is null, so a position is bound only when items exist.
        val post = posts.items!![position]
        val itemView = holder.itemView
        // The shared row layout has an avatar that this list does not use.
        itemView.findViewById<ImageView>(R.id.imageview_user).visibility = View.GONE
        // Only the first media item's image is loaded.
        post.media.firstOrNull()?.imageData?.url?.let { Picasso.get().load(it).into(itemView.findViewById<ImageView>(R.id.post_thumbnail_imageview)) }
        // A missing like count reads as 0, and a missing caption as empty.
        itemView.findViewById<TextView>(R.id.textiview_detail).text =
            itemView.context.getString(R.string.post_like_count, post.likeCount ?: 0, post.captionText ?: "")
        itemView.findViewById<View>(R.id.content_view).setOnClickListener(PostClickListener(holder, post))
    }
}
