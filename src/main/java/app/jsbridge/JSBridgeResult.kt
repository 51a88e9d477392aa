/*
 * Result statuses numbered 0 to 5; code is a plain constructor parameter, not a property.
 */
package app.jsbridge

enum class JSBridgeResult(code: Int) {
    success(0),
    noValidFunctionWithName(1),
    noValidObjectWithName(2),
    functionExecutionFailed(3),
    argumentPrepFailed(4),
    notAValidFunction(5),
}
