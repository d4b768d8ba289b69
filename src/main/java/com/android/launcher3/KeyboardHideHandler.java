/*
 * Hides the soft keyboard when a Handler delivers a hide request.
 */
package com.android.launcher3;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHideHandler implements Handler.Callback {
    public final InputMethodManager inputMethodManager;

    public KeyboardHideHandler(Context context) {
        this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only messages with what equal to 1 are handled; their obj must be the window token
        // IBinder, or the cast fails.
        if (message.what != 1) {
            return false;
        }
        this.inputMethodManager.hideSoftInputFromWindow((IBinder) message.obj, 0);
        return true;
    }
}
