/*
 * Takes one snapshot of the launcher root view after its next layout pass and shows it as the
 * backup screen's preview. The listener first unregisters itself. It then sets the launcher's
 * capturing-snapshot flag, draws the view into a new bitmap stored on the activity, and puts that
 * bitmap into the activity binding's preview image. Finally it clears the flag and sets the given
 * image view to transparent.
 */
package com.android.launcher3;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewTreeObserver;

import projekt.launcher.activities.backupreset.BackupActivity;
import projekt.launcher.views.OffsetImageView;

public final class BackupSnapshotListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LauncherRootView rootView;
    public final Launcher launcher;
    public final BackupActivity activity;
    public final OffsetImageView imageView;

    public BackupSnapshotListener(LauncherRootView rootView, Launcher launcher, BackupActivity activity, OffsetImageView imageView) {
        this.rootView = rootView;
        this.launcher = launcher;
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onGlobalLayout() {
        LauncherRootView view = rootView;
        // Unregistering first makes the capture run once, even if more layout passes follow.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        launcher.setCapturingSnapshot(true);
        // The bitmap matches the view's current size; Bitmap.createBitmap throws
        // IllegalArgumentException if the width or height is zero.
        activity.previewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bitmap = activity.previewBitmap;
        Intrinsics.checkNotNull(bitmap);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        final BackupActivity activity;
        ActivityBackupBinding activityBinding;
        activity = this.activity;
        activityBinding = activity.binding;
        // If the binding is unset, the Intrinsics call throws UninitializedPropertyAccessException
        // naming "binding", so the throw null after it is never reached.
        if (activityBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityBinding.previewImage.setImageBitmap(activity.previewBitmap);
        launcher.setCapturingSnapshot(false);
        imageView.setImageResource(android.R.color.transparent);
    }
}
