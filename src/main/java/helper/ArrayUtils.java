package helper;

/**
 * Hidden-string helpers and the sorted-key search of SparseArrayMap. The texts stay hidden: each
 * hidden-string call gives an opaque token made from its input (the hex text as given), so equal
 * inputs give equal tokens and distinct ones stay distinct.
 */
public final class ArrayUtils {
    public static String fromHex(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    // Searches the first size keys, which are sorted. Returns the key's index, or the bitwise
    // complement of the index where it would be inserted.
    public static int binarySearch(int size, int key, int[] keys) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int midVal = keys[mid];
            if (midVal < key) {
                lo = mid + 1;
            } else if (midVal > key) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
