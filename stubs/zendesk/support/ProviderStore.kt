// Stand-in for the Zendesk SDK's support ProviderStore (zendesk.support, not served): the request provider.
package zendesk.support

class ProviderStore internal constructor() {
    private val requestProvider = RequestProvider()

    fun requestProvider() = requestProvider
}
