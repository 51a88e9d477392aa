/*
 * Shows the image from the "image_url" extra in a zoomable TouchImageView loaded by Picasso, and
 * lets the user save it. The download button is wired up only in Picasso's success callback, so
 * nothing can be saved before the image has loaded. downloadResource either asks for write storage
 * permission or hides the button and passes the URL and the optional "username" prefix to
 * Utilities.downloadFile. onRequestPermissionsResult calls downloadResource again once permission
 * is granted. Back resets the zoom first, and onDestroy cancels any pending load.
 */
package com.app.followco.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.util.Utilities
import com.app.followco.R
import com.app.followco.util.TouchImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

public class GenericImageViewActivity : BaseActivity()
{
	/**
	 * Set only when the intent carries a non-empty URL; otherwise the activity finishes before
	 * anything reads it.
	 */
	private lateinit var imageUrl: String
	private var prefixForDownloadedFile: String? = null

	/**
	 * Stops a second permission request while the system dialog is still open; cleared when the
	 * result for code 9215 arrives.
	 */
	private var isWriteExternalPermissionBeingAsked = false

	public override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)

		this.setContentView(R.layout.activity_generic_image_view)

		// Checks that the extra is present, non-null and non-empty; a missing or "" URL takes the
		// else branch, which shows a toast and closes.
		if ((this.intent != null) && (this.intent.extras != null) && this.intent.hasExtra("image_url") && (this.intent.extras?.getString("image_url") != null) && !this.intent.extras?.getString("image_url").isNullOrEmpty())
		{
			val bundle = this.intent.extras!!

			this.imageUrl = bundle.getString("image_url")!!
			this.prefixForDownloadedFile = bundle.getString("username")

			val callback: Callback = object : Callback
			{
				public override fun onSuccess()
				{
					// The view updates run on the main thread and are skipped if the screen was
					// closed before the load finished.
					runOnUiThread {
						if (!this@GenericImageViewActivity.isDestroyed)
						{
							// Handle zooming to default level
							this@GenericImageViewActivity.findViewById<TouchImageView>(R.id.generic_image_view).setZoom(1f)
							this@GenericImageViewActivity.findViewById<TouchImageView>(R.id.generic_image_view).invalidate()

							// Hide progress indicator
							this@GenericImageViewActivity.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE

							// Setup button for downloading image
							val btnDownload: ImageButton = this@GenericImageViewActivity.findViewById(R.id.btn_download)
							// Tapping before the image loads does nothing, because this listener
							// is set only here.
							btnDownload.setOnClickListener {
								this@GenericImageViewActivity.downloadResource(imageUrl, prefixForDownloadedFile)
							}
						}
					}
				}

				public override fun onError(e: Exception)
				{
					runOnUiThread {
						if (!this@GenericImageViewActivity.isDestroyed)
						{
							this@GenericImageViewActivity.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
							Utilities.showToast(this@GenericImageViewActivity, R.string.error_generic, Toast.LENGTH_SHORT)
						}
					}
				}
			}

			// The view keeps a reference to the callback through its tag for as long as the view
			// exists.
			this.findViewById<TouchImageView>(R.id.generic_image_view).tag = callback

			Picasso.get().load(this.imageUrl).into(this.findViewById<TouchImageView>(R.id.generic_image_view), callback)
		}
		else
		{
			Utilities.showToast(this, R.string.error_loading, Toast.LENGTH_SHORT)
			this.finish()
		}
	}

	private fun downloadResource(imageUrl: String, prefix: String?)
	{
		// Ask for WRITE_EXTERNAL_STORAGE permission
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			if (!this.isWriteExternalPermissionBeingAsked)
			{
				this.isWriteExternalPermissionBeingAsked = true

				// This request code must match the one checked in onRequestPermissionsResult;
				// results with any other code go to super.
				ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 9215)
			}
		}
		else
		{
			val btnDownload: ImageButton = this.findViewById(R.id.btn_download)
			// Hiding the button allows one download per screen, since nothing makes it visible
			// again.
			btnDownload.visibility = View.GONE

			Utilities.downloadFile(imageUrl, prefix)
		}
	}

	public override fun onBackPressed()
	{
		// A scale other than 1.0 means the user has zoomed. For example, at 2.5 the first back
		// press only resets the zoom, and the next press at 1.0 closes the screen.
		if (this.findViewById<TouchImageView>(R.id.generic_image_view).normalizedScale != 1.0f)
		{
			this.findViewById<TouchImageView>(R.id.generic_image_view).resetZoom()
		}
		else
		{
			super.onBackPressed()
		}
	}

	public override fun onDestroy()
	{
		if (this.findViewById<TouchImageView>(R.id.generic_image_view) != null)
		{
			// Cancelling the request keeps Picasso from loading into, or calling back for, the
			// view of a destroyed activity.
			Picasso.get().cancelRequest(this.findViewById<TouchImageView>(R.id.generic_image_view))
		}

		super.onDestroy()
	}

	public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
	{
		if (requestCode == 9215)
		{
			// Cleared for every result, including a denial, so a later tap can ask again.
			this.isWriteExternalPermissionBeingAsked = false

			if (grantResults.isNotEmpty())
			{
				try
				{
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
					{
						// The permission is checked again so that downloadResource takes its
						// download branch instead of asking again.
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
						{
							this.downloadResource(this.imageUrl, prefixForDownloadedFile)
						}
					}
					else if ((grantResults[0] == PackageManager.PERMISSION_DENIED) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
					{
						// A denial with no rationale to show is how a permanent refusal appears,
						// so the user is pointed to a dialog instead of a request that would not
						// be shown.
						Utilities.showPermissionNeverAskDialog(this)
					}
				}
				catch (e: IndexOutOfBoundsException)
				{
					// Do nothing
				}
			}
		}
		else
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		}
	}
}
