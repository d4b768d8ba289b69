/*
 * Holds five fixed int arrays as public static constants; it has no methods, so callers read the
 * arrays directly by name.
 */
package com.android.launcher3;

public final class AttrStyleables {
    public static final int[] attrsFirst = {16842960, 2130968873, 2130968936, 2130968946, 2130969107, 2130969361, 2130969362, 2130969363, 2130969364};
    public static final int[] attrsFifth = {16842753, 16842960};
    public static final int[] attrsFourth = {2130969459};
    public static final int[] attrsSecond = {16842755, 16843245, 2130968637, 2130969309};
    public static final int[] attrsThird = {16844014, 2130968576, 2130969273, 2130969620};
}
