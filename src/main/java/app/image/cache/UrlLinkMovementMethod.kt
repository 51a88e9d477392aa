package app.image.cache

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

class UrlLinkMovementMethod(private val urlHandler: UrlHandler) : LinkMovementMethod() {

  /**
   * Handles touches on clickable spans of the text. On ACTION_UP the url of a touched URLSpan is passed to
   * [UrlHandler.onLinkedClicked], on ACTION_DOWN the touched span is selected.
   */
  override fun onTouchEvent(widget: TextView, spannable: Spannable, event: MotionEvent): Boolean {
    val action = event.action

    // Only proceed if the event was ACTION_DOWN or ACTION_UP
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
      val x = event.x
      val y = event.y.toInt()

      // Converts the touch point from view coordinates to layout coordinates by removing padding
      // and adding scroll, so the hit test matches the laid-out text.
      val textViewLeft = x.toInt() - widget.totalPaddingLeft
      val textViewTop = y - widget.totalPaddingTop

      val scrollX = textViewLeft + widget.scrollX
      val scrollY = textViewTop + widget.scrollY

      val layout = widget.layout
      val line = layout.getLineForVertical(scrollY)
      val offset = layout.getOffsetForHorizontal(line, scrollX.toFloat())

      // A zero-width range returns every ClickableSpan that covers the offset; when several
      // overlap, only the first one returned is used.
      val link = spannable.getSpans(offset, offset, ClickableSpan::class.java)
      // If there was a ClickableSpan detected
      if (link.isNotEmpty()) {
        // For the ACTION_UP event pass the url to the handler
        if (action == MotionEvent.ACTION_UP) {
          // Non-URL clickable spans are consumed on ACTION_UP without calling the handler or the
          // span's own onClick.
          if (link[0] is URLSpan) {
            val url = (link[0] as URLSpan).url
            urlHandler.onLinkedClicked(url)
          }
        } else {
          // For the ACTION_DOWN event set the selection of the spanned text
          Selection.setSelection(
            spannable,
            spannable.getSpanStart(link[0]),
            spannable.getSpanEnd(link[0])
          )
        }
        // Consuming both DOWN and UP keeps the base class from also dispatching the click.
        return true
      } else {
        // Touching outside any span clears a selection left by an earlier ACTION_DOWN.
        Selection.removeSelection(spannable)
        return super.onTouchEvent(widget, spannable, event)
      }
    }
    return super.onTouchEvent(widget, spannable, event)
  }
}
