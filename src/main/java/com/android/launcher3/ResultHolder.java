/*
 * Encodes a result as a plain object. A failure is wrapped in Failure, and any other value counts
 * as a success.
 */
package com.android.launcher3;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class ResultHolder<T> implements Serializable {

   /**
    * Returns null for every value that is not a Failure, including null itself.
    */
   public static final Throwable exceptionOrNull(Object value) {
      Throwable exception;
      if(value instanceof Failure) {
         exception = ((Failure)value).exception;
      } else {
         exception = null;
      }

      return exception;
   }

   public static final class Failure implements Serializable {
      public final Throwable exception;

      public Failure(Throwable exception) {
         Intrinsics.checkParameterIsNotNull(exception, "exception");
         this.exception = exception;
      }

      @Override
      public boolean equals(Object o) {
         // Failures are equal when their exceptions are equal by equals.
         return o instanceof ResultHolder.Failure && Intrinsics.areEqual(this.exception, ((ResultHolder.Failure)o).exception);
      }

      @Override
      public int hashCode() {
         // The constructor rejects a null exception, so this call cannot hit null.
         return this.exception.hashCode();
      }

      @Override
      public String toString() {
         return new StringBuilder("Failure(").append(this.exception).append(')').toString();
      }
   }
}
