/*
 * Sends the text the user typed as a support request through the Zendesk Support SDK, with a
 * progress dialog shown while it runs. Each tap on send reads the field again and builds one
 * CreateRequest. The callback either closes the screen with a toast or keeps it open with an error
 * toast. Both callbacks check isDestroyed before touching the UI, so a reply that arrives after
 * the screen is gone changes nothing.
 */
package com.app.followco.activity

import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.util.Utilities
import com.app.followco.R
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import zendesk.support.CreateRequest
import zendesk.support.Request
import zendesk.support.RequestProvider
import zendesk.support.Support

public class FeedbackActivity : BaseActivity()
{
	public override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)

		// The translucent status flag must be cleared and the system bar background flag set, or
		// the status bar colour set on the next line has no effect.
		this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
		this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
		this.window.statusBarColor = ContextCompat.getColor(this, R.color.feedback_status_bar)

		this.setContentView(R.layout.activity_feedback)

		val buttonSend: Button = this.findViewById(R.id.button_send)

		buttonSend.setOnClickListener {
			val edittextFeedback: EditText = this.findViewById(R.id.edittext_feedback)
			val feedback: String = edittextFeedback.text.toString()

			// Only the length is checked, so an empty field does nothing while whitespace-only
			// text such as "  " is still sent.
			if (feedback.isNotEmpty())
			{
				Utilities.showProgressDialog(this)

				val provider: RequestProvider? = Support.INSTANCE.provider()?.requestProvider()

				val request = CreateRequest()
				// The same text fills both the subject and the description.
				request.subject = feedback
				request.description = feedback

				provider?.createRequest(request, object : ZendeskCallback<Request>()
				{
					override fun onSuccess(result: Request?)
					{
						if (!this@FeedbackActivity.isDestroyed)
						{
							Utilities.hideProgressDialog()
							Utilities.showToast(this@FeedbackActivity, R.string.feedback_sent, Toast.LENGTH_LONG)

							// Only a successful send closes the screen; on error the user stays
							// here and can tap send again.
							this@FeedbackActivity.finish()
						}
					}

					override fun onError(errorResponse: ErrorResponse?)
					{
						if (!this@FeedbackActivity.isDestroyed)
						{
							Utilities.hideProgressDialog()
							Utilities.showToast(this@FeedbackActivity, R.string.error_generic, Toast.LENGTH_LONG)
						}
					}
				})
			}
		}
	}
}
