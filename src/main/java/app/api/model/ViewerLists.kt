/*
 * Bundles five viewer lists from one payload: two lists of UserMediaStats and three lists of
 * ViewerEntry. Each property initializer parses `rawJson` again and extracts its own sub-object
 * with `getJSONObject`, so all five keys are required. The initializers run in declaration order
 * after the JsonModel constructor, and the first missing key stops construction.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class ViewerLists(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("mostViewerList")
    var mostViewerList = TopViewerList(
        JSONObject(rawJson).getJSONObject("most_viewer_list").toString()
    )

    @SerializedName("leastViewerList")
    var leastViewerList = TopViewerList(
        JSONObject(rawJson).getJSONObject("least_viewer_list").toString()
    )

    @SerializedName("mutuallyFollowingViewerList")
    var mutuallyFollowingViewerList = ViewerList(
        JSONObject(rawJson).getJSONObject("mutually_following_viewer_list").toString()
    )

    @SerializedName("nonFollowerViewerList")
    var nonFollowerViewerList = ViewerList(
        JSONObject(rawJson).getJSONObject("non_follower_viewer_list").toString()
    )

    @SerializedName("nonFollowedViewerList")
    var nonFollowedViewerList = ViewerList(
        JSONObject(rawJson).getJSONObject("non_followed_viewer_list").toString()
    )
}
