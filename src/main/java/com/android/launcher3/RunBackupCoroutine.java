/*
 * Kotlin suspend lambda for one backup run. Both create and invoke make a fresh instance bound to
 * the given CoroutineScope, and invokeSuspend runs a BackupWriter synchronously inside it. The
 * writer reads scope back through this instance to check the Job for cancellation, so scope has to
 * be set before invokeSuspend runs. The result is the created backup document, or null.
 */
package com.android.launcher3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import projekt.launcher.activities.backupreset.BackupActivity;

@DebugMetadata(c = "projekt.launcher.activities.backupreset.BackupActivity$runBackup$2", f = "BackupActivity.kt", l = {}, m = "invokeSuspend")
public final class RunBackupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Assigned only by create and invoke, never by the constructor.
    public CoroutineScope scope;

    public final String $backupName;
    public final BackupActivity this$0;

    public RunBackupCoroutine(BackupActivity activity, String str, Continuation<? super RunBackupCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = activity;
        this.$backupName = str;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value carries a failure; a fresh start passes Unit, as invoke
        // does below.
        ResultKt.throwOnFailure(obj);
        BackupWriter task = new BackupWriter(this.this$0, this.$backupName, this);
        try {
            // A null from invoke() means cancelled or an IO failure.
            return task.invoke();
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public final Continuation<Unit> create(Object value,
                                           Continuation<?> continuation) {
        RunBackupCoroutine runBackupCoroutine =
                new RunBackupCoroutine(this.this$0, this.$backupName, (Continuation<? super RunBackupCoroutine>) continuation);
        runBackupCoroutine.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) runBackupCoroutine;
    }

    @Override
    public Object invoke(Object coroutineScope, Object obj) {
        CoroutineScope scope = (CoroutineScope) coroutineScope;
        Continuation continuation = (Continuation) obj;
        RunBackupCoroutine runBackupCoroutine = new RunBackupCoroutine(this.this$0, this.$backupName, continuation);
        runBackupCoroutine.scope = scope;
        // Runs the body directly on a new instance that has no suspension points, so the whole
        // backup runs on whichever thread calls invoke.
        return runBackupCoroutine.invokeSuspend(Unit.INSTANCE);
    }
}
