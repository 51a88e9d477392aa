package app.api.model

/**
 * Instagram's media_type of a story item: 1 is a photo, 2 a video.
 */
enum class MediaType(val value: Int) {
    photo(1),
    video(2);

    companion object {
        /** Throws for an unknown value. */
        fun fromValue(value: Int): MediaType = values().first { it.value == value }
    }
}
