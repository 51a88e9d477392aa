package app.bootstrap

/**
 * Why an update runs; [reason] is the update_trigger_reason the bundle receives.
 */
enum class UpdateTrigger(val reason: String?) {
    /**
     * The bundle receives these strings. Renaming cases changes nothing, but a changed string
     * reaches the bundle as a different reason.
     */
    periodicWorkManagerRequest("periodic_work_manager_request"),
    userInitiated("user_initiated"),
    sessionInitial("session_initial"),
    checkpointReached("checkpoint_reached")
}

typealias DataManagerUpdateTriggerReason = UpdateTrigger

/** DataManager.update's parameters: the trigger and the resource group to bring first. */
typealias DataManagerUpdateParams = SubscriptionState

/** The parameters of an update that a page timer fires. */
typealias PageReadyTimer = SubscriptionState
