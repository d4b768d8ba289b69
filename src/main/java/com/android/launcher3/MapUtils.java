/*
 * Static helpers over FieldMap instances passed as plain objects. reduceFirstEntry returns 0 for
 * an empty map. plus merges a second map's entries into the first, copying a target that is not
 * mutable before writing to it.
 */
package com.android.launcher3;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtils {

    public static final int reduceFirstEntry(int index, Object p1, Object p2) {
        FieldMap map = (FieldMap) p1;
        MapEntryContext entryContext = (MapEntryContext) p2;
        if (!map.isEmpty()) {
            Iterator iterator = map.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                entry.getKey();
                entry.getValue();
                // A non-empty map is not supported here and fails.
                throw null;
            }
        }
        return 0;
    }

    public static final Object plus(Object p0, Object p1) {
        FieldMap target = (FieldMap) p0;
        LinkedHashMap other = (FieldMap) p1;
        // An empty other returns the same target object, unchanged, whether or not it is mutable.
        if (!other.isEmpty()) {
            if (!target.isMutable) {
                // A locked map is copied before it is written to.
                if (target.isEmpty()) {
                    target = new FieldMap<>();
                } else {
                    target = new FieldMap<>(target);
                }
            }
            target.ensureMutable();
            if (!other.isEmpty()) {
                // putAll overwrites duplicate keys with other's values while keeping their first
                // insertion position; for example, {a=1} plus {a=2, b=3} gives {a=2, b=3}.
                target.putAll(other);
            }
        }
        return target;
    }
}
