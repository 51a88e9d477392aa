// Stand-in for the Zendesk SDK's CreateRequest (zendesk.support, not served): a support request to send.
package zendesk.support

class CreateRequest {
    var subject: String? = null
    var description: String? = null
}
