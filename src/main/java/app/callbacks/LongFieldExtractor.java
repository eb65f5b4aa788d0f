/*
 * Reads a KeyedItem's sortKey as a long so that MiscCompat.longComparator can order items by it.
 */
package app.callbacks;

import java.util.function.ToLongFunction;

import weather.KeyedItem;

public final class LongFieldExtractor implements ToLongFunction {
    @Override
    public final long applyAsLong(Object value) {
        return ((KeyedItem) value).sortKey;
    }
}
