// Stand-in for the ad SDK's "no offers" activity (com.hyprmx.android.sdk.activity.HyprMXNoOffersActivity), which
// is not served; the tree names only its type.
package com.hyprmx.android.sdk.activity

import android.app.Activity

class HyprMXNoOffersActivity : Activity()
