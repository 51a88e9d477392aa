/*
 * Callback that receives loaded privacy settings, which may be null.
 */
package app.bootstrap

import app.api.model.PrivacySettings

interface ConfigCallback {
    public fun onConfigLoaded(settings : PrivacySettings?)
}
