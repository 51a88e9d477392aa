// Stand-in for the Zendesk SDK's core ProviderStore (zendesk.core, not served): the push registration provider.
package zendesk.core

class ProviderStore internal constructor() {
    private val pushRegistrationProvider = PushRegistrationProvider()

    fun pushRegistrationProvider() = pushRegistrationProvider
}
