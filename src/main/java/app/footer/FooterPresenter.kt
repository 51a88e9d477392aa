/*
 * Drives a footer view from a Footer model. Construction registers itself as the view's presenter,
 * then decides visibility and applies height, text, color and navigation state. It also launches
 * coroutines on the main dispatcher to fetch icon bitmaps from the image cache. Taps are forwarded
 * to the optional URL and navigation presenters. Enabling either navigation direction forces the
 * footer visible.
 */
package app.footer

import app.image.cache.ImageCacheManagerIf
import app.image.cache.Result
import app.util.JsonUtils
import com.hyprmx.android.sdk.footer.FooterContract
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class FooterPresenter(
    private val urlPresenter: FooterContract.URLPresenter?,
    private val navigationPresenter: FooterContract.NavigationPresenter?,
    footerUIModel: Footer,
    private val view: FooterContract.View,
    enableNav: Boolean,
    private val imageCacheManager: ImageCacheManagerIf
) : FooterContract.Presenter, CoroutineScope {
    /**
     * A supervisor job keeps a failing icon load from cancelling the other one.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    init {
        view.presenter = this

        // Null or whitespace-only text both count as empty.
        val footerTextIsEmpty = footerUIModel.text?.let { it.trim().isEmpty() } ?: true
        // Since && binds tighter than ||, an icon1 alone shows the footer even when navOnly is
        // true: navOnly true, text "Hi", icon1 null gives hidden, while adding icon1 gives shown.
        val showFooter = !footerUIModel.navOnly && !footerTextIsEmpty || footerUIModel.icon1 != null
        view.setVisible(showFooter)

        view.minimumHeight = footerUIModel.minHeight
        view.enableNavigation(enableNav)

        // Blank text is never pushed, so the view keeps whatever text it already has.
        if (!footerTextIsEmpty) {
            view.text = footerUIModel.text
        }
        footerUIModel.bgColor?.apply { view.backgroundColor = JsonUtils.parseColor(this) }

        footerUIModel.icon1?.also { icon1 ->
            if (icon1.width > 0 && icon1.height > 0) {
                launch {
                    val icon1Source = imageCacheManager.retrieveBitmap(icon1.url)
                    if (icon1Source is Result.Success) {
                        view.setIcon1(
                            icon1Source.value,
                            icon1.width,
                            icon1.height,
                            icon1.position
                        )
                    } else {
                        HyprMXLog.e("Unable to load footer icon1.")
                    }
                }
            }
        }

        footerUIModel.icon2?.also { icon2 ->
            if (icon2.width > 0 && icon2.height > 0) {
                launch {
                    val icon2Source = imageCacheManager.retrieveBitmap(icon2.url)
                    // After the suspending fetch, icon2 is dropped silently if the view's context
                    // is no longer valid.
                    if (view.isContextInvalid()) {
                        return@launch
                    }
                    if (icon2Source is Result.Success) {
                        view.setIcon2(
                            icon2Source.value,
                            icon2.width,
                            icon2.height,
                            icon2.position
                        )
                    } else {
                        HyprMXLog.e("Unable to load footer icon2.")
                    }
                }
            }
        }
    }

    override fun didTapURL(url: String) {
        urlPresenter?.didTapURL(url)
    }

    override fun didTapBack() {
        navigationPresenter?.didTapBack()
    }

    override fun didTapForward() {
        navigationPresenter?.didTapForward()
    }

    override fun enableBackwardNavigation(enable: Boolean) {
        // Passing false disables the button but leaves the footer's visibility unchanged.
        if (enable) {
            view.setVisible(true)
        }
        view.enableBackNavigation(enable)
    }

    override fun enableForwardNavigation(enable: Boolean) {
        if (enable) {
            view.setVisible(true)
        }
        view.enableForwardNavigation(enable)
    }

    override fun setVisible(visible: Boolean) {
        view.setVisible(visible)
    }
}
