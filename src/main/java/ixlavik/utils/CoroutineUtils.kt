/*
 * Coroutine helpers: a Result wrapper that still lets cancellation through, a dispatcher that runs
 * on one thread with the given name, and synchronous reads of a Deferred, which also work as a
 * delegated property.
 */
package ixlavik.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import kotlin.reflect.KProperty

inline fun <R> runCatchingExceptCancellation(block: () -> R): Result<R> =
	try {
		Result.success(block())
	} catch (e: Throwable) {
		if (e is CancellationException) {
			// Rethrown so that cancellation reaches the caller instead of being turned into a
			// failure.
			throw e
		} else {
			Result.failure(e)
		}
	}



fun newSingleThreadCoroutineDispatcher(name: String): CoroutineDispatcher {
	val service = Executors.newSingleThreadExecutor { Thread(it, name) }
	return service.asCoroutineDispatcher()
}



/**
 * Blocks the current thread only when the value is not ready yet.
 */
fun <T> Deferred<T>.getOrWaitForCompleted(): T =
	if (isCompleted) getCompleted() else runBlocking { await() }

operator fun <T> Deferred<T>.getValue(thisRef: Any?, property: KProperty<*>): T = getOrWaitForCompleted()
