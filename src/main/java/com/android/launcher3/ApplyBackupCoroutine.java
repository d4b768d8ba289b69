package com.android.launcher3;

import androidx.documentfile.provider.DocumentFile;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import projekt.launcher.activities.backupreset.RestoreActivity;

/**
 * Restores the ticked parts of a backup (wallpaper, settings, home screen) with the screen busy;
 * the restore ends with its toast and the launcher restart.
 */
public final class ApplyBackupCoroutine implements Function2<Object, Object, Object> {
    public final RestoreActivity activity;
    public final DocumentFile file;

    /**
     * The continuation is accepted but not kept.
     */
    public ApplyBackupCoroutine(RestoreActivity activity, DocumentFile file, Continuation<?> continuation) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // The busy state is posted before the restore starts, so it shows for the whole restore.
        RestoreActivity.postResultToUi(activity, true);
        RestoreActivityBinding binding = activity.binding;
        ProfileBackupManager.instance.restoreProfile(activity, file, binding.wallpaperCheckBox.isChecked(),
                binding.settingsCheckBox.isChecked(), binding.homescreenCheckBox.isChecked());
        return Unit.INSTANCE;
    }
}
