/*
 * Wraps one section so that it can be used as a SectionList adapter.
 */
package com.android.launcher3;

public final class SectionHolder implements SectionList.SectionAdapter {
  public final SectionGroup.Section section;

  public SectionHolder(SectionGroup.Section section) {
    this.section = section;
  }
}
