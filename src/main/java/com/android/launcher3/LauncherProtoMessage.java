/*
 * Defines a protobuf-lite message with two string fields, device name and device id, which both
 * default to empty. A single default instance is created and registered in the static block, and
 * dynamicMethod serves the runtime's requests for that instance, new instances, builders and
 * schema info.
 */
package com.android.launcher3;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class LauncherProtoMessage extends GeneratedMessageLite<LauncherProtoMessage, MessageLiteBuilder> implements MessageLiteOrBuilder {
    private static final LauncherProtoMessage DEFAULT_INSTANCE;
    private int bitField0;
    private String deviceName_ = "";
    private String deviceId_ = "";

    static {
        LauncherProtoMessage defaultLegacyInstance = new LauncherProtoMessage();
        DEFAULT_INSTANCE = defaultLegacyInstance;
        GeneratedMessageLite.registerDefaultInstance(LauncherProtoMessage.class, defaultLegacyInstance);
    }

    public static LauncherProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getDeviceId() {
        return deviceId_;
    }

    public final String getDeviceName() {
        return deviceName_;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object obj2) {
        // The ordinal selects the requested operation, in enum order: 0 reports the message as
        // already initialized, 2 builds schema info, 3 a new instance, 4 a builder, 5 the default
        // instance. Other ordinals return null.
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] objArr = {"", "", ""};
                LauncherProtoMessage defaultInstance = DEFAULT_INSTANCE;
                return newMessageInfo(defaultInstance, "", objArr);
            case 3:
                return new LauncherProtoMessage();
            case 4:
                return new MessageLiteBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
