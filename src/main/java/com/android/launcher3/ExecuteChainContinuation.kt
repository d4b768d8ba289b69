package com.android.launcher3

import com.android.launcher3.RealInterceptorChain
import coil.request.ImageRequest
import coil.request.ImageResult

/**
 * Suspends until the chain's remaining interceptors and the fetch yield a result for this request.
 */
suspend fun executeChain(chain: RealInterceptorChain, request: ImageRequest): ImageResult {
    return chain.proceed(request)
}
