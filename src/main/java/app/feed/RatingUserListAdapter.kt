/*
 * Shows LatestViewer entries in a RecyclerView, newer ones first, with a header before each group
 * when both groups exist. At most one entry, chosen by initPositionToShow from saved preferences,
 * is drawn plainly. Every other entry gets a blurred picture with a random emoji overlay, and a
 * tap on it leads to openSubscriptionActivity. getItemViewType decides each position's type,
 * onCreateViewHolder turns that type into a layout, and onBindViewHolder fills the row according
 * to its holder class. An ad view held in prineRelViewInstance is moved into ad rows when they are
 * bound.
 */
package app.feed

import prinerel.sdk.PrineRelView
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.api.model.LatestViewer
import app.api.model.PrivacySettings
import app.bootstrap.AnalyticsManager
import app.bootstrap.AppPreferences
import app.bootstrap.ConfigCallback
import app.bootstrap.openSubscriptionScreenCoroutine
import app.bootstrap.SubscriptionDataManager
import app.common.TextFormatter
import app.util.Utilities
import com.app.followco.R
import com.squareup.picasso.Picasso
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import jp.wasabeef.picasso.transformations.BlurTransformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RatingUserListAdapter(
    mOldDataList: List<LatestViewer>?,
    mNewDataList: List<LatestViewer>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; they must
     * stay distinct from each other and from -1, which marks an unknown item.
     */
    val USER_VIEW_TYPE = 0
    val SECTION_VIEW_TYPE = 1
    val AD_VIEW_TYPE = 2
    val BLUR_USER_VIEW_TYPE = 3
    /**
     * Holds LatestViewer, SectionTag and possibly PrineRelView items, with new viewers before old
     * ones.
     */
    val data: MutableList<Any> = ArrayList()
    /**
     * Ad view placed into ad rows on bind; while it is null, ad rows stay as inflated.
     */
    var prineRelViewInstance: PrineRelView? = null
    /**
     * Set by initPositionToShow: whether one viewer is revealed at all, the saved user id (0 means
     * none is saved) and that user's index in data.
     */
    var shouldShowFirstItem = false
    var userIdToShow: Long = 0
    var positionToShow = 0

    init {
        if (!mNewDataList.isNullOrEmpty()) {
            data.addAll(mNewDataList)
        }

        if (!mOldDataList.isNullOrEmpty()) {
            data.addAll(mOldDataList)
        }

        // Headers are added only when both groups exist, and the second goes after the new
        // viewers, shifted by one for the first header; e.g. 3 new and 2 old give [tag1, n0, n1,
        // n2, tag2, o0, o1], with tag2 at 3 + 1 = 4.
        if (!mNewDataList.isNullOrEmpty() && !mOldDataList.isNullOrEmpty()) {
            data.add(0, SectionTag(1))
            data.add(mNewDataList.size + 1, SectionTag(2))
        }

        // Runs last because it searches the finished list, headers included, for the index to
        // reveal.
        initPositionToShow()
    }

    fun openSubscriptionActivity(context: Context) {
        // When the subscription status is already loaded, the screen opens at once; otherwise a
        // progress dialog covers the load until SubscriptionCallback closes it.
        if (SubscriptionDataManager.getInstance().getSubscriptionStatusModel() != null) {
            SubscriptionDataManager.getInstance().openSubscriptionScreen(context, AnalyticsManager.SubscriptionPageSource.PROFILE_VIEWERS)
        } else {
            Utilities.showProgressDialog(context)
            val callback = SubscriptionCallback(context)

            // Loads the subscription data in a coroutine; the callback then opens the screen
            CoroutineScope(Dispatchers.IO).launch { callback.openSubscriptionScreenCoroutine() }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            data[position] is LatestViewer -> {
                // Only the one stored index is drawn plainly; with the flag off, or with
                // positionToShow at -1 after a failed lookup, every viewer is blurred.
                if (shouldShowFirstItem && position == positionToShow) {
                    USER_VIEW_TYPE
                } else {
                    BLUR_USER_VIEW_TYPE
                }
            }
            data[position] is SectionTag -> {
                SECTION_VIEW_TYPE
            }
            // The check is against the stored item itself, so ad rows only appear if an PrineRelView
            // is put into data.
            data[position] is PrineRelView -> {
                AD_VIEW_TYPE
            }
            else -> -1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UserViewHolder) {
            val userItem = data[position] as LatestViewer
            Picasso.get()
                .load(userItem.user!!.profilePicture)
                .into(
                    holder.itemView.findViewById(R.id.imageview_user) as ImageView,
                    null
                )

            // Both branches set visibility because holders are recycled, so a row that hid an
            // empty name must show the next name again.
            if (userItem.user!!.name.isNullOrEmpty()) {
                (holder.itemView.findViewById(R.id.textiview_name) as TextView).visibility =
                    View.GONE
            } else {
                (holder.itemView.findViewById(R.id.textiview_name) as TextView).text =
                    userItem.user!!.name

                (holder.itemView.findViewById(R.id.textiview_name) as TextView).visibility =
                    View.VISIBLE
            }

            (holder.itemView.findViewById(R.id.textview_handle) as TextView).text =
                userItem.user!!.username

            (holder.itemView.findViewById(R.id.content_view) as LinearLayout).setOnClickListener(
                UserClickListener(userItem)
            )
        } else if (holder is BlurUserViewHolder) {
            val userItem = data[position] as LatestViewer
            // The profile picture goes through a blur transform with radius 15 and sampling 3, and
            // the emoji overlay is picked at random on every bind, so it can change when the row
            // is rebound.
            Picasso.get()
                .load(userItem.user!!.profilePicture)
                .transform(
                    BlurTransformation(
                        holder.itemView.context,
                        15,
                        3
                    )
                )
                .into(
                    holder.itemView.findViewById(R.id.imageview_user1) as ImageView,
                    null
                )

            (holder.itemView.findViewById(R.id.blur_imageview) as ImageView)
                .setImageResource(holder.blurImageResIds.random())

            (holder.itemView.findViewById(R.id.content_view) as LinearLayout).setOnClickListener(
                BlurUserClickListener(holder)
            )
        } else if (holder is SectionViewHolder) {
            val item = data[position] as SectionTag
            // Type 0 hides the label, while 1 and 2 show the new and older headings; init creates
            // only types 1 and 2.
            when (item.type) {
                0 -> {
                    (holder.itemView.findViewById(R.id.textview_tag) as TextView).visibility =
                        View.GONE
                }
                1 -> {
                    TextFormatter.setTextFromResource(
                        holder.itemView,
                        R.string.new_watchlist,
                        (holder.itemView.findViewById(R.id.textview_tag) as TextView)
                    )

                    (holder.itemView.findViewById(R.id.textview_tag) as TextView).visibility =
                        View.VISIBLE
                }
                2 -> {
                    TextFormatter.setTextFromResource(
                        holder.itemView,
                        R.string.older_views,
                        (holder.itemView.findViewById(R.id.textview_tag) as TextView)
                    )

                    (holder.itemView.findViewById(R.id.textview_tag) as TextView).visibility =
                        View.VISIBLE
                }
            }
        } else if (holder is AdViewHolder) {
            if (prineRelViewInstance != null) {
                val nativePrineRelView = holder.adContainer.getChildAt(0)
                // The ad view already sits in this row, so rebinding leaves it in place instead of
                // detaching and re-adding it.
                if (nativePrineRelView === prineRelViewInstance!!.view) {
                    return
                }

                holder.adContainer.removeAllViews()

                // The ad view can only have one parent, so detach it from the previous one
                val viewParent = prineRelViewInstance!!.view?.parent
                // A View can have only one parent, and addView throws if the child still has one,
                // so the ad is first removed from any row that held it.
                if (viewParent != null) {
                    (viewParent as ViewGroup).removeView(prineRelViewInstance!!.view)
                }
                holder.adContainer.addView(prineRelViewInstance!!.view)
                // The cast expects the container to give its children RelativeLayout.LayoutParams;
                // the rule then centres the ad inside the row.
                val l = prineRelViewInstance!!.view?.layoutParams as RelativeLayout.LayoutParams
                l.addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each view type gets its own layout; any other value, such as -1 from getItemViewType,
        // gets a bare View wrapped in UserViewHolder.
        return when (viewType) {
            USER_VIEW_TYPE -> UserViewHolder(
                TextFormatter.inflate(
                    parent,
                    R.layout.list_item_rating_user,
                    parent,
                    false
                )
            )
            BLUR_USER_VIEW_TYPE -> BlurUserViewHolder(
                TextFormatter.inflate(
                    parent,
                    R.layout.list_item_rating_user_blur,
                    parent,
                    false
                )
            )
            SECTION_VIEW_TYPE -> SectionViewHolder(
                TextFormatter.inflate(
                    parent,
                    R.layout.list_item_section_header,
                    parent,
                    false
                )
            )
            AD_VIEW_TYPE -> AdViewHolder(
                TextFormatter.inflate(
                    parent,
                    R.layout.list_item_ad,
                    parent,
                    false
                )
            )
            else -> UserViewHolder(View(parent.context))
        }
    }

    // Finds the one user shown unblurred: the saved user, or else the first user, which then gets saved
    fun initPositionToShow() {
        shouldShowFirstItem = AppPreferences.getInstance().getShouldShowFirstItemInRatingAdapterBoolean()
        if (shouldShowFirstItem) {
            userIdToShow = AppPreferences.getInstance().getUserIdToShowInRatingAdapter()
            // A nonzero saved id is looked up among the viewers; if that user is no longer in
            // data, indexOfFirst gives -1 and no row is revealed.
            if (userIdToShow != 0L) {
                positionToShow =
                    data.indexOfFirst {
                        it is LatestViewer && it.user?.pk == userIdToShow
                    }
            } else {
                // With nothing saved, the first viewer is chosen and headers are skipped, e.g.
                // index 1 when data starts with a header; its pk is saved so later lists reveal
                // the same user.
                val index = data.indexOfFirst(UserItemPredicate)
                if (index != -1) {
                    positionToShow = index
                    (data[index] as? LatestViewer)?.user?.let {
                        AppPreferences.getInstance().saveUserIdToShowInRatingAdapter(it.pk)
                    }
                }
            }
        }
    }


    class UserViewHolder(itemView: View) :
        ViewHolder(itemView)

    inner class SectionViewHolder(itemView: View) : ViewHolder(itemView)

    /**
     * Inner so it can hand the enclosing adapter to BlurUserClickListener through the adapter
     * property.
     */
    inner class BlurUserViewHolder(itemView: View) : ViewHolder(itemView) {
        val blurImageResIds = listOf(
            R.drawable.im_emoji_joy,
            R.drawable.im_emoji_smirking,
            R.drawable.im_emoji_suspicious,
            R.drawable.im_emoji_troubled,
            R.drawable.im_emoji_ugh,
            R.drawable.im_emoji_worried
        )
        val adapter: RatingUserListAdapter
            get() = this@RatingUserListAdapter
    }

    inner class AdViewHolder(view: View) : ViewHolder(view) {
        var adContainer: ViewGroup = view.findViewById(R.id.ad_container)
    }

    class SectionTag(val type: Int)

    /**
     * Runs after the load started in openSubscriptionActivity: it closes the progress dialog, then
     * opens the screen when settings arrived or shows an error toast when they are null.
     */
    class SubscriptionCallback(private val context: Context): ConfigCallback {
        override fun onConfigLoaded(privacySettings: PrivacySettings?) {
            Utilities.hideProgressDialog()
            if (privacySettings != null) {
                SubscriptionDataManager.getInstance().openSubscriptionScreen(context, AnalyticsManager.SubscriptionPageSource.PROFILE_VIEWERS)
            } else {
                Utilities.showToast(context, R.string.error_please_try_again_later, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Matches viewer items only, so indexOfFirst skips SectionTag and ad entries.
     */
    object UserItemPredicate : (Any) -> Boolean {
        override fun invoke(p1: Any): Boolean {
            return p1 is LatestViewer
        }
    }

}
