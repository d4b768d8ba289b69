/*
 * Builds a composite protobuf message-info factory from the generated-code factory and, when
 * present, the descriptor-based one.
 */
package com.android.launcher3;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;

public final class MessageInfoFactoryProvider implements ProtoSchemaFactory {
    public static final ProtoInfoFactory FALLBACK_FACTORY = new FallbackProtoInfoFactory();
    public final ProtoInfoFactory factory;

    public MessageInfoFactoryProvider() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ProtoInfoFactory[] factories = new ProtoInfoFactory[2];
        factories[0] = GeneratedProtoInfoFactory.INSTANCE;
        ProtoInfoFactory descriptorFactory;
        // The descriptor-based factory is only present with the full protobuf runtime.
        try {
            // The factory is loaded reflectively through its static getInstance method, so no
            // compile-time dependency on the full runtime is needed.
            descriptorFactory = (ProtoInfoFactory) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory")
                    .getDeclaredMethod("getInstance").invoke(null);
        } catch (Exception e) {
            // Any failure, including a missing class, falls back to the shared fallback factory,
            // so the array never holds null.
            descriptorFactory = FALLBACK_FACTORY;
        }
        factories[1] = descriptorFactory;
        CompositeProtoInfoFactory compositeFactory = new CompositeProtoInfoFactory(factories);
        Charset charset = ProtoCharsets.DEFAULT;
        this.factory = compositeFactory;
    }
}
