package app.image.cache

/**
 * The outcome of an SDK operation: its value, or an error message with its code.
 */
sealed class Result<out T> {
    class Success<out T>(@JvmField val value: T) : Result<T>()

    /**
     * Built on Nothing, one Error stands for a Result of any value type.
     */
    class Error(@JvmField val message: String, @JvmField val code: Int, @JvmField val exception: Throwable?) : Result<Nothing>()
}
