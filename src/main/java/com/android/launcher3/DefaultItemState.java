/*
 * Protobuf-lite builder for ItemStateMessage that starts from the message's default instance.
 */
package com.android.launcher3;

import com.google.protobuf.GeneratedMessageLite;

public final class DefaultItemState extends GeneratedMessageLite.Builder<ItemStateMessage, DefaultItemState> implements ItemStateMessageOrBuilder {
    /**
     * The marker argument is ignored, so both constructors build from the same default instance.
     */
    public DefaultItemState(BuilderMarker builderMarker) {
        super(ItemStateMessage.getDefaultInstance());
    }

    public DefaultItemState() {
        super(ItemStateMessage.getDefaultInstance());
    }
}
