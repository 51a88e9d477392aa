// Stand-in for the ad SDK's required information activity (com.hyprmx.android.sdk.activity
// .HyprMXRequiredInformationActivity), which is not served. The tree names its listener b, whose a is the content
// it refers to while the window is attached.
package com.hyprmx.android.sdk.activity

import android.app.Activity
import android.view.View

class HyprMXRequiredInformationActivity : Activity() {
    class b {
        @JvmField
        var a: View? = null
    }
}
