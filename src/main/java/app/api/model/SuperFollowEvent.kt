/*
 * Parses one event record into typed fields. The event_type string is matched to an EventType
 * constant through its rawValue, the two user objects become User instances, and the optional post
 * and comment objects are parsed only when present. Construction fails if any required key is
 * missing or the event type string matches no constant.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class SuperFollowEvent(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("id")
    val id: String

    @SerializedName("eventType")
    val eventType: EventType

    @SerializedName("eventTime")
    val eventTime: Long?

    @SerializedName("superFollowedUser")
    val superFollowedUser: User

    @SerializedName("eventUser")
    val eventUser: User

    @SerializedName("feedPost")
    var feedPost: FeedPost? = null

    @SerializedName("comment")
    var comment: TextItemResponse? = null

    /**
     * Each constant pairs with the snake_case string used in the JSON, and fromRawValue scans them
     * linearly, so "started_follow" yields startedFollow and any string not listed yields null.
     */
    enum class EventType(val rawValue: String) {
        startedFollow("started_follow"),
        startedUnfollow("started_unfollow"),
        hasBeenFollowed("has_been_followed"),
        hasBeenUnfollowed("has_been_unfollowed"),
        receivedLike("received_like"),
        receivedComment("received_comment"),
        liked("liked"),
        commented("commented");

        companion object EventTypeLookup {
            fun fromRawValue(rawValue: String): EventType? {
                return enumValues<EventType>().find { it.rawValue == rawValue }
            }
        }
    }

    init {
        val json = JSONObject(rawJson)
        id = json.getString("id")
        // The !! turns an unrecognized event_type into a NullPointerException, so a new server
        // value needs a matching constant here before such events can be parsed.
        eventType = EventType.fromRawValue(json.getString("event_type"))!!
        // getLong throws when event_time is missing, so a constructed event always has a value
        // here.
        eventTime = json.getLong("event_time")
        superFollowedUser =
            User(json.getJSONObject("super_followed_user").toString())
        eventUser = User(json.getJSONObject("event_user").toString())
        // The JSON key is "post" even though the field is feedPost; optJSONObject yields null for
        // an absent or non-object value, which leaves feedPost null.
        val feedPostObject = json.optJSONObject("post")
        if (feedPostObject != null) {
            feedPost = FeedPost(feedPostObject.toString())
        }
        val commentObject = json.optJSONObject("comment")
        if (commentObject != null) {
            comment = TextItemResponse(commentObject.toString())
        }
    }
}
