/*
 * Wraps a ContentObserver that, on each change notification, reads the current night-mode state
 * through ThemeUtils and passes it to a Listener. The outer context is kept so the inner observer
 * can run that check.
 */
package com.android.launcher3;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

public final class SystemSettingObserver {

  public final Context context;
  public final ContentChangeObserver observer;

  public SystemSettingObserver(Context context, Listener listener) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(listener, "listener");
    this.context = context;
    this.observer = new ContentChangeObserver(listener);
  }

  public interface Listener {
    void onChanged(boolean isDarkMode);
  }

  public final class ContentChangeObserver extends ContentObserver {
    public final Listener listener;

    public ContentChangeObserver(Listener listener) {
      // Callbacks are posted on the main thread's looper.
      super(new Handler(Looper.getMainLooper()));
      Intrinsics.checkNotNullParameter(SystemSettingObserver.this, "this$0");
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.listener = listener;
    }

    @Override
    public boolean deliverSelfNotifications() {
      // Changes made through this same observer are also delivered.
      return true;
    }

    @Override
    public void onChange(boolean selfChange) {
      super.onChange(selfChange);
      // Reports the current state rather than what changed, so repeated notifications can repeat
      // the same flag.
      listener.onChanged(
          ThemeUtils.isNightMode(context));
    }
  }
}
