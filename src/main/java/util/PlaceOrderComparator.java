/*
 * Supplies the key that ListSorting.comparing orders by. It compares nothing itself and only
 * extracts the timestamp.
 */
package util;

import java.util.function.ToLongFunction;

import app.model.KeyedItem;

/**
 * Reads KeyedItem.timeStamp. Any other argument type throws ClassCastException.
 */
public final class PlaceOrderComparator implements ToLongFunction {
    @Override
    public final long applyAsLong(Object value) {
        return ((KeyedItem) value).timeStamp;
    }
}
