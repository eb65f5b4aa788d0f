/*
 * Builds a comparator from a long key and sorts a list in place, so callers can order saved places
 * by timestamp in two calls.
 */
package util;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Orders the saved places list.
 */
public abstract class ListSorting {
    /**
     * Orders ascending by KeyedItem.timeStamp. Comparing anything that is not a KeyedItem throws
     * ClassCastException.
     */
    public static Comparator comparing(PlaceOrderComparator keyExtractor) {
        // Keys are compared as longs, with no subtraction, so very large or negative timestamps
        // still order correctly. The raw types make every comparison unchecked.
        return Comparator.comparingLong(keyExtractor);
    }

    /**
     * List.sort is stable, so items with equal keys keep their current order.
     */
    public static void sortWith(ArrayList list, Comparator comparator) {
        list.sort(comparator);
    }
}
