/*
 * Adapts a suspend block that takes a receiver into a continuation. Starting it runs the block
 * with the stored receiver, and the block's result is then passed on.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.android.launcher3

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ReceiverSuspendContinuation(val originalCompletion: Continuation<Any?>,
    val originalContext: CoroutineContext, completion: Continuation<Any?>, ctx: CoroutineContext,
    val block: (Any?, Continuation<Any?>) -> Any?, val receiver: Any?) : ContinuationImpl(completion,
    ctx) {
  var label = 0

  // First resume runs the block with the receiver; the second hands back the block's result.
  override fun invokeSuspend(`$result`: Result<Any?>): Any? {
    when (label) {
      0 -> {
        label = 1
        // A failed start is rethrown here, so the block never runs.
        `$result`.getOrThrow()
        return block.invoke(receiver, this as Continuation<Any?>)
      }
      1 -> {
        // Any later resume falls through to the completed-coroutine error.
        label = 2
        return `$result`.getOrThrow()
      }
      else -> throw IllegalStateException("This coroutine had already completed")
    }
  }
}
