package app.beltalia

/**
 * Result of an [InAppTask] execution.
 *
 * @property success true if the execution was successful otherwise false.
 * @property data optional result data of the execution which can be any [Object]
 * @property errorDescription A [String] describing the error. In case of success this value can be null.
 */
data class InAppTaskResult (
    var success: Boolean = false,
    var data: Any? = null,
    var errorDescription: String? = null
)
