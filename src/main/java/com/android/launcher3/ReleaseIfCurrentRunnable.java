/*
 * Deferred release: when run, it releases the captured handle through the callback only if that
 * handle is still the owner tracker's current one.
 */
package com.android.launcher3;

public final class ReleaseIfCurrentRunnable implements Runnable {
   public final HandleRegistry.Handle expected;
   public final HandleRegistry.HandleCallback target;
   public final HandleOwner holder;

   public ReleaseIfCurrentRunnable(HandleOwner holder, HandleRegistry.Handle expected, HandleRegistry.HandleCallback target) {
      this.holder = holder;
      this.expected = expected;
      this.target = target;
   }

   @Override
   public final void run() {
      HandleOwner owner = this.holder;
      HandleRegistry.Handle expectedHandle = this.expected;
      HandleRegistry.HandleCallback callback = this.target;
      HandleRegistry.Handle current = owner.tracker.current();
      // This is an identity check. A handle that was replaced after capture, or a null current
      // handle, is left alone, so only the still-current handle is released.
      if(expectedHandle == current && current != null) {
         callback.release(expectedHandle);
      }

   }
}
