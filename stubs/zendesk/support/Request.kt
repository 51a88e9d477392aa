// Stand-in for the Zendesk SDK's Request (zendesk.support, not served): a support request that was sent.
package zendesk.support

import java.util.Date

class Request internal constructor(val id: String, val subject: String?, val description: String, val createdAt: Date)
