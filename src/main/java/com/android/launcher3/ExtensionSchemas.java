/*
 * Holds a lite extension schema and a full-runtime schema that is created by reflection from a
 * class name, when that class can be loaded.
 */
package com.android.launcher3;

public final class ExtensionSchemas {
  public static final ExtensionSchema<?> liteSchema = new LiteExtensionSchema();
  public static final ExtensionSchema<?> fullSchema = loadSchemaForFullRuntime();

  private static ExtensionSchema<?> loadSchemaForFullRuntime() {
    try {
      final Class<?> clazz = Class.forName("com.google.protobuf.ExtensionSchemaFull");
      return (ExtensionSchema<?>) clazz.getDeclaredConstructor().newInstance();
    } catch (final Exception e) {
      return null;
    }
  }
}
