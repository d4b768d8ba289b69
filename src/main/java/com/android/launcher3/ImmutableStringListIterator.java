/*
 * Read-only ListIterator over the strings of a StringList, positioned at a given start index.
 * Moving forward and backward and reading indices all go to one iterator taken from the list's
 * values. Every mutating call throws UnsupportedOperationException, so the underlying values
 * cannot be changed through this iterator.
 */
package com.android.launcher3;

import java.util.ListIterator;

public final class ImmutableStringListIterator implements ListIterator {
    public final StringList list;
    public final int startIndex;
    public final ListIterator<String> listIterator;

    public ImmutableStringListIterator(StringList stringList, int i) {
        this.list = stringList;
        this.startIndex = i;
        // The iterator is created once here, with its cursor before element i, so the first next()
        // returns element i. All navigation state lives in this object, and startIndex only
        // records where iteration began.
        this.listIterator = stringList.values.listIterator(i);
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        // The cast runs before the throw, so passing a non-String raises ClassCastException
        // instead of UnsupportedOperationException. The same order applies in set.
        String str = (String) obj;
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final boolean hasNext() {
        return this.listIterator.hasNext();
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.listIterator.hasPrevious();
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final Object next() {
        return this.listIterator.next();
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.listIterator.nextIndex();
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        return this.listIterator.previous();
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        return this.listIterator.previousIndex();
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final void remove() {
        // remove always throws, even right after next() or previous().
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        String str = (String) obj;
        throw new UnsupportedOperationException();
    }
}
