/*
 * Plain mutable holder: strings start empty, not null, entries and keys start empty and parent
 * null; keys alone is final.
 */
package com.android.launcher3;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class SessionState {
    public Map<StateKey, StateEntry> entries = new HashMap<>();
    public ParentState parent;
    public String name = "";
    public String label = "";
    public String tag = "";
    public final Set<String> keys = new HashSet<>();
    public String path = "";
}
