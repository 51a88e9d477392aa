/*
 * Handles the clicks of six controls on the subscription screen, each control's listener being
 * told apart by a fixed index, and acts on a SubscriptionActivity passed in as target. For the
 * three plan boxes (indexes 0 to 2), it writes the matching product's subId into selectedSKUId and
 * clears the other two selection flags. It then either clicks the continue-purchase button from
 * code, when that box was already selected, or restyles all three boxes, their price and
 * discount-period text, tag labels and divider lines to mark the new choice. Index 3 opens the
 * special offer, index 4 sets up billing or starts the purchase depending on whether mHelper
 * exists, and index 5 closes the activity. Because each box click clears the other two flags and
 * leaves its own true, exactly one of isLeftSubItemSelected, isMiddleSubItemSelected and
 * isRightSubItemSelected is true after any box click.
 */
package com.app.followco.activity

import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.app.followco.R

// Shared click handler of the subscription screen; index picks the clicked control.
// Tapping an option that is already selected starts the purchase.
class SubscriptionOptionClickListener(index: Int, target: Any) : View.OnClickListener {
    /**
     * Fixed when the listener is built; only the values 0 to 5 do anything in onClick, and any
     * other value makes a click a no-op.
     */
    private val index = index
    /**
     * Typed as Any and cast to SubscriptionActivity inside each handled branch, so passing another
     * object only fails with ClassCastException on the first click with index 0 to 5, not at
     * construction.
     */
    private val target = target

