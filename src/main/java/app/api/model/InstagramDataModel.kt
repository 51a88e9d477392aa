/*
 * Base for models that keep their source JSON; rawJson returns rawJSonString unchanged.
 */
package app.api.model

open class InstagramDataModel(val rawJSonString: String) {
    val rawJson: String
        get() = rawJSonString
}
