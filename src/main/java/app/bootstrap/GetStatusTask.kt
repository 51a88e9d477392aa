package app.bootstrap

import app.api.model.PrivacySettings
import app.api.model.UserActionError

/** A get_status request and who gets its answer. */
internal class GetStatusTask(val callback: (PrivacySettings?, UserActionError?) -> Unit)
