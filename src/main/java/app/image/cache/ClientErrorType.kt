package app.image.cache

/**
 * The kinds of client error the SDK reports.
 */
enum class ClientErrorType {
    /**
     * The order sets each constant's ordinal; reordering changes any ordinal already stored or
     * sent.
     */
    HYPRErrorTypeUnspecified,
    HYPRErrorTypeCacheJournal,
    HYPRErrorTypeJSONParsingFailure,
    HYPRErrorTypeJsonValidation,
    HYPRErrorTypeVastCachingAssetError,
    HYPRErrorTypeVastPlayerError,
    HYPRErrorTypeSDKInternalError,
    HYPRErrorTypePostOfferQuestionsNotSupported,
    HYPRErrorCollectionTypeJavaScriptEvaluation,
    HYPRErrorExitingAd,
    HYPRErrorInvalidEndpoint
}
