/*
 * Passes the given image request on to the next step of a Coil interceptor chain and returns its
 * result.
 */
package com.android.launcher3

import coil.intercept.Interceptor
import coil.request.ImageRequest
import coil.request.ImageResult

suspend fun executeChain(chain: Interceptor.Chain, request: ImageRequest): ImageResult {
    return chain.proceed(request)
}
