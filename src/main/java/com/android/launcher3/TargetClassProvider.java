package com.android.launcher3;

import kotlin.reflect.KDeclarationContainer;

public interface TargetClassProvider extends KDeclarationContainer {
  /**
   * Adds the target class to what KDeclarationContainer supplies.
   */
  Class<?> getTargetClass();
}
