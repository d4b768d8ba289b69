/*
 * Click listener that closes whichever dialog it is attached to, whatever button was pressed; one
 * shared instance serves every dialog.
 */
package com.android.launcher3;

import android.content.DialogInterface;

/**
 * Listener which just dismisses the dialog.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
