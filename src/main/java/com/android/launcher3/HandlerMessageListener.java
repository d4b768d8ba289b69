/*
 * Forwards each state change to the host's handler as message 1, with the flag boxed as the
 * message object.
 */
package com.android.launcher3;

import android.os.Handler;

public final class HandlerMessageListener implements StateMonitor.Listener {
   public final AllAppsViews host;

   public HandlerMessageListener(AllAppsViews host) {
      this.host = host;
   }

   @Override
   public final void onChanged(boolean changed) {
      Handler handler = this.host.handler;
      handler.sendMessage(handler.obtainMessage(1, Boolean.valueOf(changed)));
   }
}
