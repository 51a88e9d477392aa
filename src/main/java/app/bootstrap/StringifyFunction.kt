package app.bootstrap

/**
 * Returns the string form of the given value.
 */
object StringifyFunction : (String) -> String {
    override fun invoke(value: String): String {
        // The input is already a string, so it is returned unchanged.
        return value
    }
}
