/*
 * Checks that CollectUtils.toList acts as a fixed-size view of its array: add and remove throw,
 * writes through the list or the array show up in both, and a null array throws
 * NullPointerException.
 */
package app.util.collect;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

public class CollectUtilsTest {

    @Test
    public void toListIsAFixedSizeListBackedByTheArray() {
        String[] a = {"x", "y"};
        List<String> l = CollectUtils.toList(a);
        assertThrows(UnsupportedOperationException.class, () -> l.add("z"));
        assertThrows(UnsupportedOperationException.class, () -> l.remove(0));
        l.set(0, "p");
        a[1] = "q";
        assertEquals("p", a[0]);
        assertEquals(List.of("p", "q"), l);
        assertThrows(NullPointerException.class, () -> CollectUtils.<String>toList(null));
    }
}
