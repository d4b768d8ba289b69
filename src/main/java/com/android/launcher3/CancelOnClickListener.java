/*
 * A shared, stateless dialog button listener that cancels the dialog on any button and ignores
 * which was pressed.
 */
package com.android.launcher3;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

public final class CancelOnClickListener implements DialogInterface.OnClickListener {
  public static final CancelOnClickListener INSTANCE = new CancelOnClickListener();

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Throws if the dialog is null, before cancel is called.
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    dialog.cancel();
  }
}
