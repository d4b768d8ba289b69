/*
 * Wraps an Okio sink so that the first IOException from write, close or flush sets failed and is
 * passed to handleIoException. After that, every call does nothing to the delegate.
 */
package com.android.launcher3;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

import androidx.annotation.NonNull;

import java.io.IOException;

public class SilentSink extends ForwardingSink {
    public boolean failed;

    public SilentSink(@NonNull Sink delegate) {
        super(delegate);
    }

    // Meant to be overridden; the base implementation always throws
    public void handleIoException(@NonNull IOException e) {
        throw null;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        if (this.failed) {
            // Skipping consumes byteCount bytes from the source, so the caller's buffer advances
            // as if the bytes had been written.
            source.skip(byteCount);
            return;
        }
        try {
            super.write(source, byteCount);
        } catch (IOException e) {
            this.failed = true;
            handleIoException(e);
        }
    }

    @Override
    public void close() {
        if (this.failed) {
            return;
        }
        try {
            super.close();
        } catch (IOException e) {
            this.failed = true;
            handleIoException(e);
        }
    }

    @Override
    public void flush() {
        if (this.failed) {
            return;
        }
        try {
            // Flush goes straight to the delegate, and a failure is recorded the same way as in
            // write and close.
            delegate().flush();
        } catch (IOException e) {
            this.failed = true;
            handleIoException(e);
        }
    }
}
