package app.om.session

import app.util.getStringOrDefault
import org.json.JSONObject

/**
 * The page's "startOMSession" payload: whether the page sends the media events itself, and the custom
 * reference data handed to the ad session.
 */
class SessionData(@JvmField val hasMediaEvents: Boolean, @JvmField val customReferenceData: String?) {
    companion object {
        fun parse(json: String): SessionData = JSONObject(json).let {
            // A missing hasMediaEvents reads as false, and customReferenceData defaults to null;
            // invalid JSON throws.
            SessionData(it.optBoolean("hasMediaEvents"), it.getStringOrDefault("customReferenceData", null))
        }
    }
}
