package util;

/**
 * Hidden-string helpers. The texts stay hidden: each call gives an opaque token made from its
 * input (the hex text as given), so equal inputs give equal tokens and distinct ones stay distinct.
 */
public final class ArrayUtils {
    public static String unpack(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
