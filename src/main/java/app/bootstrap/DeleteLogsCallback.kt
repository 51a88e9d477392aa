package app.bootstrap

/**
 * The end of a sent-logs delete; its outcome changes nothing, the rows left go with a later batch.
 */
internal class DeleteLogsCallback(val code: Int, val action: DeleteSentLogsAction) : (List<Any>?, Int?, String?, Int?) -> Unit {
    /**
     * The body is empty: all four arguments may be null and none is read.
     */
    override fun invoke(rows: List<Any>?, failureCode: Int?, failureReason: String?, rowsAffected: Int?) {
    }
}
