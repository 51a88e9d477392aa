/*
 * Runs the update task's optional onComplete callback, then posts an UpdateEvent when the shared
 * changed flag is set.
 */
package app.bootstrap

import org.greenrobot.eventbus.EventBus

/**
 * Update Handler
 */
internal fun updateCoroutine(parent: UpdateResultHandler) {
    when(parent.owner.onComplete != null){
        true -> parent.owner.onComplete!!()
        false -> {}
    }

    if(parent.changed.element){
        EventBus.getDefault().post(UpdateEvent())
    }
}
