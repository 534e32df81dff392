/*
 * Orders lists by their first elements, delegating to RankedItem.compareWith.
 */
package app.media;

import java.util.Comparator;
import java.util.List;

public final class FirstItemComparator implements Comparator {
    public static final FirstItemComparator INSTANCE = new FirstItemComparator();

    public FirstItemComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Both arguments must be non-empty lists of RankedItem; an empty list throws
        // IndexOutOfBoundsException.
        RankedItem view1 = (RankedItem) ((List<?>) o1).get(0);
        RankedItem view2 = (RankedItem) ((List<?>) o2).get(0);
        return view1.compareWith(view2);
    }
}
