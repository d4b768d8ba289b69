package com.android.launcher3;

/**
 * The builder class for {@link DefaultMessageType}
 */
public final class MessageLiteBuilder
        extends MessageLiteBuilderBase<DefaultMessageType, MessageLiteBuilder>
        implements DefaultMessageTypeOrBuilder {

    public MessageLiteBuilder() {
        // Starts every builder from the shared default instance.
        super(DefaultMessageType.getDefaultInstance());
    }
}
