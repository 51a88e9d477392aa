// Stand-in for the Zendesk SDK's AnonymousIdentity (zendesk.core, not served): a user known only by a name
// identifier.
package zendesk.core

class AnonymousIdentity private constructor(val nameIdentifier: String?) : Identity {
    class Builder {
        private var nameIdentifier: String? = null

        fun withNameIdentifier(nameIdentifier: String?) = apply { this.nameIdentifier = nameIdentifier }

        fun build(): Identity = AnonymousIdentity(nameIdentifier)
    }
}
