package com.tordazo.supremo.supremo.dispatchers.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import java.util.ArrayDeque
import kotlin.coroutines.CoroutineContext

/**
 * Dispatches through target; while paused, dispatched blocks wait in order and go to target on
 * resume.
 */
class PausingDispatchQueue(private val target: CoroutineDispatcher = Dispatchers.Main) : CoroutineDispatcher() {
    private var paused = false
    private val queue = ArrayDeque<Pair<CoroutineContext, Runnable>>()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        synchronized(queue) {
            if (paused) {
                queue.add(context to block)
                return
            }
        }
        // Dispatched outside the lock so target never runs while the queue is held.
        target.dispatch(context, block)
    }

    fun pause() = synchronized(queue) { paused = true }

    fun resume() {
        val waiting = synchronized(queue) {
            paused = false
            // Copied and cleared under the lock; dispatching happens outside it, so the lock is
            // not held during target.dispatch.
            ArrayList(queue).also { queue.clear() }
        }
        waiting.forEach { (context, block) -> target.dispatch(context, block) }
    }
}
