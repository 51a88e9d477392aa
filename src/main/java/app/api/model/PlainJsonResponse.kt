/*
 * Wraps a raw JSON reply and adds no fields beyond those of the base model.
 */
package app.api.model

class PlainJsonResponse(rawJsonString: String) : JsonModel(rawJsonString)
