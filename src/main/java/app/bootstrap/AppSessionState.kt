package app.bootstrap

import app.api.model.TokenResponse
import app.belterex.BelteRexConfig
import app.belterex.SubscriptionConfig
import java.util.LinkedList

/**
 * The state of this app session: its id, what the bundle answered at session start, the action the user must
 * take (the login web config) and the action-required tokens that updates bring, first in first out.
 */
object AppSessionState {

    /** The same object under the names the screens reach it by. */
    @get:JvmName("instanceProperty")
    val instance: AppSessionState
        get() = this

    fun getInstance(): AppSessionState = this
    private var sessionId: String? = null

    /** The logged-in user's pk, known once the own profile has been read. */
    var pk: Long? = null

    @get:JvmName("longValueProperty")
    val longValue: Long?
        get() = pk

    fun getLongValue(): Long? = pk
    var subscriptionConfig: SubscriptionConfig? = null
    private var actionRequiredConfig: BelteRexConfig? = null
    private val actionRequiredTokens = LinkedList<TokenResponse>()
    private var visible = false
    /** How often a paywall opened the special offer in this session. */
    var specialOfferShownCount = 0
    /**
     * Volatile, so a change made on one thread is seen at once on the others.
     */
    @Volatile
    private var loginInProgress = false

    fun getSessionId(): String? = sessionId

    fun setSessionId(id: String) {
        sessionId = id
    }

    fun setActionRequiredConfig(config: BelteRexConfig?) {
        actionRequiredConfig = config
    }

    /** The last action-required config the bundle gave. */
    fun getLastResponse(): BelteRexConfig? = actionRequiredConfig

    @Synchronized
    fun setCurrentUser(token: TokenResponse) {
        actionRequiredTokens.add(token)
    }

    @Synchronized
    fun updateUser(token: TokenResponse) {
        actionRequiredTokens.add(token)
    }

    /** The oldest action-required token not yet handled, or null. */
    @Synchronized
    fun popActionRequired(): TokenResponse? = actionRequiredTokens.poll()

    /** Whether the login screen is showing. */
    fun isVisible(): Boolean = visible

    fun setAppVisible(isVisible: Boolean) {
        visible = isVisible
    }

    fun isLoginInProgress(): Boolean = loginInProgress

    fun setLoginInProgress(inProgress: Boolean) {
        loginInProgress = inProgress
    }

    /** Forgets what the session start gave, for a new session after logout. */
    @Synchronized
    fun resetSession() {
        // Keeps sessionId, pk, the visibility and login flags and specialOfferShownCount. Only the
        // session-start results and the queued tokens go.
        subscriptionConfig = null
        actionRequiredConfig = null
        actionRequiredTokens.clear()
    }
}
