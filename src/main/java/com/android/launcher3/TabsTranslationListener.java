/*
 * Redeclares the three translation callbacks of TranslationCallbacks, each taking a ScrollInfo.
 */
package com.android.launcher3;

public interface TabsTranslationListener extends TranslationCallbacks {
  @Override
  void computeOffset(ScrollInfo info);

  @Override
  void onTranslationChanged(ScrollInfo info);

  @Override
  void onTranslationFinished(ScrollInfo info);
}
