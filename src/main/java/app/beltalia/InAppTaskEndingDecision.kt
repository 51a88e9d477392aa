/*
 * Handler's verdict: END and CANCEL end the task, and RETRY runs it again.
 */
package app.beltalia

enum class InAppTaskEndingDecision{
    END,RETRY,CANCEL
}
