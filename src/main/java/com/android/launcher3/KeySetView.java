/*
 * Exposes an ObjectSet's elements as a Collection. Lookups, size and iteration are answered by the
 * backing set, and removals write through to it. Every removing method except clear checks that
 * the backing set is mutable before it changes anything.
 */
package com.android.launcher3;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

/*
 * Collection view over the entries of an ObjectSet; adding is not supported.
 */
public final class KeySetView extends AbstractCollection implements Collection, MutableCollectionMarker {
    public final ObjectSet backing;

    public KeySetView(ObjectSet backing) {
        super();
        this.backing = backing;
    }

    @Override
    public boolean add(Object o) {
        // Elements can't be added through this view, so both add methods throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        backing.clear();
    }

    @Override
    public boolean contains(Object o) {
        // A negative index from the backing set means the element is absent.
        return backing.indexOf(o) >= 0;
    }

    @Override
    public boolean isEmpty() {
        return backing.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return new ObjectSet.ElementIterator<>(backing);
    }

    @Override
    public boolean remove(Object o) {
        // The mutability check runs before the lookup, so a read-only set throws even when the
        // element is absent.
        backing.checkIsMutable();
        int index = backing.indexOf(o);
        if (index < 0) {
            return false;
        }
        backing.removeAt(index);
        return true;
    }

    @Override
    public boolean removeAll(Collection elements) {
        backing.checkIsMutable();
        // The inherited bulk versions walk this view's iterator, so they depend on
        // ObjectSet.ElementIterator for removal.
        return super.removeAll(elements);
    }

    @Override
    public boolean retainAll(Collection elements) {
        backing.checkIsMutable();
        return super.retainAll(elements);
    }

    @Override
    public final int size() {
        // The backing set's size field is read directly, with no count taken.
        return backing.size;
    }
}
