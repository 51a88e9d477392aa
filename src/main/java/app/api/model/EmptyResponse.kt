/*
 * Wraps a raw JSON response string that has no fields to parse.
 */
package app.api.model

class EmptyResponse(rawJsonString: String) : JsonModel(rawJsonString) {}
