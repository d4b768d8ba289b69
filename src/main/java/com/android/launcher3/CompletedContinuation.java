/*
 * Holds the five values of a finished continuation as an immutable value: its result, plus an
 * optional cancel handler, cancellation callback, idempotent-resume token and cancellation cause.
 * The mask constructor and the static copy use bit flags to pick which fields are nulled or
 * carried over. equals, hashCode and toString are all built from the same five fields, so two
 * instances with equal fields compare equal and hash alike.
 */
package com.android.launcher3;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancelHandler;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class CompletedContinuation {
    public final Object result;
    public final Object idempotentResume;
    public final Function1<Throwable, Unit> onCancellation;
    public final CancelHandler cancelHandler;
    public final Throwable cancelCause;

    public CompletedContinuation(Object result, CancelHandler cancelHandler,
            Function1<? super Throwable, Unit> onCancellation, Object idempotentResume, Throwable cancelCause) {
        this.result = result;
        this.cancelHandler = cancelHandler;
        // The callback accepts any supertype of Throwable, so it also accepts a Throwable, and the
        // narrower field type still matches what it can take.
        this.onCancellation = (Function1<Throwable, Unit>) onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }

    // Each bit set in mask replaces the matching argument with null.
    public CompletedContinuation(Object result, CancelHandler cancelHandler, Function1 onCancellation,
            Object idempotentResume, Throwable cancelCause, int mask) {
        // Bit 1 is never tested here, so result is always kept; for example, mask 6 nulls the
        // handler and the callback but keeps the resume token and the cause.
        CancelHandler handler = cancelHandler;
        if ((mask & 2) != 0) {
            handler = null;
        }

        Function1 cancellation = onCancellation;
        if ((mask & 4) != 0) {
            cancellation = null;
        }

        Object resume = idempotentResume;
        if ((mask & 8) != 0) {
            resume = null;
        }

        Throwable cause = cancelCause;
        if ((mask & 16) != 0) {
            cause = null;
        }

        this.result = result;
        this.cancelHandler = handler;
        this.onCancellation = cancellation;
        this.idempotentResume = resume;
        this.cancelCause = cause;
    }

    // Each bit set in mask takes that value from the given continuation.
    public static CompletedContinuation copy(CompletedContinuation continuation, Object result,
            CancelHandler cancelHandler, Function1 onCancellation, Object idempotentResume,
            Throwable cancelCause, int mask) {
        // A clear bit gives the passed argument for that field. Mask 31 copies all five; mask 0
        // takes all five from the arguments.
        Object newResult = (mask & 1) != 0 ? continuation.result : result;
        CancelHandler newCancelHandler = (mask & 2) != 0 ? continuation.cancelHandler : cancelHandler;
        Function1 newOnCancellation = (mask & 4) != 0 ? continuation.onCancellation : onCancellation;
        Object newIdempotentResume = (mask & 8) != 0 ? continuation.idempotentResume : idempotentResume;
        Throwable newCancelCause = (mask & 16) != 0 ? continuation.cancelCause : cancelCause;
        // The plain constructor is used, so a null argument stays null, and the given continuation
        // is left unchanged.
        return new CompletedContinuation(newResult, newCancelHandler, newOnCancellation, newIdempotentResume,
                newCancelCause);
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal without comparing fields; otherwise all five fields are
        // compared with Intrinsics.areEqual.
        if (this != other) {
            // A null argument fails instanceof, so equals(null) returns false.
            if (!(other instanceof CompletedContinuation)) {
                return false;
            }

            CompletedContinuation continuation = (CompletedContinuation) other;
            if (!Intrinsics.areEqual(this.result, continuation.result) || !Intrinsics.areEqual(this.cancelHandler, continuation.cancelHandler) || !Intrinsics.areEqual(this.onCancellation, continuation.onCancellation) || !Intrinsics.areEqual(this.idempotentResume, continuation.idempotentResume) || !Intrinsics.areEqual(this.cancelCause, continuation.cancelCause)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        Object value = this.result;
        int cancelCauseHash = 0;
        int resultHash;
        if (value == null) {
            resultHash = 0;
        } else {
            resultHash = value.hashCode();
        }

        value = this.cancelHandler;
        int cancelHandlerHash;
        if (value == null) {
            cancelHandlerHash = 0;
        } else {
            cancelHandlerHash = value.hashCode();
        }

        Function1 cancellation = this.onCancellation;
        int onCancellationHash;
        if (cancellation == null) {
            onCancellationHash = 0;
        } else {
            onCancellationHash = cancellation.hashCode();
        }

        value = this.idempotentResume;
        int idempotentResumeHash;
        if (value == null) {
            idempotentResumeHash = 0;
        } else {
            idempotentResumeHash = value.hashCode();
        }

        Throwable cause = this.cancelCause;
        if (cause != null) {
            cancelCauseHash = cause.hashCode();
        }

        // Nulls count as 0 and the fields are folded with multiplier 31 in the order result,
        // handler, callback, resume token, cause. For example, if only result is set and its hash
        // is 1, the value is 31^4 = 923521; int overflow wraps silently.
        return 31 * (31 * (31 * (resultHash * 31 + cancelHandlerHash) + onCancellationHash) + idempotentResumeHash) + cancelCauseHash;
    }

    @Override
    public String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ')';
    }
}
