package collections;

import java.util.Arrays;
import java.util.List;

public final class ListFactory {
    public static <T> List<T> createList(T[] items) {
        return Arrays.asList(items);
    }
}
