package app.util.collect;

import java.util.Arrays;
import java.util.List;

/**
 * Turns an array into a list backed by that array.
 */
class CollectUtils {

    /**
     * The list has a fixed size. Add and remove throw UnsupportedOperationException. A null array
     * throws NullPointerException.
     */
    static <T> List<T> toList(T[] items) {
        return Arrays.asList(items);
    }

}
