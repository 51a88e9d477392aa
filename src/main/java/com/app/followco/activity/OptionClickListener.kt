/*
 * Handles taps on a subscription options screen by casting the held object to
 * SubscriptionNewOptionsActivity and changing that activity's fields and views. Positions 0 to 2
 * close the screen or start a purchase, 3 to 5 drive a row of three horizontal items, and 6 to 8
 * drive a column of three vertical items. In each group, a first tap stores the item's product
 * subId in selectedSKUId, sets that item's flag, clears the other two flags and repaints the three
 * backgrounds. A tap while the item's flag is still set clicks the group's purchase button
 * instead.
 */
package com.app.followco.activity

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.app.followco.R

/**
 * position picks the branch in onClick, and `object` is kept as Any and cast only when a click
 * arrives, so an object of another type fails with ClassCastException on the first tap rather than
 * at construction.
 */
class OptionClickListener(private val position: Int, private val `object`: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = `object` as SubscriptionNewOptionsActivity
        when (position) {
            //0) Close button
            0 -> {
                activity.finish()
            }
            //1) Start purchase, setting up billing first if needed
            1 -> {
                // When mHelper is null this tap calls initIAB(true) and does not call
                // launchPurchase; once mHelper is set, the same tap goes straight to
                // launchPurchase.
                if (activity.mHelper == null) activity.initIAB(true) else activity.launchPurchase()
            }
            //2) Start purchase, setting up billing first if needed
            2 -> {
                // Identical to position 1, so both purchase entry points behave the same.
                if (activity.mHelper == null) activity.initIAB(true) else activity.launchPurchase()
            }
            //3) Left horizontal item; a second tap purchases it
            3 -> {
                // products[0] is read without a size check, so an empty products list throws
                // IndexOutOfBoundsException here; selectedSKUId is set even on the purchasing
                // second tap, so the purchase button always sees this item's id.
                activity.selectedSKUId = activity.products[0].subId
                // Clearing the sibling flags makes purchase need two taps on the same item in a
                // row: tap left, tap middle, tap left again gives a fresh selection of left, not a
                // purchase.
                activity.isMiddleHorizontalSubItemSelected = false
                activity.isBottomVerticalSubItemSelected = false
                if (activity.isLeftHorizontalSubItemSelected) {
                    // performClick runs the button's own click handler at once, so the purchase
                    // path is whatever that button is wired to.
                    activity.findViewById<Button>(R.id.button_purchase_sub_opt_horizontal).performClick()
                } else {
                    activity.isLeftHorizontalSubItemSelected = true
                    // highlight the tapped item, reset the others
                    activity.findViewById<View>(R.id.container_sub_left_horizontal).background = activity.getDrawable(R.drawable.background_sub_option_selected_horizontal)
                    activity.findViewById<View>(R.id.container_sub_middle_horizontal).background = activity.getDrawable(R.drawable.background_sub_option_idle)
                    activity.findViewById<View>(R.id.container_sub_right_horizontal).background = activity.getDrawable(R.drawable.background_sub_option_idle)
                    // promotedSubs may be null, and its entries line up by index with the three
                    // horizontal items, independent of the products list used for selectedSKUId.
                    val subsUsed = activity.getSubscriptionUIModel().mainData.promotedSubs
                    val textViewTag = activity.findViewById<TextView>(R.id.text_view_sub_tag_left_horizontal)
                    // isNotEmpty guards index 0 here; the middle and right items check the size
                    // before reading subsUsed[1] or subsUsed[2].
                    if (subsUsed != null && subsUsed.isNotEmpty() && subsUsed[0].tag != null) {
                        textViewTag.text = subsUsed[0].tag
                        textViewTag.visibility = View.VISIBLE
                    } else {
                        textViewTag.visibility = View.INVISIBLE
                    }
                    // Only the tapped item's tag can stay visible; the other two are always
                    // hidden, using INVISIBLE so the layout keeps their space.
                    val txtView = activity.findViewById<TextView>(R.id.text_view_sub_tag_middle_horizontal)
                    txtView.visibility = View.INVISIBLE
                    val txtView2 = activity.findViewById<TextView>(R.id.text_view_sub_tag_right_horizontal)
                    txtView2.visibility = View.INVISIBLE
                }
            }
            //4) Middle horizontal item; a second tap purchases it
            4 -> {
                // Needs at least two products; a list with one entry throws here.
                activity.selectedSKUId = activity.products[1].subId
                activity.isLeftHorizontalSubItemSelected = false
                activity.isBottomVerticalSubItemSelected = false
                if (activity.isMiddleHorizontalSubItemSelected) {
                    activity.findViewById<Button>(R.id.button_purchase_sub_opt_horizontal).performClick()
                } else {
                    activity.isMiddleHorizontalSubItemSelected = true
                    activity.findViewById<View>(R.id.container_sub_left_horizontal).background = activity.getDrawable(R.drawable.background_sub_option_idle)
                    activity.findViewById<View>(R.id.container_sub_middle_horizontal).background = activity.getDrawable(R.drawable.background_sub_option_selected_horizontal)
                    activity.findViewById<View>(R.id.container_sub_right_horizontal).background = activity.getDrawable(R.drawable.background_sub_option_idle)
                    val subsUsed = activity.getSubscriptionUIModel().mainData.promotedSubs
                    val textViewTag = activity.findViewById<TextView>(R.id.text_view_sub_tag_middle_horizontal)
                    // Example: promotedSubs with one entry gives size 1, so the check fails and
                    // the middle tag is hidden rather than reading index 1.
                    if (subsUsed != null && subsUsed.size > 1 && subsUsed[1].tag != null) {
                        textViewTag.text = subsUsed[1].tag
                        textViewTag.visibility = View.VISIBLE
                    } else {
                        textViewTag.visibility = View.INVISIBLE
                    }
                    val txtView1 = activity.findViewById<TextView>(R.id.text_view_sub_tag_left_horizontal)
                    txtView1.visibility = View.INVISIBLE
                    val txtView2 = activity.findViewById<TextView>(R.id.text_view_sub_tag_right_horizontal)
                    txtView2.visibility = View.INVISIBLE
                }
            }
            //5) Right horizontal item; a second tap purchases it
            5 -> {
                // Needs at least three products, as do positions 5 and 8.
                activity.selectedSKUId = activity.products[2].subId
                activity.isLeftHorizontalSubItemSelected = false
                activity.isMiddleHorizontalSubItemSelected = false
                // This item records its selection in isBottomVerticalSubItemSelected, the flag
                // that positions 3 and 4 clear, while position 8 keeps its own selection in
                // isRightHorizontalSubItemSelected.
                if (activity.isBottomVerticalSubItemSelected) {
                    activity.findViewById<Button>(R.id.button_purchase_sub_opt_horizontal).performClick()
                } else {
                    activity.isBottomVerticalSubItemSelected = true
                    activity.findViewById<View>(R.id.container_sub_left_horizontal).background = activity.getDrawable(R.drawable.background_sub_option_idle)
                    activity.findViewById<View>(R.id.container_sub_middle_horizontal).background = activity.getDrawable(R.drawable.background_sub_option_idle)
                    activity.findViewById<View>(R.id.container_sub_right_horizontal).background = activity.getDrawable(R.drawable.background_sub_option_selected_horizontal)
                    val subsUsed = activity.getSubscriptionUIModel().mainData.promotedSubs
                    val txtView = activity.findViewById<TextView>(R.id.text_view_sub_tag_right_horizontal)
                    // Example: two promoted entries give size 2, so the right tag stays hidden.
                    if (subsUsed != null && subsUsed.size > 2 && subsUsed[2].tag != null) {
                        txtView.text = subsUsed[2].tag
                        txtView.visibility = View.VISIBLE
                    } else {
                        txtView.visibility = View.INVISIBLE
                    }
                    val txtViewTag = activity.findViewById<TextView>(R.id.text_view_sub_tag_left_horizontal)
                    txtViewTag.visibility = View.INVISIBLE
                    val textViewTag = activity.findViewById<TextView>(R.id.text_view_sub_tag_middle_horizontal)
                    textViewTag.visibility = View.INVISIBLE
                }
            }

            //6) Top vertical item; a second tap purchases it
            6 -> {
                // The vertical items only swap backgrounds and update flags; no tag views are
                // touched, unlike the horizontal row.
                activity.selectedSKUId = activity.products[0].subId
                activity.isMiddleVerticalSubItemSelected = false
                // Clears isRightHorizontalSubItemSelected because position 8 uses that flag for
                // the bottom vertical item.
                activity.isRightHorizontalSubItemSelected = false
                if (activity.isTopVerticalSubItemSelected) {
                    // The vertical group has its own purchase button, separate from the horizontal
                    // one.
                    activity.findViewById<Button>(R.id.button_purchase_sub_opt_vertical).performClick()
                } else {
                    activity.isTopVerticalSubItemSelected = true
                    // highlight the tapped item, reset the others
                    activity.findViewById<View>(R.id.container_sub_top_vertical).background = activity.getDrawable(R.drawable.background_sub_option_selected_vertical)
                    activity.findViewById<View>(R.id.container_sub_middle_vertical).background = activity.getDrawable(R.drawable.background_sub_option_idle)
                    activity.findViewById<View>(R.id.container_sub_bottom_vertical).background = activity.getDrawable(R.drawable.background_sub_option_idle)
                }
            }
            //7) Middle vertical item; a second tap purchases it
            7 -> {
                activity.selectedSKUId = activity.products[1].subId
                activity.isTopVerticalSubItemSelected = false
                activity.isRightHorizontalSubItemSelected = false
                if (activity.isMiddleVerticalSubItemSelected) {
                    activity.findViewById<Button>(R.id.button_purchase_sub_opt_vertical).performClick()
                } else {
                    activity.isMiddleVerticalSubItemSelected = true
                    activity.findViewById<View>(R.id.container_sub_top_vertical).background = activity.getDrawable(R.drawable.background_sub_option_idle)
                    activity.findViewById<View>(R.id.container_sub_middle_vertical).background = activity.getDrawable(R.drawable.background_sub_option_selected_vertical)
                    activity.findViewById<View>(R.id.container_sub_bottom_vertical).background = activity.getDrawable(R.drawable.background_sub_option_idle)
                }
            }
            //8) Bottom vertical item; a second tap purchases it
            8 -> {
                // Reads products[2], the same entry as position 5, so the right horizontal and
                // bottom vertical items select the same subId.
                activity.selectedSKUId = activity.products[2].subId
                activity.isTopVerticalSubItemSelected = false
                activity.isMiddleVerticalSubItemSelected = false
                // The bottom vertical item checks and sets isRightHorizontalSubItemSelected, which
                // positions 6 and 7 clear.
                if (activity.isRightHorizontalSubItemSelected) {
                    activity.findViewById<Button>(R.id.button_purchase_sub_opt_vertical).performClick()
                } else {
                    activity.isRightHorizontalSubItemSelected = true
                    activity.findViewById<View>(R.id.container_sub_top_vertical).background = activity.getDrawable(R.drawable.background_sub_option_idle)
                    activity.findViewById<View>(R.id.container_sub_middle_vertical).background = activity.getDrawable(R.drawable.background_sub_option_idle)
                    activity.findViewById<View>(R.id.container_sub_bottom_vertical).background = activity.getDrawable(R.drawable.background_sub_option_selected_vertical)
                }
            }
            else -> {
                // Any position outside 0 to 8 throws NullPointerException on the first click
                // instead of being ignored.
                throw NullPointerException()
            }

        }
    }
}
