// Stand-in for the Zendesk SDK's Identity (zendesk.core, not served): who talks to support.
package zendesk.core

interface Identity
