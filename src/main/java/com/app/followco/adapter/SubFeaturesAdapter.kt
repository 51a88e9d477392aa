package com.app.followco.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.lang.ref.WeakReference

/**
 * The paywalls' strip of friends' profile pictures, as square pictures as high as the strip. The strip scrolls
 * towards position 999 on its own, so the pictures repeat that far.
 */
class SubFeaturesAdapter(private val activity: WeakReference<out Activity>, private val pictureUrls: List<String>) :
    RecyclerView.Adapter<SubFeaturesAdapter.PictureHolder>() {

    class PictureHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureHolder {
        /**
         * Before the strip is laid out, its height is 0. In that case the size falls back to
         * densityDpi / 3, e.g. 480 dpi gives 160 px squares.
         */
        val size = if (parent.height > 0) parent.height else parent.resources.displayMetrics.densityDpi / 3
        val imageView = ImageView(activity.get() ?: parent.context)
        imageView.layoutParams = RecyclerView.LayoutParams(size, size)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return PictureHolder(imageView)
    }

    override fun onBindViewHolder(holder: PictureHolder, position: Int) {
        // Positions wrap round the pictures: with 4 URLs, position 999 shows index 3 (999 % 4).
        Picasso.get().load(pictureUrls[position % pictureUrls.size]).into(holder.imageView)
    }

    /**
     * A fixed 1000 rows give the auto-scroll a target at 999. Zero rows for no pictures keeps the
     * modulo above from dividing by zero.
     */
    override fun getItemCount(): Int = if (pictureUrls.isEmpty()) 0 else 1000
}
