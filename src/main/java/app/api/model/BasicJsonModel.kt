package app.api.model

/**
 * A generic json model if there no json model has been assigned for
 * this particular type of response.
 */
class BasicJsonModel(rawJsonString: String) : InstagramDataModel(rawJsonString)
