/*
 * Builds launcher log records. Factory methods create event and container targets that carry a
 * numeric type plus one index or id. getItemTarget derives containerType from an item's itemType,
 * and createLogEvent joins one container with any number of event targets. getConstantName maps a
 * static int back to its field name by reflection, caching the table per class.
 */
package com.android.launcher3;

import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class LogUtils {
    // Per class, the names of its static int fields keyed by their values.
    public static final ArrayMap<Class, SparseArray<String>> nameCache = new ArrayMap<>();

    /**
     * A view tagged with an ItemInfo gets an item-based target. Any other tag, including null,
     * yields a plain type-1 target.
     */
    public static EventTarget getViewTarget(View view, InstantAppChecker instantAppChecker) {
        if (view.getTag() instanceof ItemInfo) {
            return getItemTarget((ItemInfo) view.getTag(), instantAppChecker);
        }
        return createEventTarget(1);
    }

    /**
     * Starts from a type-1 target and maps itemType to containerType: 0 gives 1, or 10 when a
     * non-null checker reports a ComponentIntentFactory item as an instant app, and also sets
     * pageIndex to -100. 1 gives 2, 2 gives 4, 4 gives 3 and 6 gives 5. Any other itemType leaves
     * containerType unset.
     */
    public static EventTarget getItemTarget(ItemInfo itemInfo, InstantAppChecker instantAppChecker) {
        EventTarget createEventTarget = createEventTarget(1);
        int i = itemInfo.itemType;
        if (i == 0 || i == 1) {
            if (i == 0) {
                createEventTarget.containerType = (instantAppChecker != null && (itemInfo instanceof ComponentIntentFactory) && instantAppChecker.isInstantApp((ComponentIntentFactory) itemInfo)) ? 10 : 1;
                createEventTarget.pageIndex = -100;
            } else if (i == 1) {
                createEventTarget.containerType = 2;
            }
        } else if (i == 2) {
            createEventTarget.containerType = 4;
        } else if (i == 4) {
            createEventTarget.containerType = 3;
        } else if (i == 6) {
            createEventTarget.containerType = 5;
        }
        return createEventTarget;
    }

    public static EventTarget createEventTarget(int i) {
        EventTarget eventTarget = new EventTarget();
        eventTarget.type = i;
        return eventTarget;
    }

    public static EventTarget createEventTargetWithIndex(int i) {
        EventTarget createEventTarget = createEventTarget(3);
        createEventTarget.index = i;
        return createEventTarget;
    }

    public static ContainerTarget createTarget(int i) {
        ContainerTarget containerTarget = new ContainerTarget();
        containerTarget.type = i;
        return containerTarget;
    }

    /**
     * Container targets of type 0 carry a page index, and those of type 2 (below) carry a
     * container id.
     */
    public static ContainerTarget createTargetWithIndex(int i) {
        ContainerTarget createTarget = createTarget(0);
        createTarget.pageIndex = i;
        return createTarget;
    }

    public static ContainerTarget createContainerTarget(int i) {
        ContainerTarget createTarget = createTarget(2);
        createTarget.containerId = i;
        return createTarget;
    }

    /**
     * The varargs array is stored as is, so later changes to an array the caller passed show up in
     * the event.
     */
    public static LauncherLogEvent createLogEvent(ContainerTarget containerTarget, EventTarget... eventTargetArr) {
        LauncherLogEvent launcherLogEvent = new LauncherLogEvent();
        launcherLogEvent.targets = eventTargetArr;
        launcherLogEvent.container = containerTarget;
        return launcherLogEvent;
    }

    /**
     * Under the nameCache lock, builds each class's table once from its directly declared static
     * int fields, making private ones readable and skipping any that still fail. When two fields
     * share a value, the later one put wins. Values with no field give "UNKNOWN".
     */
    public static String getConstantName(int i, Class cls) {
        SparseArray<String> sparseArray;
        synchronized (nameCache) {
            sparseArray = nameCache.get(cls);
            if (sparseArray == null) {
                sparseArray = new SparseArray<>();
                for (Field field : cls.getDeclaredFields()) {
                    if (field.getType() == Integer.TYPE && Modifier.isStatic(field.getModifiers())) {
                        try {
                            field.setAccessible(true);
                            sparseArray.put(field.getInt(null), field.getName());
                        } catch (IllegalAccessException ignored) {
                        }
                    }
                }
                nameCache.put(cls, sparseArray);
            }
        }
        // This read happens outside the lock. That works because a table is never changed after it
        // is cached.
        String str = sparseArray.get(i);
        return str == null ? "UNKNOWN" : str;
    }
}
