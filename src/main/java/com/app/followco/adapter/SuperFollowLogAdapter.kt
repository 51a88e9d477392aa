/*
 * Shows a scrolling log of super-follow events, one card per event, in a RecyclerView. The adapter
 * inflates a card for each row and hands the list entry at that position to the holder's bind
 * step. Binding picks a layout for the event type: it decides which user goes in each picture
 * slot, which string resource to use and which name fills the first placeholder. It then builds a
 * description in which both names are bold and tappable, and a smaller gray time follows them.
 * Tapping a name opens either the other-user profile or the self profile, based on the session's
 * stored id. Tapping the thumbnail opens an image or video screen for the post's first media item.
 */
package com.app.followco.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.bootstrap.AppSessionState
import app.api.model.SuperFollowEvent
import app.api.model.FollowEventItem as SuperFollowEventListItem
import app.api.model.User
import app.util.Utilities

import com.app.followco.R
import com.app.followco.activity.GenericPostImageViewActivity
import com.app.followco.activity.GenericPostVideoPlayerActivity
import com.app.followco.activity.UserProfileActivity
import com.app.followco.activity.UserSelfProfileActivity
import com.squareup.picasso.Picasso

import java.util.Locale

/**
 * Backed by the list passed to the constructor. The row count and each bind read that list
 * directly, so the row for position n always comes from entry n.
 */
class SuperFollowLogAdapter(private var superFollowEventList : MutableList<SuperFollowEventListItem>) : RecyclerView.Adapter<SuperFollowLogAdapter.ViewHolder>() {

    /**
     * Every bind looks up its views again with findViewById and sets each visibility it uses,
     * because RecyclerView reuses a holder for many rows.
     */
    class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Picks which profile screen opens for a tapped name. It opens the self-profile screen
         * only when the session holds an id equal to userPk. A null session value or a different
         * id opens the general profile screen. The two screens are given the id under different
         * extra keys, "self_user_pk" and "user_pk", so each receiving activity must read its own
         * key.
         */
        private fun navigateToUserProfile(context : Context, userPk : Long) {
            val loggedInUserPk = AppSessionState.instance.getLongValue()
            if (loggedInUserPk == null || loggedInUserPk != userPk) {
                val intent = Intent(context, UserProfileActivity::class.java)
                intent.putExtra("user_pk", userPk)
                context.startActivity(intent)
            }
            else {
                val intent = Intent(context, UserSelfProfileActivity::class.java)
                intent.putExtra("self_user_pk", userPk)
                context.startActivity(intent)
            }
        }

