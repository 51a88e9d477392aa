// Stand-in for the ad SDK's footer contract (com.hyprmx.android.sdk.footer.FooterContract), which is not served:
// the footer's presenter and view as the tree's FooterPresenter drives them.
package com.hyprmx.android.sdk.footer

import android.graphics.Bitmap

interface FooterContract {
    interface URLPresenter {
        fun didTapURL(url: String)
    }

    interface NavigationPresenter {
        fun didTapBack()

        fun didTapForward()
    }

    interface Presenter : URLPresenter, NavigationPresenter {
        fun enableBackwardNavigation(enable: Boolean)

        fun enableForwardNavigation(enable: Boolean)

        fun setVisible(visible: Boolean)
    }

    interface View {
        var presenter: Presenter
        var minimumHeight: Int
        var text: String?
        var backgroundColor: Int

        fun setVisible(visible: Boolean)

        fun enableNavigation(enable: Boolean)

        fun enableBackNavigation(enable: Boolean)

        fun enableForwardNavigation(enable: Boolean)

        fun setIcon1(bitmap: Bitmap, width: Int, height: Int, position: String?)

        fun setIcon2(bitmap: Bitmap, width: Int, height: Int, position: String?)

        fun isContextInvalid(): Boolean
    }
}
