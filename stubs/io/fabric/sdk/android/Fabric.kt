// Stand-in for Fabric (io.fabric.sdk.android.Fabric, whose repository is gone): starting it with kits does nothing
// more; Crashlytics' stand-in needs no start.
package io.fabric.sdk.android

import android.content.Context

object Fabric {
    @JvmStatic
    fun with(context: Context, vararg kits: Any): Fabric = this
}
