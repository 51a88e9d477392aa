/*
 * Opens a full-screen viewer for a feed post when its view is clicked. The first media item's
 * contentType picks the screen: 1 starts the image viewer and 2 starts the video player. Each
 * screen gets the post's media URL, caption, like and comment counts and username as intent
 * extras, read from the post at click time.
 */
package app.feed

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.api.model.FeedPost
import com.app.followco.activity.GenericPostImageViewActivity
import com.app.followco.activity.GenericPostVideoPlayerActivity

class PostOpenListener(val holder: RecyclerView.ViewHolder, val post: FeedPost?) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val p = post
        // A null post, an empty media list or any other contentType fails both checks, so the
        // click does nothing.
        if (p != null && p.media.isNotEmpty() && p.media[0].contentType == 1) {
            val intent = Intent(holder.itemView.context, GenericPostImageViewActivity::class.java)
            intent.putExtra("image_url", p.media[0].imageData.url)
            intent.putExtra("caption_text", p.captionText)
            intent.putExtra("like_count", p.likeCount)
            intent.putExtra("comment_count", p.commentCount)
            intent.putExtra("username", p.user?.username)
            holder.itemView.context?.startActivity(intent)
            return
        }
        if (p != null && p.media.isNotEmpty() && p.media[0].contentType == 2) {
            val intent =
                Intent(holder.itemView.context, GenericPostVideoPlayerActivity::class.java)
            // videoData may be null, so the video URL extra can be null, while the image branch
            // reads imageData.url directly.
            intent.putExtra("video_url", p.media[0].videoData?.url)
            intent.putExtra("caption_text", p.captionText)
            intent.putExtra("like_count", p.likeCount)
            intent.putExtra("comment_count", p.commentCount)
            intent.putExtra("username", p.user?.username)
            holder.itemView.context?.startActivity(intent)
        }
    }
}
