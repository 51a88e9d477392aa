/*
 * Parses a story viewers response into an optional state plus five viewer lists, each built by
 * ReelMediaViewerList from its own nested object. All five list objects are required; a missing
 * one makes getJSONObject throw and construction fail. State strings are matched against the raw
 * values of the enum.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import app.util.getStringOrDefault

class ReelMediaViewers(rawJsonString: String) : InstagramDataModel(rawJsonString) {

    enum class State(val rawValue: String) {
        archived("archived"),
        inConstruction("in_construction"),
        active("active"),
        completed("completed");

        companion object {

            /**
             * Linear search over the four cases by exact raw value: "in_construction" gives
             * inConstruction, while an unknown or differently cased string gives null.
             */
            fun fromRawValue(rawValue: String) : State? {
                var viewerState: State? = null
                for (element in values()) {
                    if (element.rawValue == rawValue) {
                        viewerState = element
                        break
                    }
                }
                return viewerState
            }
        }
    }

    @SerializedName("state")
    var state: State? = null

    @SerializedName("allViewersList")
    var allViewersList: ReelMediaViewerList

    @SerializedName("nonFollowerViewersList")
    var nonFollowerViewersList: ReelMediaViewerList

    @SerializedName("newViewersList")
    var newViewersList: ReelMediaViewerList

    @SerializedName("nonFollowedViewersList")
    var nonFollowedViewersList: ReelMediaViewerList

    @SerializedName("mutualFollowerNonViewersList")
    var mutualFollowerNonViewersList: ReelMediaViewerList

    init {
        val json = JSONObject(rawJSonString)
        // the state is only parsed when the response carries one
        if (json.getStringOrDefault("state", null) != null) {
            // An unrecognised value still leaves state null, the same as when the key is absent.
            state = State.fromRawValue(json.getString("state"))
        }
        // Each list carries its own items and total_count, so counts are kept per list.
        allViewersList = ReelMediaViewerList(json.getJSONObject("all_viewers_list").toString())
        nonFollowerViewersList = ReelMediaViewerList(json.getJSONObject("non_follower_viewers_list").toString())
        newViewersList = ReelMediaViewerList(json.getJSONObject("new_viewers_list").toString())
        nonFollowedViewersList = ReelMediaViewerList(json.getJSONObject("non_followed_viewers_list").toString())
        mutualFollowerNonViewersList = ReelMediaViewerList(json.getJSONObject("mutual_follower_non_viewers_list").toString())
    }

}
