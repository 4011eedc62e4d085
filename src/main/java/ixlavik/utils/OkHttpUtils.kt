/*
 * Adapters for OkHttp. One runs OkHttp's queued calls on a coroutine dispatcher. The other adds a
 * fixed header to every request a client sends.
 */
package ixlavik.utils

import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

public fun CoroutineDispatcher.asOkHttpDispatcher(): Dispatcher {
    // Each Runnable OkHttp submits goes straight to the dispatcher through this executor.
    val executor = asExecutor()
    return Dispatcher(
        object : AbstractExecutorService() {
            override fun execute(command: Runnable) {
                executor.execute(command)
            }

            // Shutdown always throws, so isShutdown and isTerminated stay false.
            override fun shutdown() {
                throw IllegalStateException("CoroutineDispatcher can't be shut down")
            }

            override fun shutdownNow(): MutableList<Runnable> {
                throw IllegalStateException("CoroutineDispatcher can't be shut down")
            }

            override fun isShutdown(): Boolean = false

            override fun isTerminated(): Boolean = false

            // The service can never terminate, so this waits out the whole timeout and then
            // reports false. For example, 2 SECONDS sleeps 2000 ms.
            override fun awaitTermination(timeout: Long, unit: TimeUnit): Boolean {
                Thread.sleep(unit.toMillis(timeout))
                return false
            }
        },
    )
}

/**
 * header() replaces any existing value of that name instead of adding a second one, and the
 * interceptor applies it to each request.
 */
public fun OkHttpClient.Builder.setHeader(name: String, value: String): OkHttpClient.Builder {
    return addInterceptor { chain ->
        chain.proceed(chain.request().newBuilder()
            .header(name, value)
            .build()
        )
    }
}
