package app.bootstrap

/**
 * Callback that does nothing.
 */
object EmptyCallback : () -> Unit {
    override fun invoke() {
    }
}
