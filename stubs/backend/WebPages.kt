// Stand-in for the web pages that the app opens in its web views, served by the local server: the Instagram login
// page (its form signs in at /accounts/login/ajax/ and posts the answer to the app's "messageHandler" bridge, as
// {"session": answer}), and the app's privacy policy, terms of use and referral pages. Plain pages.
package backend

import com.sun.net.httpserver.HttpServer

object WebPages {
    private const val LOGIN_SCRIPT = """
document.getElementById("login").onsubmit = function (event) {
    event.preventDefault();
    fetch("/accounts/login/ajax/", { method: "POST", body: new URLSearchParams(new FormData(this)) })
        .then(function (answer) { return answer.json(); })
        .then(function (session) {
            if (session.authenticated) messageHandler.postMessage(JSON.stringify({ session: session }));
            else document.getElementById("error").textContent = session.message;
        });
};"""

    private val pages = mapOf(
        "/accounts/login/" to page("Log in", """<form id="login"><input name="username" placeholder="Username">
<input name="password" type="password" placeholder="Password"><button>Log in</button></form><p id="error"></p>
<script>$LOGIN_SCRIPT</script>"""),
        "/privacy" to page("Privacy policy", "<p>What the app keeps: the snapshots of your account it computes its lists from, on this device.</p>"),
        "/terms" to page("Terms of use", "<p>Subscriptions renew until cancelled in the store.</p>"),
        "/referral" to page("Invite a friend", "<p>Install the app with this link to see who views your profile.</p>"))

    private fun page(title: String, body: String) =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$body</body></html>"

    fun register(server: HttpServer) {
        pages.forEach { (path, html) ->
            server.createContext(path) { exchange ->
                val body = if (exchange.requestURI.path == path) html.toByteArray() else null
                exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
                exchange.sendResponseHeaders(if (body != null) 200 else 404, body?.size?.toLong() ?: -1)
                exchange.responseBody.use { out -> body?.let { out.write(it) } }
            }
        }
    }
}