    /**
     * The clicked view is never read, so a null view is harmless. Each branch runs inside apply on
     * the activity, so bare names such as findViewById, products, selectedSKUId and the selection
     * flags all resolve against SubscriptionActivity.
     */
    override fun onClick(view: View?) {
        when(index) {
            0 -> (target as SubscriptionActivity).apply {
                // Written before the already-selected test, so selectedSKUId holds this box's id
                // on both the purchase path and the restyle path; products must hold at least one
                // entry or this indexing throws.
                selectedSKUId = products[0].subId

                // Clearing the other flags keeps the three mutually exclusive; without it, tapping
                // box 2 and then box 1 again would find box 1's old flag still true and start a
                // purchase instead of reselecting.
                isRightSubItemSelected = false
                isMiddleSubItemSelected = false

                // A second tap on the same box skips all restyling and calls performClick on the
                // continue button, which runs that button's own click listener at once on this
                // thread, as if the user had pressed it.
                if (isLeftSubItemSelected) {
                    val buttonSubscriptionPurchase: Button = findViewById(R.id.button_continue_purchase)
                    buttonSubscriptionPurchase.performClick()
                } else {
                    // First tap on this box: set its flag, then repaint every part of all three
                    // boxes, so the screen matches the flags whatever the previous selection was.
                    isLeftSubItemSelected = true

                    val linearlayoutSubscriptionOption1: LinearLayout = findViewById(R.id.linearlayout_subscription_option1)

                    // API 24 and newer get ic_subscription_box_selected; API 23 and older get the
                    // old_version drawable. For example, a device at SDK_INT 23 fails the > 23
                    // test and takes the else branch. Unselected boxes use one drawable at every
                    // level.
                    if (Build.VERSION.SDK_INT > 23)
                        linearlayoutSubscriptionOption1.background = getDrawable(R.drawable.ic_subscription_box_selected)
                    else
                        linearlayoutSubscriptionOption1.background = getDrawable(R.drawable.ic_subscription_box_selected_old_version)

                    // The middle container is a ConstraintLayout while boxes 1 and 3 are
                    // LinearLayout; these declared types must match the layout, or the value
                    // returned by findViewById fails its cast here.
                    val linearlayoutSubscriptionOption2: ConstraintLayout = findViewById(R.id.linearlayout_subscription_option2)
                    linearlayoutSubscriptionOption2.background = getDrawable(R.drawable.ic_subscription_box_unselected)

                    val linearlayoutSubscriptionOption3: LinearLayout = findViewById(R.id.linearlayout_subscription_option3)
                    linearlayoutSubscriptionOption3.background = getDrawable(R.drawable.ic_subscription_box_unselected)

                    val textviewSubscriptionOption1Price: AppCompatTextView = findViewById(R.id.textview_subscription_option1_price)
                    // The selected box's price and discount-period text use colorMediumBlack and
                    // the other two boxes use colorBlack; all six colors are set in every branch
                    // so the previous choice's colors are always overwritten.
                    textviewSubscriptionOption1Price.setTextColor(ContextCompat.getColor(this, R.color.colorMediumBlack))

                    val textviewSubscriptionOption2Price: AppCompatTextView = findViewById(R.id.textview_subscription_option2_price)
                    textviewSubscriptionOption2Price.setTextColor(ContextCompat.getColor(this, R.color.colorBlack))

                    val textviewSubscriptionOption3Price: AppCompatTextView = findViewById(R.id.textview_subscription_option3_price)
                    textviewSubscriptionOption3Price.setTextColor(ContextCompat.getColor(this, R.color.colorBlack))

                    val textviewSubscriptionOption1DiscountPeriod: AppCompatTextView = findViewById(R.id.textview_subscription_option1_discount_period)
                    textviewSubscriptionOption1DiscountPeriod.setTextColor(ContextCompat.getColor(this, R.color.colorMediumBlack))

                    val textviewSubscriptionOption2DiscountPeriod: AppCompatTextView = findViewById(R.id.textview_subscription_option2_discount_period)
                    textviewSubscriptionOption2DiscountPeriod.setTextColor(ContextCompat.getColor(this, R.color.colorBlack))

                    val textviewSubscriptionOption3DiscountPeriod: AppCompatTextView = findViewById(R.id.textview_subscription_option3_discount_period)
                    textviewSubscriptionOption3DiscountPeriod.setTextColor(ContextCompat.getColor(this, R.color.colorBlack))

                    val texviewSubscriptionOption1Label: AppCompatTextView = findViewById(R.id.texview_subscription_option1)
                    val texviewSubscriptionOption2Label: AppCompatTextView = findViewById(R.id.texview_subscription_option2)
                    val texviewSubscriptionOption3Label: AppCompatTextView = findViewById(R.id.texview_subscription_option3)
                    // The selected box's label shows promotedSubs[0].tag only when the list is
                    // non-null, non-empty and that tag is non-null; every other case makes it
                    // INVISIBLE. getSubscriptionUIModel() is called again for each access rather
                    // than kept in a local.
                    if (getSubscriptionUIModel().mainData.promotedSubs != null &&
                        !getSubscriptionUIModel().mainData.promotedSubs!!.isEmpty()) {
                        if (getSubscriptionUIModel().mainData.promotedSubs!![0].tag != null) {
                            texviewSubscriptionOption1Label.text = getSubscriptionUIModel().mainData.promotedSubs!![0].tag
                            texviewSubscriptionOption1Label.visibility = View.VISIBLE
                        } else {
                            texviewSubscriptionOption1Label.visibility = View.INVISIBLE
                        }
                    } else {
                        texviewSubscriptionOption1Label.visibility = View.INVISIBLE
                    }
                    // The other two labels are hidden regardless of their tags, so at most one tag
                    // label shows at a time; INVISIBLE keeps their layout space, so the boxes do
                    // not shift.
                    texviewSubscriptionOption2Label.visibility = View.INVISIBLE
                    texviewSubscriptionOption3Label.visibility = View.INVISIBLE

                    val lineSubscriptionOption1: View = findViewById(R.id.line_subscription_option1)
                    lineSubscriptionOption1.visibility = View.INVISIBLE
                    val lineSubscriptionOption2: View = findViewById(R.id.line_subscription_option2)
                    lineSubscriptionOption2.visibility = View.VISIBLE
                    val lineSubscriptionOption3: View = findViewById(R.id.line_subscription_option3)
                    lineSubscriptionOption3.visibility = View.VISIBLE
                }
            }
            1 -> (target as SubscriptionActivity).apply {
                selectedSKUId = products[1].subId

                isLeftSubItemSelected = false
                isRightSubItemSelected = false

                // As in branch 0, a repeat tap on the middle box clicks the continue button
                // instead of restyling; selectedSKUId already holds products[1].subId at this
                // point.
                if (isMiddleSubItemSelected) {
                    val buttonSubscriptionPurchase: Button = findViewById(R.id.button_continue_purchase)
                    buttonSubscriptionPurchase.performClick()
                } else {
                    isMiddleSubItemSelected = true

                    val linearlayoutSubscriptionOption1: LinearLayout = findViewById(R.id.linearlayout_subscription_option1)
                    linearlayoutSubscriptionOption1.background = getDrawable(R.drawable.ic_subscription_box_unselected)

                    val linearlayoutSubscriptionOption2: ConstraintLayout = findViewById(R.id.linearlayout_subscription_option2)

                    // Same API 24 split as branch 0, applied to the middle container while the
                    // outer two get the unselected drawable.
                    if (Build.VERSION.SDK_INT > 23)
                        linearlayoutSubscriptionOption2.background = getDrawable(R.drawable.ic_subscription_box_selected)
                    else
                        linearlayoutSubscriptionOption2.background = getDrawable(R.drawable.ic_subscription_box_selected_old_version)

                    val linearlayoutSubscriptionOption3: LinearLayout = findViewById(R.id.linearlayout_subscription_option3)
                    linearlayoutSubscriptionOption3.background = getDrawable(R.drawable.ic_subscription_box_unselected)

                    val textviewSubscriptionOption1Price: AppCompatTextView = findViewById(R.id.textview_subscription_option1_price)
                    textviewSubscriptionOption1Price.setTextColor(ContextCompat.getColor(this, R.color.colorBlack))

                    val textviewSubscriptionOption2Price: AppCompatTextView = findViewById(R.id.textview_subscription_option2_price)
                    // Only the middle box's price and discount period switch to colorMediumBlack
                    // here; boxes 1 and 3 go back to colorBlack.
                    textviewSubscriptionOption2Price.setTextColor(ContextCompat.getColor(this, R.color.colorMediumBlack))

                    val textviewSubscriptionOption3Price: AppCompatTextView = findViewById(R.id.textview_subscription_option3_price)
                    textviewSubscriptionOption3Price.setTextColor(ContextCompat.getColor(this, R.color.colorBlack))

                    val textviewSubscriptionOption1DiscountPeriod: AppCompatTextView = findViewById(R.id.textview_subscription_option1_discount_period)
                    textviewSubscriptionOption1DiscountPeriod.setTextColor(ContextCompat.getColor(this, R.color.colorBlack))

                    val textviewSubscriptionOption2DiscountPeriod: AppCompatTextView = findViewById(R.id.textview_subscription_option2_discount_period)
                    textviewSubscriptionOption2DiscountPeriod.setTextColor(ContextCompat.getColor(this, R.color.colorMediumBlack))

                    val textviewSubscriptionOption3DiscountPeriod: AppCompatTextView = findViewById(R.id.textview_subscription_option3_discount_period)
                    textviewSubscriptionOption3DiscountPeriod.setTextColor(ContextCompat.getColor(this, R.color.colorBlack))

                    val texviewSubscriptionOption1Label: AppCompatTextView = findViewById(R.id.texview_subscription_option1)
                    val texviewSubscriptionOption2Label: AppCompatTextView = findViewById(R.id.texview_subscription_option2)
                    val texviewSubscriptionOption3Label: AppCompatTextView = findViewById(R.id.texview_subscription_option3)
                    if (getSubscriptionUIModel().mainData.promotedSubs != null &&
                        !getSubscriptionUIModel().mainData.promotedSubs!!.isEmpty()) {
                        // Reads promotedSubs at index 1, while the check above only rules out null
                        // and empty; the middle label gets that tag's text when the tag is
                        // non-null.
                        if (getSubscriptionUIModel().mainData.promotedSubs!![1].tag != null) {
                            texviewSubscriptionOption2Label.text = getSubscriptionUIModel().mainData.promotedSubs!![1].tag
                            texviewSubscriptionOption2Label.visibility = View.VISIBLE
                        } else {
                            texviewSubscriptionOption2Label.visibility = View.INVISIBLE
                        }
                    } else {
                        texviewSubscriptionOption2Label.visibility = View.INVISIBLE
                    }
                    texviewSubscriptionOption1Label.visibility = View.INVISIBLE
                    texviewSubscriptionOption3Label.visibility = View.INVISIBLE

                    val lineSubscriptionOption1: View = findViewById(R.id.line_subscription_option1)
                    lineSubscriptionOption1.visibility = View.VISIBLE
                    val lineSubscriptionOption2: View = findViewById(R.id.line_subscription_option2)
                    lineSubscriptionOption2.visibility = View.INVISIBLE
                    val lineSubscriptionOption3: View = findViewById(R.id.line_subscription_option3)
                    lineSubscriptionOption3.visibility = View.VISIBLE
                }
            }
            2 -> (target as SubscriptionActivity).apply {
                selectedSKUId = products[2].subId

                isLeftSubItemSelected = false
                isMiddleSubItemSelected = false

                // A repeat tap on the right box starts the purchase through the continue button
                // with products[2].subId already stored.
                if (isRightSubItemSelected) {
                    val buttonSubscriptionPurchase: Button = findViewById(R.id.button_continue_purchase)
                    buttonSubscriptionPurchase.performClick()
                } else {
                    isRightSubItemSelected = true

                    val linearlayoutSubscriptionOption1: LinearLayout = findViewById(R.id.linearlayout_subscription_option1)
                    linearlayoutSubscriptionOption1.background = getDrawable(R.drawable.ic_subscription_box_unselected)

                    val linearlayoutSubscriptionOption2: ConstraintLayout = findViewById(R.id.linearlayout_subscription_option2)
                    linearlayoutSubscriptionOption2.background = getDrawable(R.drawable.ic_subscription_box_unselected)

                    val linearlayoutSubscriptionOption3: LinearLayout = findViewById(R.id.linearlayout_subscription_option3)

                    if (Build.VERSION.SDK_INT > 23)
                        linearlayoutSubscriptionOption3.background = getDrawable(R.drawable.ic_subscription_box_selected)
                    else
                        linearlayoutSubscriptionOption3.background = getDrawable(R.drawable.ic_subscription_box_selected_old_version)

                    val textviewSubscriptionOption1Price: AppCompatTextView = findViewById(R.id.textview_subscription_option1_price)
                    textviewSubscriptionOption1Price.setTextColor(ContextCompat.getColor(this, R.color.colorBlack))

                    val textviewSubscriptionOption2Price: AppCompatTextView = findViewById(R.id.textview_subscription_option2_price)
                    textviewSubscriptionOption2Price.setTextColor(ContextCompat.getColor(this, R.color.colorBlack))

                    val textviewSubscriptionOption3Price: AppCompatTextView = findViewById(R.id.textview_subscription_option3_price)
                    // Only the right box's text turns colorMediumBlack; the left and middle return
                    // to colorBlack.
                    textviewSubscriptionOption3Price.setTextColor(ContextCompat.getColor(this, R.color.colorMediumBlack))

                    val textviewSubscriptionOption1DiscountPeriod: AppCompatTextView = findViewById(R.id.textview_subscription_option1_discount_period)
                    textviewSubscriptionOption1DiscountPeriod.setTextColor(ContextCompat.getColor(this, R.color.colorBlack))

                    val textviewSubscriptionOption2DiscountPeriod: AppCompatTextView = findViewById(R.id.textview_subscription_option2_discount_period)
                    textviewSubscriptionOption2DiscountPeriod.setTextColor(ContextCompat.getColor(this, R.color.colorBlack))

                    val textviewSubscriptionOption3DiscountPeriod: AppCompatTextView = findViewById(R.id.textview_subscription_option3_discount_period)
                    textviewSubscriptionOption3DiscountPeriod.setTextColor(ContextCompat.getColor(this, R.color.colorMediumBlack))

                    val texviewSubscriptionOption1Label: AppCompatTextView = findViewById(R.id.texview_subscription_option1)
                    val texviewSubscriptionOption2Label: AppCompatTextView = findViewById(R.id.texview_subscription_option2)
                    val texviewSubscriptionOption3Label: AppCompatTextView = findViewById(R.id.texview_subscription_option3)
                    if (getSubscriptionUIModel().mainData.promotedSubs != null &&
                        !getSubscriptionUIModel().mainData.promotedSubs!!.isEmpty()) {
                        // Reads promotedSubs at index 2, while the check above only rules out null
                        // and empty; the right label gets that tag's text when the tag is
                        // non-null.
                        if (getSubscriptionUIModel().mainData.promotedSubs!![2].tag != null) {
                            texviewSubscriptionOption3Label.text = getSubscriptionUIModel().mainData.promotedSubs!![2].tag
                            texviewSubscriptionOption3Label.visibility = View.VISIBLE
                        } else {
                            texviewSubscriptionOption3Label.visibility = View.INVISIBLE
                        }
                    } else {
                        texviewSubscriptionOption3Label.visibility = View.INVISIBLE
                    }
                    texviewSubscriptionOption1Label.visibility = View.INVISIBLE
                    texviewSubscriptionOption2Label.visibility = View.INVISIBLE

                    val lineSubscriptionOption1: View = findViewById(R.id.line_subscription_option1)
                    lineSubscriptionOption1.visibility = View.VISIBLE
                    val lineSubscriptionOption2: View = findViewById(R.id.line_subscription_option2)
                    lineSubscriptionOption2.visibility = View.VISIBLE
                    val lineSubscriptionOption3: View = findViewById(R.id.line_subscription_option3)
                    lineSubscriptionOption3.visibility = View.INVISIBLE
                }
            }
            3 -> (target as SubscriptionActivity).apply {
                // Index 3 only hands off to navigateToSpecialOffer; selectedSKUId and the three
                // selection flags are left unchanged.
                navigateToSpecialOffer()
            }
            4 -> (target as SubscriptionActivity).apply {
                // Index 4 decides by mHelper alone: while it is null, initIAB(true) is called and
                // no purchase method runs on this click; once it is set,
                // onSubscriptionPurchaseClicked runs directly.
                if (mHelper == null) {
                    initIAB(true)
                } else {
                    onSubscriptionPurchaseClicked()
                }
            }
            5 -> (target as SubscriptionActivity).apply {
                // Index 5 just finishes the activity; no selection state is reset first, and
                // nothing else in this listener runs after it.
                finish()
            }
        }
    }
}
