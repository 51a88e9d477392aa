/*
 * Guards a conditional insert into a lock-free linked list: prepare compares the mutex state with
 * expectedState by reference, and returns null to let the insert go ahead or CONDITION_FALSE to
 * cancel it.
 */
package app.concurrent.mutex

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.internal.CONDITION_FALSE
import kotlinx.coroutines.internal.LockFreeLinkedListNode

internal class TryLockOperation(
    list: LockFreeLinkedListNode,
    newNode: LockFreeLinkedListNode,
    @JvmField val expectedState: Any?,
    continuation: CancellableContinuation<Unit>,
    waiter: LockStateImpl.Waiter,
    @JvmField val mutex: LockStateImpl,
    owner: Any?
) : LockFreeLinkedListNode.CondAddOp(newNode) {

    // The node is added only while the state is still the expected one.
    override fun prepare(affected: LockFreeLinkedListNode): Any? =
        if (mutex._state === expectedState) null else CONDITION_FALSE
}
