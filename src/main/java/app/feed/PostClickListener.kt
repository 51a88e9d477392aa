/*
 * Opens a full-screen viewer for a feed post when its view is clicked, choosing by the first media
 * item's contentType. A value of 1 starts the image activity with the image URL, 2 starts the
 * video activity with the video URL, and any other value does nothing. Both intents also carry the
 * caption, like count, comment count and author username.
 */
package app.feed

import app.feed.LogItemHolder as PostViewHolder

import android.content.Intent
import android.view.View
import com.app.followco.activity.GenericPostImageViewActivity
import com.app.followco.activity.GenericPostVideoPlayerActivity
import app.api.model.FeedPost

class PostClickListener(private val holder: PostViewHolder, private val post: FeedPost) : View.OnClickListener {
    override fun onClick(v: View) {
        // Verify we have media for this post
        if (post.media.isEmpty()) {
            return
        }

        // If the post contains an image, transition to the image view
        if (post.media[0].contentType == 1) {
            val newActivityIntent = Intent(holder.itemView.context, GenericPostImageViewActivity::class.java)
            newActivityIntent.putExtra("image_url", post.media[0].imageData.url)
            newActivityIntent.putExtra("caption_text", post.captionText)
            newActivityIntent.putExtra("like_count", post.likeCount)
            newActivityIntent.putExtra("comment_count", post.commentCount)
            // A post with no user sends a null username extra.
            newActivityIntent.putExtra("username", post.user?.username)
            holder.itemView.context?.startActivity(newActivityIntent)
        } else if (post.media[0].contentType == 2) {
            val newActivityIntent = Intent(holder.itemView.context, GenericPostVideoPlayerActivity::class.java)
            newActivityIntent.putExtra("video_url", post.media[0].videoData?.url)
            newActivityIntent.putExtra("caption_text", post.captionText)
            newActivityIntent.putExtra("like_count", post.likeCount)
            newActivityIntent.putExtra("comment_count", post.commentCount)
            newActivityIntent.putExtra("username", post.user?.username)
            holder.itemView.context?.startActivity(newActivityIntent)
        }
    }
}
