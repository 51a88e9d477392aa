/*
 * Bundles nine JSFunction handles from the LiquidPlayer JavaScript engine into one holder with
 * read-only properties; it only stores the references and has no behaviour of its own.
 */
package app.jsbridge

import org.liquidplayer.javascript.JSFunction

class JSBridgeFunctions(val engineStart: JSFunction,
                        val checkNavigationAction: JSFunction,
                        val gotWebViewBridgeMessage: JSFunction,
                        val getRequiredActionConfig: JSFunction,
                        val sessionStart: JSFunction,
                        val update: JSFunction,
                        val fetchData: JSFunction,
                        val fetchRemote: JSFunction,
                        val userAction: JSFunction)
