package com.android.launcher3;

/**
 * Builder for ItemStateMessage that always starts from the message's default instance.
 */
public final class DefaultItemState extends MZ6f8ECqhP5cx3uUD0TgQf<ItemStateMessage, DefaultItemState> implements ItemStateMessageOrBuilder {
    public DefaultItemState(BuilderMarker builderMarker) {
        super(ItemStateMessage.getDefaultInstance());
    }

    public DefaultItemState() {
        super(ItemStateMessage.getDefaultInstance());
    }
}
