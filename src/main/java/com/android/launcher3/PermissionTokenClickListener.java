/*
 * Resolves a Dexter PermissionToken when a dialog button is clicked, choosing by the action code
 * fixed at construction rather than by the pressed button: 0 continues the paused permission
 * request and 1 cancels it.
 */
package com.android.launcher3;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

public final class PermissionTokenClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object token;

    public PermissionTokenClickListener(int action, Object token) {
        this.action = action;
        this.token = token;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(action) {
            case 0:
                PermissionToken continuedToken = (PermissionToken) token;
                continuedToken.continuePermissionRequest();
                break;
            case 1:
                PermissionToken cancelledToken = (PermissionToken) token;
                cancelledToken.cancelPermissionRequest();
                break;
            default:
                // Any other action code throws a NullPointerException on click, so only 0 and 1
                // are valid.
                throw null;
        }

    }
}
