package app.beltalia

import android.app.Application
import com.app.followco.StartupChainTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BeltaLiaQueueTest {
    private val runs = Collections.synchronizedList(mutableListOf<String>())

    /** Fails [failures] times, then succeeds. */
    private inner class Step(val name: String, var failures: Int) : InAppTask() {
        override fun execute(isRetry: Boolean) {
            runs.add(if (isRetry) "$name again" else name)
            // Post-decrement: with failures = 1 the first run sees 1 and fails, and the retry sees
            // 0 and succeeds.
            result.success = failures-- <= 0
            if (result.success) callExecutionCompletionHandlerIfNotNilElseEnd() else callExecutionCompletionHandlerIfNotNilElseRetry()
        }
    }

    @Test
    fun tasksRunOneAtATimeInOrderAndAFailedTaskIsRetriedBeforeTheNext() {
        // With a completion handler set, the handler decides END or RETRY. The step's own fallback
        // call does not decide.
        val decided = Step("decided", 1).apply {
            onExecutionCompletion = { result, decide ->
                runs.add("handler ${result.success}")
                decide(if (result.success) InAppTaskEndingDecision.END else InAppTaskEndingDecision.RETRY)
            }
        }
        val ended = AtomicBoolean(false)
        BeltaLiaQueue.enqueue(Step("first", 1))
        BeltaLiaQueue.enqueue { runs.add("block") }
        BeltaLiaQueue.enqueue(decided)
        // The last block only flags the end. Tasks run one at a time, so every earlier entry is
        // recorded by then.
        BeltaLiaQueue.enqueue { ended.set(true) }

        // Polls until the closing block sets the flag.
        StartupChainTest.await { ended.get() }

        assertEquals(listOf("first", "first again", "block", "decided", "handler false", "decided again", "handler true"), runs)
    }
}
