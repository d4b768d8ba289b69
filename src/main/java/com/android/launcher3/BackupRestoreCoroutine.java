/*
 * Copies a user-picked backup file into the activity's backup folder on a coroutine. Afterwards it
 * either refreshes the backup list or shows an invalid-backup toast, both on the main dispatcher.
 * The outer coroutine derives a file name from the Uri and accepts it only if it ends in
 * ".backup". It then streams the bytes into a new document of that name. The two nested coroutines
 * carry the follow-up UI steps; each is launched into the outer coroutine's scope, which create or
 * invoke must set before the body runs.
 */
package com.android.launcher3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import java.io.InputStream;
import java.io.OutputStream;

import projekt.launcher.activities.backupreset.BackupResetActivity;

/**
 * Restore job bound to one activity and one picked Uri; its body never suspends, so invoke returns
 * only after the copy has finished or thrown.
 */
@DebugMetadata(c = "projekt.launcher.activities.backupreset.BackupResetActivity$profilePickerHandler$1$1", f = "BackupResetActivity.kt", l = {}, m = "invokeSuspend")
public final class BackupRestoreCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Scope handed in through create or invoke and used to launch the follow-up coroutines, so it
    // must be set before invokeSuspend runs.
    public CoroutineScope scope;
    public final BackupResetActivity activity;
    public final Uri uri;

    // Shows the long invalid-backup toast; launched when no name can be found or the name lacks
    // the ".backup" suffix.
    @DebugMetadata(c = "projekt.launcher.activities.backupreset.BackupResetActivity$profilePickerHandler$1$1$1", f = "BackupResetActivity.kt", l = {}, m = "invokeSuspend")
    public static final class InvalidBackupToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
        public CoroutineScope scope;
        public final BackupResetActivity activity;

        public InvalidBackupToastCoroutine(BackupResetActivity backupResetActivity, Continuation<? super InvalidBackupToastCoroutine> continuation) {
            super(2, (Continuation) continuation);
            this.activity = backupResetActivity;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            // Rethrows if the resumed result carries a failure, before any UI work.
            ResultKt.throwOnFailure(obj);
            Toast.makeText(this.activity, projekt.launcher.R.string.backup_reset_restore_invalid, Toast.LENGTH_LONG).show();
            return Unit.INSTANCE;
        }

        @Override
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            // Builds a fresh instance so the stored scope belongs only to this run.
            InvalidBackupToastCoroutine coroutine = new InvalidBackupToastCoroutine(this.activity, (Continuation) continuation);
            coroutine.scope = (CoroutineScope) obj;
            return (Continuation<Unit>) (Continuation) coroutine;
        }

        @Override
        public Object invoke(Object obj, Object continuation) {
            // Runs the body at once with Unit as its input; no separate dispatch happens here.
            InvalidBackupToastCoroutine coroutine = new InvalidBackupToastCoroutine(this.activity, (Continuation) continuation);
            coroutine.scope = (CoroutineScope) obj;
            return coroutine.invokeSuspend(Unit.INSTANCE);
        }
    }

    // Reloads the activity's backup list once a copy has completed, so the restored file appears.
    @DebugMetadata(c = "projekt.launcher.activities.backupreset.BackupResetActivity$profilePickerHandler$1$1$2$1$1", f = "BackupResetActivity.kt", l = {}, m = "invokeSuspend")
    public static final class RestoreFinishCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
        public CoroutineScope scope;
        public final BackupResetActivity activity;

        public RestoreFinishCoroutine(BackupResetActivity backupResetActivity, Continuation<? super RestoreFinishCoroutine> continuation) {
            super(2, (Continuation) continuation);
            this.activity = backupResetActivity;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            ResultKt.throwOnFailure(obj);
            this.activity.loadBackupList();
            return Unit.INSTANCE;
        }

        @Override
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            RestoreFinishCoroutine coroutine = new RestoreFinishCoroutine(this.activity, (Continuation) continuation);
            coroutine.scope = (CoroutineScope) obj;
            return (Continuation<Unit>) (Continuation) coroutine;
        }

        @Override
        public Object invoke(Object obj, Object continuation) {
            RestoreFinishCoroutine coroutine = new RestoreFinishCoroutine(this.activity, (Continuation) continuation);
            coroutine.scope = (CoroutineScope) obj;
            return coroutine.invokeSuspend(Unit.INSTANCE);
        }
    }

    public BackupRestoreCoroutine(BackupResetActivity backupResetActivity, Uri uri, Continuation<? super BackupRestoreCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.activity = backupResetActivity;
        this.uri = uri;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            String str;
            String path;
            ResultKt.throwOnFailure(obj);
            Context context = this.activity;
            Uri uri = this.uri;
            // Use the document's display name, falling back to the last segment of the path.
            if (uri == null || uri.getScheme() == null) {
                path = null;
            } else {
                String scheme = uri.getScheme();
                // Only content Uris are queried for a display name; other schemes fall straight
                // through to the path.
                if (scheme.equals("content")) {
                    Cursor query = context.getContentResolver().query(uri, null, null, null, null);
                    if (query != null) {
                        try {
                            // Only the first row is read, and an empty cursor yields no name.
                            if (query.moveToFirst()) {
                                str = query.getString(query.getColumnIndex("_display_name"));
                            } else {
                                str = null;
                            }
                        } catch (Throwable error) {
                            // The cursor is closed on failure too, with any close error attached
                            // as suppressed to the original one.
                            try {
                                query.close();
                            } catch (Throwable closeError) {
                                error.addSuppressed(closeError);
                            }
                            throw error;
                        }
                        query.close();
                    } else {
                        str = null;
                    }
                } else {
                    str = null;
                }
                if (str == null) {
                    path = uri.getPath();
                    // Example: path "/docs/home.backup" gives index 5 and name "home.backup"; a
                    // path without '/' keeps its whole text, and a null path stays null.
                    int lastIndexOf = path != null ? path.lastIndexOf('/') : 0;
                    if (path != null && lastIndexOf != -1) {
                        path = path.substring(lastIndexOf + 1);
                    }
                } else {
                    path = str;
                }
            }
            // The suffix test is case-sensitive, so "home.BACKUP" counts as invalid.
            if (path != null && StringsKt.endsWith(path, ".backup", false)) {
                InputStream openInputStream = this.activity.getContentResolver().openInputStream(this.uri);
                // If the resolver returns no stream, nothing further happens: no copy, no toast,
                // no reload.
                if (openInputStream != null) {
                    BackupResetActivity backupResetActivity = this.activity;
                    try {
                        DocumentFile documentFile = (DocumentFile) backupResetActivity.backupDir.getValue();
                        // A missing backup folder likewise ends the run silently after the input
                        // is closed.
                        if (documentFile != null) {
                            // The new document takes the same name as the picked file.
                            DocumentFile createFile = documentFile.createFile("application/octet-stream", path);
                            if (createFile != null) {
                                OutputStream openOutputStream = backupResetActivity.getContentResolver().openOutputStream(createFile.getUri());
                                if (openOutputStream != null) {
                                    try {
                                        // Copies in 8192-byte chunks until the input is exhausted.
                                        ByteStreamsKt.copyTo(openInputStream, openOutputStream, 8192);
                                    } catch (Throwable error) {
                                        // A copy that fails partway leaves no truncated backup.
                                        createFile.delete();
                                        throw error;
                                    } finally {
                                        // Runs on both the success and the failure path, so the
                                        // output stream is always closed here.
                                        openOutputStream.close();
                                    }
                                    CoroutineScope launchScope = this.scope;
                                    // Reached only after a full copy; the reload runs on the main
                                    // dispatcher in the outer scope.
                                    BuildersKt.launch(launchScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new RestoreFinishCoroutine(backupResetActivity, (Continuation) null));
                                } else {
                                    // Without an output stream, the just-created empty document is
                                    // removed.
                                    createFile.delete();
                                }
                            }
                        }
                    } catch (Throwable error) {
                        // Closes the input stream, adding any close error as suppressed to the one
                        // being rethrown.
                        CloseableKt.closeFinally(openInputStream, error);
                        throw error;
                    }
                    CloseableKt.closeFinally(openInputStream, null);
                }
            } else {
                CoroutineScope launchScope = this.scope;
                // Name missing or wrong suffix: the toast is posted on the main dispatcher.
                BuildersKt.launch(launchScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new InvalidBackupToastCoroutine(this.activity, (Continuation) null));
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so the caught throwable leaves unchanged and this throw
            // is never reached.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Copies activity and Uri into a new instance and binds it to the given scope.
        BackupRestoreCoroutine backupRestoreCoroutine = new BackupRestoreCoroutine(this.activity, this.uri, (Continuation) continuation);
        backupRestoreCoroutine.scope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) backupRestoreCoroutine;
    }

    @Override
    public Object invoke(Object obj, Object continuation) {
        BackupRestoreCoroutine backupRestoreCoroutine = new BackupRestoreCoroutine(this.activity, this.uri, (Continuation) continuation);
        backupRestoreCoroutine.scope = (CoroutineScope) obj;
        return backupRestoreCoroutine.invokeSuspend(Unit.INSTANCE);
    }

    // Rethrows any throwable, including checked exceptions, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
