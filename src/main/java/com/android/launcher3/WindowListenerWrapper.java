/*
 * Wraps a WindowInsetsHost so it can be registered as a ContentFrameLayout attach listener.
 */
package com.android.launcher3;

import androidx.appcompat.widget.ContentFrameLayout;

public class WindowListenerWrapper implements ContentFrameLayout.OnAttachListener {
    public final WindowInsetsHost host;

    public WindowListenerWrapper(WindowInsetsHost windowInsetsHost) {
        this.host = windowInsetsHost;
    }
}
