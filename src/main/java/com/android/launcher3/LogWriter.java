/*
 * Buffers written characters and sends each completed line to the debug log. A newline, flush or
 * close ends the buffered text. Text with no newline after it stays buffered until flush or close
 * is called.
 */
package com.android.launcher3;

import android.util.Log;

import java.io.Writer;

/**
 * Writer that sends each written line to the debug log under the given tag.
 */
public final class LogWriter extends Writer {
    public StringBuilder buffer;
    public final String tag;

    public LogWriter(String tag) {
        this.tag = tag;
        this.buffer = new StringBuilder(128);
    }

    public final void flushBuffer() {
        if (this.buffer.length() > 0) {
            Log.d(this.tag, this.buffer.toString());
            // The builder is emptied in place so its capacity is reused for the next line.
            this.buffer.delete(0, this.buffer.length());
        }
    }

    @Override
    public void close() {
        flushBuffer();
    }

    @Override
    public void flush() {
        flushBuffer();
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
        for (int i = 0; i < len; i++) {
            char ch = cbuf[i + off];
            // The newline itself is never logged, and an empty buffer is skipped, so "a\n\nb" logs
            // only "a" while "b" waits in the buffer. Any '\r' is kept as text.
            if (ch == '\n') {
                flushBuffer();
            } else {
                this.buffer.append(ch);
            }
        }
    }
}
