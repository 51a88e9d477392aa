// Stand-in for the Adjust SDK's AdjustAttribution (com.adjust.sdk): where an install came from.
package com.adjust.sdk

class AdjustAttribution {
    var trackerToken: String? = null
    var trackerName: String? = null
    var network: String? = null
    var campaign: String? = null
    var adgroup: String? = null
    var creative: String? = null
    var clickLabel: String? = null
    var adid: String? = null
}
