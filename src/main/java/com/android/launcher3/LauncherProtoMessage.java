package com.android.launcher3;

public final class LauncherProtoMessage extends ProtoMessageBase<LauncherProtoMessage, LauncherProtoMessageBuilder> implements ProtoMessageOrBuilder {
    private static final LauncherProtoMessage DEFAULT_INSTANCE;
    private int bitField0;
    private String deviceName_ = "";
    private String deviceId_ = "";

    static {
        LauncherProtoMessage defaultLegacyInstance = new LauncherProtoMessage();
        DEFAULT_INSTANCE = defaultLegacyInstance;
        ProtoMessageBase.registerDefaultInstance(LauncherProtoMessage.class, defaultLegacyInstance);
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
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] objArr = {"", "", ""};
                LauncherProtoMessage defaultInstance = DEFAULT_INSTANCE;
                return new ProtoMessageInfo(defaultInstance, "", objArr);
            case 3:
                return new LauncherProtoMessage();
            case 4:
                return new LauncherProtoMessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
