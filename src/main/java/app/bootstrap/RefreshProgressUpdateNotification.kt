/*
 * Wraps a single ProgressUpdate so it travels as one object.
 */
package app.bootstrap

import app.api.model.ProgressUpdate

class RefreshProgressUpdateNotification(
    val progressUpdate: ProgressUpdate,
)
