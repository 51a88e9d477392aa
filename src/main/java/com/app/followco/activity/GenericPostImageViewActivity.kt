/*
 * Shows one image, given by URL in the launching intent, in a zoomable view and offers to download
 * it. onCreate checks the "image_url" extra and loads it with Picasso; the load callback fills in
 * the caption and the like and comment counts, and wires the download button only after a
 * successful load. A download goes through downloadResource, which first asks for write-storage
 * permission if it is missing; onRequestPermissionsResult then starts the download once the
 * permission is granted. The fields imageUrl, username and permissionRequestPending link these
 * paths.
 */
package com.app.followco.activity

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.app.followco.R
import com.app.followco.util.TouchImageView
import app.util.Utilities.downloadFile
import app.util.Utilities.showPermissionNeverAskDialog
import app.util.Utilities.showToast
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import text.DpUtil

class GenericPostImageViewActivity : BaseActivity(){

    /**
     * Stops a second permission request from being sent while one is still waiting for its result;
     * downloadResource sets it and the request-9215 branch of onRequestPermissionsResult clears
     * it.
     */
    private var permissionRequestPending = false

    /**
     * Set in onCreate only after the extra is found to be non-empty; both download paths then
     * assert it non-null.
     */
    private var imageUrl: String? = null

    private var username: String? = null

    override fun onBackPressed() {
        // Back first undoes any zoom: a scale other than 1 is reset, and only a press at normal
        // scale closes the screen.
        if(findViewById<TouchImageView>(R.id.generic_image_view).normalizedScale != 1f) {
            findViewById<TouchImageView>(R.id.generic_image_view).resetZoom()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        val imageView = findViewById<TouchImageView>(R.id.generic_image_view)
        // Cancels any load still in flight for this view so Picasso does not deliver into a view
        // that is being torn down.
        if(imageView != null) {
            Picasso.get().cancelRequest(findViewById<TouchImageView>(R.id.generic_image_view))
        }
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_generic_image_view)

        // A missing, null or empty "image_url" finishes the activity without loading anything.
        if(intent != null && intent.extras != null && intent.hasExtra("image_url") && intent.extras?.getString("image_url") != null && !intent.extras?.getString("image_url")?.isEmpty()!!) {
            val intentExtras = intent.extras!!

            imageUrl = intentExtras.getString("image_url")
            username = intentExtras.getString("username")
            val picassoCallback = object : Callback {
                override fun onError(e: Exception?) {
                    // The UI work is posted with runOnUiThread and guarded by isDestroyed, because
                    // the load can finish after the activity has been destroyed.
                    runOnUiThread(object: Runnable {
                        override fun run() {
                            if(!isDestroyed) {
                                val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
                                if(progressBar != null) {
                                    progressBar.visibility = View.GONE
                                }
                                showToast(this@GenericPostImageViewActivity, R.string.error_generic, Toast.LENGTH_SHORT)
                            }
                        }
                    })
                }

                override fun onSuccess() {
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            if(!isDestroyed) {
                                val extras = intent.extras!!
                                val caption = extras.getString("caption_text")
                                // An absent or empty caption hides the caption view rather than
                                // leaving a blank line.
                                if(caption != null && caption.isNotEmpty()) {
                                    val captionTextView = findViewById<TextView>(R.id.text_view_caption)
                                    captionTextView.text = extras.getString("caption_text")
                                } else {
                                    val captionTextView = findViewById<TextView>(R.id.text_view_caption)
                                    captionTextView.visibility = View.GONE
                                }

                                val likesCountTextView = findViewById<TextView>(R.id.text_view_like_count)
                                // Bundle.getInt returns 0 for a missing key, so absent counts are
                                // formatted as 0.
                                likesCountTextView.text = DpUtil.formatCount(extras.getInt("like_count"))

                                val commentCountTextView = findViewById<TextView>(R.id.text_view_comment)
                                commentCountTextView.text = DpUtil.formatCount(extras.getInt("comment_count"))

                                // Sets the scale to 1 once the bitmap arrives, so a newly loaded
                                // image starts at normal zoom.
                                findViewById<TouchImageView>(R.id.generic_image_view).setZoom(1f)
                                findViewById<TouchImageView>(R.id.generic_image_view).invalidate()

                                val progress = findViewById<ProgressBar>(R.id.progress_bar)
                                if(progress != null) {
                                    progress.visibility = View.GONE
                                }

                                val mediaInfoLayout = findViewById<LinearLayout>(R.id.linear_layout_media_info)
                                mediaInfoLayout.visibility = View.VISIBLE

                                // The download listener is attached only here, so a tap before the
                                // image has loaded or after a failed load does nothing.
                                findViewById<ImageButton>(R.id.btn_download).setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        downloadResource(imageUrl!!, username)
                                    }
                                })
                            }
                        }
                    })
                }
            }

            // Keeps a reference to the callback on the view itself, tying its lifetime to the
            // view's.
            findViewById<TouchImageView>(R.id.generic_image_view).tag = picassoCallback

            Picasso.get().load(imageUrl).into(findViewById<TouchImageView>(R.id.generic_image_view), picassoCallback)
        } else {
            finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // Matches the request code used in downloadResource; any other code is passed on to
            // the superclass.
            9215 -> {
                permissionRequestPending = false

                // An empty result array, such as from an interrupted request, only clears the
                // pending flag.
                if (grantResults.isNotEmpty()) {
                    try {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            // With the grant confirmed, downloadResource skips its request branch
                            // and goes straight to downloadFile.
                            if (ContextCompat.checkSelfPermission(
                                            this,
                                            WRITE_EXTERNAL_STORAGE
                                    ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                // Download the requested resource
                                downloadResource(imageUrl!!, username)
                            }
                        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                            // Check if the permission was denied and the user also checked "Never ask again"
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                            this,
                                            WRITE_EXTERNAL_STORAGE
                                    )
                            ) {
                                showPermissionNeverAskDialog(this)
                            }
                        }
                    } catch (e: IndexOutOfBoundsException) {
                    }
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Either sends the permission request and returns, leaving the retry to
     * onRequestPermissionsResult, or hides the button and downloads. It sends no request while one
     * is pending. photoName is null when the intent had no "username".
     */
    private fun downloadResource(resourceUrl: String, photoName: String?) {
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!permissionRequestPending) {
                permissionRequestPending = true

                // Request permission
                ActivityCompat.requestPermissions(
                        this,
                        arrayOf(WRITE_EXTERNAL_STORAGE),
                        9215
                )
            }
        } else {
            // Hiding the button before downloadFile stops the same image from being downloaded
            // again from this screen.
            findViewById<ImageButton>(R.id.btn_download).visibility = View.GONE
            downloadFile(resourceUrl, photoName)
        }
    }
}
