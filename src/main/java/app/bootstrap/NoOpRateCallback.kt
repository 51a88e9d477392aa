package app.bootstrap

/**
 * Rate-action callback that ignores both the response and the error.
 */
object NoOpRateCallback : (String?, String?) -> Unit {
    override fun invoke(response: String?, error: String?) = Unit
}
