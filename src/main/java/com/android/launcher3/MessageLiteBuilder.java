/*
 * Protobuf-lite builder that assembles LauncherProtoMessage values.
 */
package com.android.launcher3;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * The builder class for {@link LauncherProtoMessage}
 */
public final class MessageLiteBuilder
        extends GeneratedMessageLite.Builder<LauncherProtoMessage, MessageLiteBuilder>
        implements MessageLiteOrBuilder {

    /**
     * Starts from the message's default instance, so fields never set keep their default values.
     */
    public MessageLiteBuilder() {
        super(LauncherProtoMessage.getDefaultInstance());
    }
}
