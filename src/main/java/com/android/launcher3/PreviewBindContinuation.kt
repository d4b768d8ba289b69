/*
 * Reads a backup's preview image off the main thread, then hands it to Coil to show in the given
 * ImageView with a short crossfade. If reading the preview or building the request throws, the
 * view shows the no-image drawable instead, fitted to center.
 */
package com.android.launcher3

import android.widget.ImageView
import androidx.documentfile.provider.DocumentFile
import coil.Coil
import coil.request.ImageRequest
import coil.target.ImageViewTarget
import coil.transition.CrossfadeTransition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import projekt.launcher.R
import projekt.launcher.activities.backupreset.BackupResetActivity

suspend fun BackupResetActivity.bindPreview(view: ImageView, backup: DocumentFile) {
    try {
        // The preview is read on the IO dispatcher, and its result becomes the Coil request's
        // data.
        val previewImage = withContext(Dispatchers.IO) {
            ProfileBackupManager.instance.loadProfilePreview(this@bindPreview, backup)
        }

        val imageLoader = Coil.imageLoader(view.context)
        val request = ImageRequest.Builder(view.context)
            .data(previewImage)
            .target(ImageViewTarget(view))
            .transition(CrossfadeTransition(durationMillis = 100))
            .placeholder(R.drawable.no_image_available)
            .build()

        // Enqueue does not wait for the image; the placeholder shows until Coil finishes loading
        // it.
        imageLoader.enqueue(request)
    } catch (e: Exception) {
        // Show the fallback image when the preview can't be loaded.
        withContext(Dispatchers.Main) {
            view.setImageResource(R.drawable.no_image_available)
            view.scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }
}
