package com.android.launcher3;

import android.content.DialogInterface;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    public final static DismissDialogListener2 instance = new DismissDialogListener2();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The read value is never used; the handler only dismisses the dialog.
        boolean ignored = LauncherUtilities.sdkAtLeastR;
        dialog.dismiss();
    }
}