        /**
         * A null item, a null event, or an event type none of the branches handle leaves the row
         * in its default state, which hides it. Every handled branch loads both profile pictures
         * and, when both names are non-null, sets the description. It also shows or hides the
         * thumbnail and marks the row as handled.
         */
        fun bindItem(item : SuperFollowEventListItem?) {
            val textViewSuperFollowLogDesc = itemView.findViewById<TextView>(R.id.text_view_super_follow_log_desc)
            // ClickableSpan.onClick fires only when the TextView has LinkMovementMethod. The
            // transparent highlight stops a colored block from flashing behind a tapped name.
            textViewSuperFollowLogDesc.movementMethod = LinkMovementMethod.getInstance()
            textViewSuperFollowLogDesc.highlightColor = Color.TRANSPARENT

            // Stays true unless one of the branches below runs, and then drives the visibility
            // block after the when.
            var useDefaultMessage = true

            // The branches come in mirrored pairs. The "started", "commented" and "liked" types
            // put superFollowedUser first. The "hasBeen" and "received" types put eventUser first,
            // in the first picture slot and in the first format argument. Each pair uses the same
            // string resource.
            item?.event?.let {event ->
                when(event.eventType) {
                    // Here superFollowedUser fills the first picture slot and the first
                    // placeholder of the started-follow string. For superFollowedUser "X" and
                    // eventUser "Y", the format call gets ("X", "Y").
                    SuperFollowEvent.EventType.startedFollow -> {
                        Picasso.get().load(event.superFollowedUser.profilePicture).into(itemView.findViewById<ImageView>(R.id.image_view_pp_super_followed_user), null)
                        Picasso.get().load(event.eventUser.profilePicture).into(itemView.findViewById<ImageView>(R.id.image_view_pp_event_user), null)

                        val eventTimeInString = Utilities.getEventTimeText(itemView.context, event.eventTime)
                        val superFollowedUserName = event.superFollowedUser.name
                        val eventUserName = event.eventUser.name

                        // If either name is null, this bind leaves the description text as it was.
                        if (superFollowedUserName != null && eventUserName != null) {
                            val str = itemView.context.getString(R.string.super_follow_event_started_follow)
                            // The same name strings are also passed to the bolding step, which
                            // must find them again inside this formatted result to place its
                            // spans.
                            val finalString = String.format(str, superFollowedUserName, eventUserName)
                            // append returns the same builder, so the result is: the bolded
                            // description, one space, then the gray smaller time text.
                            textViewSuperFollowLogDesc.text = makeSectionsOfTextBold(finalString, superFollowedUserName, eventUserName, event.superFollowedUser, event.eventUser, itemView.context).append(" ").append(
                                makeTextColored(eventTimeInString))
                        }

                        // The thumbnail shows only when the post exists and has at least one media
                        // item. Otherwise it is set to GONE, so a recycled card does not keep an
                        // earlier row's thumbnail visible.
                        if (event.feedPost != null && event.feedPost!!.media.isNotEmpty()) {
                            // Load post thumbnail
                            val postThumbNail = event.feedPost!!
                            // Takes the first media item; the condition above ensures the list is
                            // non-empty, as the click handler below also checks before reading
                            // it.
                            Picasso.get().load(postThumbNail.media[0].imageData.url).into(itemView.findViewById<ImageView>(R.id.image_view_thumbnail), null)
                            itemView.findViewById<ImageView>(R.id.image_view_thumbnail).visibility = View.VISIBLE
                        }
                        else {
                            itemView.findViewById<ImageView>(R.id.image_view_thumbnail).visibility = View.GONE
                        }

                        // Marks the row as handled so the block after the when shows the pictures
                        // and text.
                        useDefaultMessage = false
                    }

                    // Mirror of startedFollow with the same string resource, but the users are
                    // swapped. eventUser takes the first picture slot and the first placeholder,
                    // so for superFollowedUser "X" and eventUser "Y" the format call gets ("Y",
                    // "X").
                    SuperFollowEvent.EventType.hasBeenFollowed -> {
                        Picasso.get().load(event.eventUser.profilePicture).into(itemView.findViewById<ImageView>(R.id.image_view_pp_super_followed_user), null)
                        Picasso.get().load(event.superFollowedUser.profilePicture).into(itemView.findViewById<ImageView>(R.id.image_view_pp_event_user), null)

                        val eventTimeInString = Utilities.getEventTimeText(itemView.context, event.eventTime)
                        val superFollowedUserName = event.superFollowedUser.name
                        val eventUserName = event.eventUser.name

                        if (superFollowedUserName != null && eventUserName != null) {
                            val str = itemView.context.getString(R.string.super_follow_event_started_follow)
                            val finalString = String.format(str, eventUserName, superFollowedUserName)
                            // The User objects follow the same order as the names, so each
                            // clickable span opens the profile of the name it covers.
                            textViewSuperFollowLogDesc.text = makeSectionsOfTextBold(finalString, eventUserName, superFollowedUserName, event.eventUser, event.superFollowedUser, itemView.context).append(" ").append(
                                makeTextColored(eventTimeInString))
                        }

                        if (event.feedPost != null && event.feedPost!!.media.isNotEmpty()) {
                            // Load post thumbnail
                            val postThumbNail = event.feedPost!!
                            Picasso.get().load(postThumbNail.media[0].imageData.url).into(itemView.findViewById<ImageView>(R.id.image_view_thumbnail), null)
                            itemView.findViewById<ImageView>(R.id.image_view_thumbnail).visibility = View.VISIBLE
                        }
                        else {
                            itemView.findViewById<ImageView>(R.id.image_view_thumbnail).visibility = View.GONE
                        }

                        useDefaultMessage = false
                    }

                    // Same swapped order as hasBeenFollowed, but with the started-unfollow string.
                    SuperFollowEvent.EventType.hasBeenUnfollowed -> {
                        Picasso.get().load(event.eventUser.profilePicture).into(itemView.findViewById<ImageView>(R.id.image_view_pp_super_followed_user), null)
                        Picasso.get().load(event.superFollowedUser.profilePicture).into(itemView.findViewById<ImageView>(R.id.image_view_pp_event_user), null)

                        val eventTimeInString = Utilities.getEventTimeText(itemView.context, event.eventTime)
                        val superFollowedUserName = event.superFollowedUser.name
                        val eventUserName = event.eventUser.name

                        if (superFollowedUserName != null && eventUserName != null) {
                            val str = itemView.context.getString(R.string.super_follow_event_started_unfollow)
                            val finalString = String.format(str, eventUserName, superFollowedUserName)
                            textViewSuperFollowLogDesc.text = makeSectionsOfTextBold(finalString, eventUserName, superFollowedUserName, event.eventUser, event.superFollowedUser, itemView.context).append(" ").append(
                                makeTextColored(eventTimeInString))
                        }

                        if (event.feedPost != null && event.feedPost!!.media.isNotEmpty()) {
                            // Load post thumbnail
                            val postThumbNail = event.feedPost!!
                            Picasso.get().load(postThumbNail.media[0].imageData.url).into(itemView.findViewById<ImageView>(R.id.image_view_thumbnail), null)
                            itemView.findViewById<ImageView>(R.id.image_view_thumbnail).visibility = View.VISIBLE
                        }
                        else {
                            itemView.findViewById<ImageView>(R.id.image_view_thumbnail).visibility = View.GONE
                        }

                        useDefaultMessage = false
                    }

                    // Same order as startedFollow: superFollowedUser goes first in the picture
                    // slot and the format arguments, with the started-unfollow string.
                    SuperFollowEvent.EventType.startedUnfollow -> {
                        Picasso.get().load(event.superFollowedUser.profilePicture).into(itemView.findViewById<ImageView>(R.id.image_view_pp_super_followed_user), null)
                        Picasso.get().load(event.eventUser.profilePicture).into(itemView.findViewById<ImageView>(R.id.image_view_pp_event_user), null)

                        val eventTimeInString = Utilities.getEventTimeText(itemView.context, event.eventTime)
                        val superFollowedUserName = event.superFollowedUser.name
                        val eventUserName = event.eventUser.name

                        if (superFollowedUserName != null && eventUserName != null) {
                            val str = itemView.context.getString(R.string.super_follow_event_started_unfollow)
                            val finalString = String.format(str, superFollowedUserName, eventUserName)
                            textViewSuperFollowLogDesc.text = makeSectionsOfTextBold(finalString, superFollowedUserName, eventUserName, event.superFollowedUser, event.eventUser, itemView.context).append(" ").append(
                                makeTextColored(eventTimeInString))
                        }

                        if (event.feedPost != null && event.feedPost!!.media.isNotEmpty()) {
                            // Load post thumbnail
                            val postThumbNail = event.feedPost!!
                            Picasso.get().load(postThumbNail.media[0].imageData.url).into(itemView.findViewById<ImageView>(R.id.image_view_thumbnail), null)
                            itemView.findViewById<ImageView>(R.id.image_view_thumbnail).visibility = View.VISIBLE
                        }
                        else {
                            itemView.findViewById<ImageView>(R.id.image_view_thumbnail).visibility = View.GONE
                        }

                        useDefaultMessage = false
                    }

                    // Like startedFollow, but the comment text goes in single quotes between the
                    // names part and the time. If the comment or its text is null, the string
                    // template writes the word null inside the quotes.
                    SuperFollowEvent.EventType.commented -> {
                        Picasso.get().load(event.superFollowedUser.profilePicture).into(itemView.findViewById<ImageView>(R.id.image_view_pp_super_followed_user), null)
                        Picasso.get().load(event.eventUser.profilePicture).into(itemView.findViewById<ImageView>(R.id.image_view_pp_event_user), null)

                        val eventTimeInString = Utilities.getEventTimeText(itemView.context, event.eventTime)
                        val superFollowedUserName = event.superFollowedUser.name
                        val eventUserName = event.eventUser.name
                        if (superFollowedUserName != null && eventUserName != null) {
                            val str = itemView.context.getString(R.string.super_follow_event_commented)
                            val finalString = String.format(str, superFollowedUserName, eventUserName)
                            // The quoted comment is appended as plain text with no spans, so only
                            // the two names are bold and clickable.
                            textViewSuperFollowLogDesc.text = makeSectionsOfTextBold(finalString, superFollowedUserName, eventUserName, event.superFollowedUser, event.eventUser,itemView.context)
                                .append(" ").append("'${event.comment?.text}'").append(" ").append(makeTextColored(eventTimeInString))
                        }

                        if (event.feedPost != null && event.feedPost!!.media.isNotEmpty()) {
                            // Load post thumbnail
                            val postThumbNail = event.feedPost!!
                            Picasso.get().load(postThumbNail.media[0].imageData.url).into(itemView.findViewById<ImageView>(R.id.image_view_thumbnail), null)
                            itemView.findViewById<ImageView>(R.id.image_view_thumbnail).visibility = View.VISIBLE
                        }
                        else {
                            itemView.findViewById<ImageView>(R.id.image_view_thumbnail).visibility = View.GONE
                        }

                        useDefaultMessage = false
                    }

                    // Here the local superFollowedUserName holds eventUser's name and
                    // eventUserName holds superFollowedUser's name. The result matches the
                    // hasBeenFollowed swap: eventUser comes first in the picture slot, the text
                    // and the span order.
                    SuperFollowEvent.EventType.receivedComment -> {
                        Picasso.get().load(event.eventUser.profilePicture).into(itemView.findViewById<ImageView>(R.id.image_view_pp_super_followed_user), null)
                        Picasso.get().load(event.superFollowedUser.profilePicture).into(itemView.findViewById<ImageView>(R.id.image_view_pp_event_user), null)

                        val eventTimeInString = Utilities.getEventTimeText(itemView.context, event.eventTime)
                        val superFollowedUserName = event.eventUser.name
                        val eventUserName = event.superFollowedUser.name
                        if (superFollowedUserName != null && eventUserName != null) {
                            val str = itemView.context.getString(R.string.super_follow_event_commented)
                            val finalString = String.format(str, superFollowedUserName, eventUserName)
                            textViewSuperFollowLogDesc.text = makeSectionsOfTextBold(finalString, superFollowedUserName, eventUserName, event.eventUser, event.superFollowedUser,itemView.context)
                                .append(" ").append("'${event.comment?.text}'").append(" ").append(makeTextColored(eventTimeInString))
                        }

                        if (event.feedPost != null && event.feedPost!!.media.isNotEmpty()) {
                            // Load post thumbnail
                            val postThumbNail = event.feedPost!!
                            Picasso.get().load(postThumbNail.media[0].imageData.url).into(itemView.findViewById<ImageView>(R.id.image_view_thumbnail), null)
                            itemView.findViewById<ImageView>(R.id.image_view_thumbnail).visibility = View.VISIBLE
                        }
                        else {
                            itemView.findViewById<ImageView>(R.id.image_view_thumbnail).visibility = View.GONE
                        }

                        useDefaultMessage = false
                    }

                    // Same order as startedFollow, with the liked string and no comment text.
                    SuperFollowEvent.EventType.liked -> {
                        Picasso.get().load(event.superFollowedUser.profilePicture).into(itemView.findViewById<ImageView>(R.id.image_view_pp_super_followed_user), null)
                        Picasso.get().load(event.eventUser.profilePicture).into(itemView.findViewById<ImageView>(R.id.image_view_pp_event_user), null)

                        val eventTimeInString = Utilities.getEventTimeText(itemView.context, event.eventTime)
                        val superFollowedUserName = event.superFollowedUser.name
                        val eventUserName = event.eventUser.name

                        if (superFollowedUserName != null && eventUserName != null) {
                            val str = itemView.context.getString(R.string.super_follow_event_liked)
                            val finalString = String.format(str, superFollowedUserName, eventUserName)
                            textViewSuperFollowLogDesc.text = makeSectionsOfTextBold(finalString, superFollowedUserName, eventUserName, event.superFollowedUser, event.eventUser,itemView.context).append(" ").append(
                                makeTextColored(eventTimeInString))
                        }

                        if (event.feedPost != null && event.feedPost!!.media.isNotEmpty()) {
                            // Load post thumbnail
                            val postThumbNail = event.feedPost!!
                            Picasso.get().load(postThumbNail.media[0].imageData.url).into(itemView.findViewById<ImageView>(R.id.image_view_thumbnail), null)
                            itemView.findViewById<ImageView>(R.id.image_view_thumbnail).visibility = View.VISIBLE
                        }
                        else {
                            itemView.findViewById<ImageView>(R.id.image_view_thumbnail).visibility = View.GONE
                        }

                        useDefaultMessage = false
                    }

                    // Swapped like receivedComment. The locals hold the opposite user's name, so
                    // eventUser comes first with the liked string.
                    SuperFollowEvent.EventType.receivedLike -> {
                        Picasso.get().load(event.eventUser.profilePicture).into(itemView.findViewById<ImageView>(R.id.image_view_pp_super_followed_user), null)
                        Picasso.get().load(event.superFollowedUser.profilePicture).into(itemView.findViewById<ImageView>(R.id.image_view_pp_event_user), null)

                        val eventTimeInString = Utilities.getEventTimeText(itemView.context, event.eventTime)
                        val superFollowedUserName = event.eventUser.name
                        val eventUserName = event.superFollowedUser.name

                        if (superFollowedUserName != null && eventUserName != null) {
                            val str = itemView.context.getString(R.string.super_follow_event_liked)
                            val finalString = String.format(str, superFollowedUserName, eventUserName)
                            textViewSuperFollowLogDesc.text = makeSectionsOfTextBold(finalString, superFollowedUserName, eventUserName, event.eventUser, event.superFollowedUser,itemView.context).append(" ").append(
                                makeTextColored(eventTimeInString))
                        }

                        if (event.feedPost != null && event.feedPost!!.media.isNotEmpty()) {
                            // Load post thumbnail
                            val postThumbNail = event.feedPost!!
                            Picasso.get().load(postThumbNail.media[0].imageData.url).into(itemView.findViewById<ImageView>(R.id.image_view_thumbnail), null)
                            itemView.findViewById<ImageView>(R.id.image_view_thumbnail).visibility = View.VISIBLE
                        }
                        else {
                            itemView.findViewById<ImageView>(R.id.image_view_thumbnail).visibility = View.GONE
                        }

                        useDefaultMessage = false
                    }
                }
            }

            // Hides the pictures, text and thumbnail. Otherwise the pictures and text are shown
            // again (the thumbnail is set by each branch), so a recycled view that hid them
            // shows them for later rows.
            if (useDefaultMessage) {
                // This container holds both profile pictures, so one visibility change hides or
                // shows them together.
                itemView.findViewById<ConstraintLayout>(R.id.profile_picture_container).visibility = View.GONE
                textViewSuperFollowLogDesc.visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.image_view_thumbnail).visibility =  View.GONE
            }
            else {
                itemView.findViewById<ConstraintLayout>(R.id.profile_picture_container).visibility = View.VISIBLE
                textViewSuperFollowLogDesc.visibility = View.VISIBLE
            }

