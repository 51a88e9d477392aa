/*
 * Routes a click by its index to target, which must be a StoryViewersActivity or the cast throws.
 * Index 0 empties the search field and calls onSearchCleared. Indices 1 to 3 all call
 * onActionButtonClicked.
 */
package com.app.followco.activity

import android.view.View
import com.app.followco.R
import com.app.followco.util.EditTextKeyImeChangeAware

class StoryViewersClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                val editText = (target as StoryViewersActivity).findViewById<EditTextKeyImeChangeAware>(R.id.edit_text_search_user)
                editText.setText(null)
                target.onSearchCleared()
            }
            1, 2, 3 -> {
                (target as StoryViewersActivity).onActionButtonClicked()
            }
            else -> {
                throw NullPointerException()
            }
        }
    }
}
