/*
 * Serializer that writes one value to a Writer, formatted with the indent, line-break, key-name
 * and depth settings from its config.
 */
package com.android.launcher3;

import java.io.IOException;
import java.io.Writer;

public class ObjectSerializer implements Serializer {
    public final SerializerConfig config;

    public ObjectSerializer(SerializerConfig config) {
        this.config = config;
    }

    public void write(Object value, Writer writer) throws IOException {
        SerializerConfig currentConfig = this.config;
        SerializingWriter serializingWriter = new SerializingWriter(writer, currentConfig.indent, currentConfig.lineBreak, currentConfig.keyName, currentConfig.depth);
        serializingWriter.writeValue(value, false);
        serializingWriter.finish();
        // The underlying writer is flushed but not closed, so the caller still owns it and can
        // keep writing.
        serializingWriter.out.flush();
    }
}
