/*
 * Builds Handlers on a Looper, asynchronous where the platform allows, and once wraps an async
 * main-looper handler as a coroutine dispatcher.
 */
package com.android.launcher3

import android.os.Build
import android.os.Handler
import android.os.Looper
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Helper class to get access to the main thread handler
 */
object MainThreadHandler {
    /**
     * Null instead of a crash if building the handler throws while the object initializes.
     */
    private val dispatcher: HandlerDispatcher? = runCatching {
        createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
    }.getOrNull()

    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        // getOrThrow rethrows anything caught, so runCatching changes no outcome here; the returns
        // inside this inline lambda leave createHandler directly.
        return runCatching {
            if (!async) {
                return Handler(looper)
            }
            // Handler.createAsync is only available from API 28 on
            if (Build.VERSION.SDK_INT >= 28) {
                return Handler::class.java
                    .getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            }
            // Older versions: use the hidden async constructor if it exists
            val asyncMessageHandlerConstructor: Constructor<Handler> = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (e: NoSuchMethodException) {
                // Without the hidden constructor, the handler falls back to synchronous messages.
                return Handler(looper)
            }
            // Null callback; true marks its messages asynchronous.
            asyncMessageHandlerConstructor.newInstance(looper, null, true)
        }.getOrThrow()
    }
}
