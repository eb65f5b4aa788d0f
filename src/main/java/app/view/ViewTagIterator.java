/*
 * Serves as an abstract base whose four fields play different roles per subclass. As an iterator
 * over an ArrayMapBuilder they are a cursor, the last returned slot, an expected modification
 * count and the builder. As a view-tag accessor, collection holds the value's Class, cursor the
 * tag key, lastReturned an API level and expectedModCount the value passed to
 * notifyAccessibilityStateChanged. getShortAt reads them as a ByteBuffer window instead.
 * Subclasses supply how values are read, written and compared.
 */
package app.view;

import android.os.Build;
import android.view.View;

import collections.ArrayMapBuilder;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

import support.InstanceHolder;
import viewsupport.AccessibilityDelegateWrapper;
import viewsupport.DelegateAdapter;
import viewsupport.ViewHelper;

public abstract class ViewTagIterator {
    public int cursor;
    public int lastReturned;
    public int expectedModCount;
    public Object collection;

    /**
     * Creates the shared InstanceHolder if none exists yet; the int constructor skips this step.
     */
    public ViewTagIterator() {
        if (InstanceHolder.instance == null) {
            InstanceHolder.instance = new InstanceHolder(1);
        }
    }

    public ViewTagIterator(int unused) {
    }

    /**
     * Reads the short at byte offset lastReturned + i, with expectedModCount as the bound. For
     * example, lastReturned 8 and i 2 read bytes 10 and 11, and any i at or past the bound yields
     * 0.
     */
    public int getShortAt(int i) {
        if (i < expectedModCount) {
            return ((ByteBuffer)collection).getShort(lastReturned + i);
        }
        return 0;
    }

    public void checkForComodification() {
        if (((ArrayMapBuilder) collection).modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    public abstract Object getTagValue(View view);

    public abstract void setTagValue(View view, Object object);

    // Skips slots that are not in use.
    public void advanceToValid() {
        // A negative presence entry marks a free slot. The loop stops at length, after which
        // hasNext returns false.
        while (cursor < ((ArrayMapBuilder) collection).length && ((ArrayMapBuilder) collection).presenceArray[this.cursor] < 0) {
            cursor ++;
        }
    }

    public boolean hasNext() {
        return cursor < ((ArrayMapBuilder)collection).length;
    }

    /**
     * lastReturned is -1 until next runs, so a second remove in a row throws. After removing,
     * expectedModCount is resynced so this iterator's own change does not trip
     * checkForComodification.
     */
    public void remove() {
        ArrayMapBuilder builder = (ArrayMapBuilder) this.collection;
        checkForComodification();
        if (lastReturned == -1) {
            throw new IllegalStateException("Call next() before removing element from the iterator.");
        }
        builder.checkIsMutable();
        builder.removeKeyAt(lastReturned);
        lastReturned = -1;
        expectedModCount = builder.modCount;
    }

    public void setAccessibilityValue(View view, Object value) {
        // At or above the API level held in lastReturned, the subclass writes the value directly.
        if (Build.VERSION.SDK_INT >= lastReturned) {
            setTagValue(view, value);
            return;
        }
        Object current;
        if (Build.VERSION.SDK_INT >= lastReturned) {
            current = getTagValue(view);
        } else {
            // Reads the view tag under key cursor, discarding any stored object that is not an
            // instance of the Class held in collection.
            current = view.getTag(cursor);
            if (!((Class) collection).isInstance(current)) {
                current = null;
            }
        }
        // Acts only on a change. It keeps the existing compat wrapper, wraps a plain delegate, or
        // installs a fresh wrapper when there is none. It then stores the tag and sends the
        // accessibility notification.
        if (!valuesEqual(current, value))
        {
            View.AccessibilityDelegate delegate = ViewHelper.getAccessibilityDelegate(view);
            AccessibilityDelegateWrapper wrapper;
            if (delegate == null) {
                wrapper = null;
            } else if (delegate instanceof DelegateAdapter) {
                wrapper = ((DelegateAdapter) delegate).compat;
            } else {
                wrapper = new AccessibilityDelegateWrapper(delegate);
            }
            ViewHelper.setAccessibilityDelegate(view, wrapper == null ? new AccessibilityDelegateWrapper() : wrapper);
            view.setTag(cursor, value);
            ViewHelper.notifyAccessibilityStateChanged(view, expectedModCount);
        }
    }

    public abstract boolean valuesEqual(Object a, Object b);
 }
