// Stand-in for the Zendesk SDK's Zendesk (zendesk.core, not served), a support service that is not rebuilt: holds
// the identity; its providers exist once init has run.
package zendesk.core

import android.content.Context

enum class Zendesk {
    INSTANCE;

    @Volatile private var currentIdentity: Identity? = null
    val identity: Identity? get() = currentIdentity
    private var providerStore: ProviderStore? = null

    /**
     * Ignores all four arguments in this stub, unlike Zendesk, whose init uses them to set up the
     * account.
     */
    @Synchronized
    fun init(context: Context, zendeskUrl: String, applicationId: String, oauthClientId: String) {
        if (providerStore == null) providerStore = ProviderStore()
    }

    fun setIdentity(identity: Identity) {
        currentIdentity = identity
    }

    fun provider(): ProviderStore? = providerStore
}
