package com.android.launcher3;

public interface TargetClassProvider extends TypeProvider {
  /**
   * Adds the target class to what TypeProvider supplies.
   */
  Class<?> getTargetClass();
}
