/*
 * Loads the super-follow state in the background, filters a user list as the user types, and
 * submits usersId when Done is tapped. loadData runs on an IO coroutine, stores the fetched
 * response in superFollowState and errorOccurred, then runs SuperFollowUsersLoader on the UI
 * thread. The Done handler shows a progress dialog before setUsersToSuperFollow, whose callback
 * hides it and then shows an error dialog or posts an update and closes the screen. Both callbacks
 * do nothing once the activity is destroyed.
 */
package com.app.followco.activity

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.api.model.InstagramResourceIdentifier
import app.api.model.PlainJsonResponse
import app.api.model.SuperFollowedUsersResponse
import app.bootstrap.DataManager
import com.app.followco.managers.UpdateDispatcher
import app.bootstrap.SubscriptionState
import app.bootstrap.UpdateTrigger
import app.ui.FullScreenActivity
import app.ui.SuperFollowUsers
import app.ui.SuperFollowUsersLoader
import app.util.Utilities
import com.app.followco.R
import com.app.followco.adapter.SuperFollowSelectUserAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.appcompat.app.AlertDialog

class SuperFollowSelectUserActivity : FullScreenActivity() {

    /**
     * Set by loadData and left null when the response is not a SuperFollowedUsersResponse.
     */
    var superFollowState: SuperFollowedUsersResponse? = null
    /**
     * Set together with superFollowState, and true only when the response is a PlainJsonResponse.
     */
    var errorOccurred: Boolean = false
    var users: MutableList<SuperFollowUsers> = mutableListOf()
    var superFollowAdapter: SuperFollowSelectUserAdapter? = null
    /**
     * Passed as it stands to DataManager.superFollowAction; nothing in this class adds ids to it.
     */
    var usersId: MutableList<Long> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // status bar color
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Assigning Int.MIN_VALUE replaces all existing flags with that single value.
            window.decorView.systemUiVisibility = Int.MIN_VALUE
            window.statusBarColor = ContextCompat.getColor(this, R.color.super_follow_status_bar)
        }
        setContentView(R.layout.activity_super_follow_select_user)
        // loadData works off the main thread, so the UI work it starts must go through
        // runOnUiThread.
        CoroutineScope(Dispatchers.IO).launch { loadData() }
        findViewById<TextView>(R.id.text_view_done).setOnClickListener { view ->
            Utilities.showProgressDialog(this)
            setUsersToSuperFollow()
        }
        findViewById<EditText>(R.id.edit_text_search_user).addTextChangedListener(searchTextWatcher)

    }

    private val searchTextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Before the adapter is set, the safe calls make typing a no-op.
            superFollowAdapter?.filter?.filter(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }

    private fun showErrorDialog(errorTitle: String?, errorMessage: String?) {
        val dialog = AlertDialog.Builder(this)
        // Null or empty titles are skipped, so the dialog shows only a message.
        if (errorTitle != null && errorTitle.isNotEmpty()) {
            dialog.setTitle(errorTitle)
        }
        // A null message falls back to the generic error string.
        val message = errorMessage ?: getString(R.string.error_generic)
        dialog.setMessage(message)
        dialog.setPositiveButton(getString(R.string.dialog_ok), null);
        dialog.create().show()
    }

    private fun setUsersToSuperFollow() {
        DataManager.superFollowAction(usersId) { _, error ->
            if (!isDestroyed) {
                // hide progress bar
                Utilities.hideProgressDialog();
                if (error != null) {
                    showErrorDialog(error.errorTitle, error.errorMessage)
                } else {
                    // On success, listeners get a SubscriptionState with checkpointReached before
                    // this screen finishes.
                    val dataState = SubscriptionState()
                    dataState.status = UpdateTrigger.checkpointReached
                    UpdateDispatcher.getDispatcher().post(dataState)
                    finish()
                }
            }
        }
    }

    private fun loadData() {
        val identifiers = listOf(InstagramResourceIdentifier.superFollowState)
        DataManager.fetch(identifiers) { responses ->
            if (!isDestroyed) {
                responses.forEach { response ->
                    val description = "identifier: ${response.first} mode: ${response.third.rawJson}"
                    when (response.first) {
                        InstagramResourceIdentifier.superFollowState -> {
                            // The cast gives null for any other type, so a PlainJsonResponse
                            // leaves superFollowState null and errorOccurred true.
                            superFollowState = response.third as? SuperFollowedUsersResponse
                            errorOccurred = response.third is PlainJsonResponse
                        }
                        else -> {}
                    }
                }
                // This runs once, after all responses have been processed, so the loader sees the
                // final state.
                this@SuperFollowSelectUserActivity.runOnUiThread(SuperFollowUsersLoader(this@SuperFollowSelectUserActivity))
            }
        }
    }

    companion object {
        fun getLogTag(): kotlin.String { return "SFSelectUserActivity" }
    }
}
