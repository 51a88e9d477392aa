package app.api.model

/**
 * The models' base: one type with InstagramDataModel, which keeps the raw JSON.
 */
typealias JsonModel = InstagramDataModel
