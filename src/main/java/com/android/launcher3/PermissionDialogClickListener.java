/*
 * Dialog button handler that resolves a pending Dexter permission request by continuing or
 * cancelling it on the stored token, as selected by action.
 */
package com.android.launcher3;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener{
    // 0 continues the permission request, 1 cancels it
    public final int action;
    /**
     * Held as Object and cast to PermissionToken only on click, so a value of another type fails
     * there with ClassCastException.
     */
    public final Object token;

    public PermissionDialogClickListener(int action, Object token) {
        this.action = action;
        this.token = token;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(action) {
            case 0:
                ((PermissionToken)token).continuePermissionRequest();
                break;
            case 1:
                ((PermissionToken)token).cancelPermissionRequest();
                break;
            default:
                throw null;
        }
    }
}
