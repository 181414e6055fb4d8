package com.tordazo.supremo.supremo.dispatchers

import com.tordazo.supremo.supremo.dispatchers.internal.PausingDispatchQueue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * A job whose coroutines are dispatched through queue, so their dispatch can be paused and
 * resumed. As a context it gives both the job and the queue.
 */
class PausingJob(
    private val job: Job,
    private val queue: PausingDispatchQueue
) : CoroutineContext by job + queue {

    /**
     * Only dispatch is held; code already running goes on until it next suspends.
     */
    fun pause() = queue.pause()

    fun resume() = queue.resume()
}

/**
 * Launches block on this scope's dispatcher through a queue of its own; the block and every
 * coroutine started from its scope wait while the returned job is paused.
 */
fun CoroutineScope.launchPausing(block: suspend CoroutineScope.() -> Unit): PausingJob {
    // Falls back to Main when the scope's interceptor is missing or not a CoroutineDispatcher.
    val target = coroutineContext[ContinuationInterceptor] as? CoroutineDispatcher ?: Dispatchers.Main
    val queue = PausingDispatchQueue(target)
    // The queue replaces the dispatcher in the child's context, so its children inherit it.
    return PausingJob(launch(queue, block = block), queue)
}
