// Stand-in for the Zendesk SDK's Support (zendesk.support, not served), a support service that is not rebuilt: its
// providers exist once init has run with an initialised Zendesk.
package zendesk.support

import zendesk.core.Zendesk

enum class Support {
    INSTANCE;

    private var providerStore: ProviderStore? = null

    @Synchronized
    fun init(zendesk: Zendesk) {
        if (providerStore == null && zendesk.provider() != null) providerStore = ProviderStore()
    }

    fun provider(): ProviderStore? = providerStore
}