            // The listener is set again on every bind, so a recycled card opens the post of the
            // row it now shows. A thumbnail set to GONE gets no taps, so in practice the listener
            // only fires when a thumbnail is visible.
            itemView.findViewById<ImageView>(R.id.image_view_thumbnail).setOnClickListener {
                item?.event?.let{event ->
                    if (event.feedPost != null) {
                        val feedPost = event.feedPost!!
                        if (feedPost.media.isNotEmpty()) {
                            // The screen depends on the first media item's contentType: 1 opens
                            // the image viewer with the image URL, and 2 opens the video player
                            // with the video URL. Any other value opens nothing.
                            if (feedPost.media[0].contentType == 1) {
                                val intent = Intent(itemView.context, GenericPostImageViewActivity::class.java)
                                intent.putExtra("image_url", feedPost.media[0].imageData.url)
                                intent.putExtra("caption_text", feedPost.captionText)
                                intent.putExtra("like_count", feedPost.likeCount)
                                intent.putExtra("comment_count", feedPost.commentCount)
                                intent.putExtra("username", feedPost.user?.username)
                                itemView.context?.startActivity(intent)
                            }
                            else if (feedPost.media[0].contentType == 2) {
                                val intent = Intent(itemView.context, GenericPostVideoPlayerActivity::class.java)
                                // videoData is nullable, so a null URL can be put into the intent
                                // here.
                                intent.putExtra("video_url", feedPost.media[0].videoData?.url)
                                intent.putExtra("caption_text", feedPost.captionText)
                                intent.putExtra("like_count", feedPost.likeCount)
                                intent.putExtra("comment_count", feedPost.commentCount)
                                intent.putExtra("username", feedPost.user?.username)
                                itemView.context?.startActivity(intent)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Returns a builder holding the text, with the first match of each name made bold and
         * clickable. A tap opens the profile of user1 or user2 respectively. The search is
         * case-insensitive because both the text and the names are lowercased. The indices found
         * in the lowercased copy are then used on the original text, which assumes lowercasing
         * does not change any character's length.
         */
        private fun makeSectionsOfTextBold(text: String, textToBold1: String, textToBold2: String, user1: User, user2: User, context: Context): SpannableStringBuilder {
            // Each anonymous span holds its own user and the context for the profile click.
            // updateDrawState keeps the link styling set by super but turns the underline off.
            val clickableSpan1 = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    navigateToUserProfile(context, user1.pk)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }

            val clickableSpan2 = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    navigateToUserProfile(context, user2.pk)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }

            val spannableString = SpannableStringBuilder()
            spannableString.append(text)

            // Lowercased once and shared by both name searches below.
            val lowerCaseText = text.lowercase(Locale.getDefault())

            // Make first username bold
            if (textToBold1.isNotEmpty()) {
                // A name made only of whitespace gets no spans. The search still uses the
                // untrimmed name, so surrounding spaces must match the text exactly.
                val trimmedTextToBold = textToBold1.trim()
                if (trimmedTextToBold != "") {
                    val modifiedStrToBold = textToBold1.lowercase(Locale.getDefault())
                    // This finds the first occurrence from the start. ignoreCase is false because
                    // both sides are already lowercased. If the second name also appears inside
                    // the first, the second name's spans can land on that earlier spot. For
                    // example, in "abc liked ab" the name "ab" matches at 0, not at 10.
                    val startIndex = lowerCaseText.indexOf(modifiedStrToBold, 0, false)
                    // When the name is missing, startIndex is -1 and endIndex is length - 1, which
                    // can still be zero or more. For a four-letter name, that gives -1 and 3. Only
                    // the startIndex check below rejects the miss.
                    val endIndex = startIndex + modifiedStrToBold.length

                    if (startIndex >= 0 && endIndex >= 0) {
                        // EXCLUSIVE_EXCLUSIVE keeps the space and time appended right after a name
                        // from taking on its bold or click span.
                        spannableString.setSpan(StyleSpan(Typeface.BOLD), startIndex,
                            endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannableString.setSpan(clickableSpan1, startIndex,
                            endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }

            // Make second username bold
            if (textToBold2.isNotEmpty()) {
                val trimmedTextToBold = textToBold2.trim()
                if (trimmedTextToBold != "") {
                    val modifiedStrToBold = textToBold2.lowercase(Locale.getDefault())
                    val startIndex = lowerCaseText.indexOf(modifiedStrToBold, 0, false)
                    val endIndex = startIndex + modifiedStrToBold.length

                    if (startIndex >= 0 && endIndex >= 0) {
                        spannableString.setSpan(StyleSpan(Typeface.BOLD), startIndex,
                            endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // The second name's span gets clickableSpan2, so tapping it opens user2's
                        // profile.
                        spannableString.setSpan(clickableSpan2, startIndex,
                            endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }

            return spannableString
        }

        /**
         * Makes the whole given text gray (105, 105, 105) and 0.9 times the surrounding size.
         * Empty or all-whitespace text comes back unchanged, with no spans.
         */
        private fun makeTextColored(text : String) : SpannableStringBuilder {
            val spannableString = SpannableStringBuilder()
            spannableString.append(text)

            val lowerCaseText = text.lowercase(Locale.getDefault())

            val trimmedTextToBold = text.trim()
            if (trimmedTextToBold != "") {
                val modifiedStrToBold = text.lowercase(Locale.getDefault())
                // Searching a string for itself returns 0 for non-empty text, so the span always
                // covers the whole string. For "2h", start is 0 and end is 2.
                val startIndex = lowerCaseText.lastIndexOf(modifiedStrToBold)
                val endIndex = startIndex + modifiedStrToBold.length

                if (startIndex >= 0 && endIndex >= 0) {
                    // INCLUSIVE_INCLUSIVE lets text inserted at either edge of this builder join
                    // the span. The caller only appends this builder at the end of the
                    // description.
                    spannableString.setSpan(ForegroundColorSpan(Color.rgb(105, 105, 105)), startIndex,
                        endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

                    spannableString.setSpan(RelativeSizeSpan(0.9f), startIndex,
                        endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }

            return spannableString
        }
    }

    /**
     * The row count follows the backing list's size at the moment RecyclerView asks for it.
     */
    override fun getItemCount(): Int {
        return superFollowEventList.size
    }

    /**
     * Inflates the card with attachToRoot false, because RecyclerView attaches the view itself.
     * Passing the parent still applies its layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.follow_log_card, parent, false)
        return ViewHolder(view)
    }

    /**
     * Runs each time a row comes into view or is rebound. The position must be a valid index into
     * the backing list.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(superFollowEventList[position])
    }
}
