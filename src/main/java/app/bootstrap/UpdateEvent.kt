package app.bootstrap

/** Posted when an update brought action-required tokens (AppSessionState.popActionRequired gives them). */
class UpdateEvent
