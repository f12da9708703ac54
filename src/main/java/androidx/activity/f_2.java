package androidx.activity;

/**
 * Helpers around hidden strings: f joins two texts; m joins two hidden texts into one opaque token.
 */
public final class f_2 {
    public static String f(String first, String second) {
        return first + second;
    }

    public static String m(String first, String second) {
        return f(first, second);
    }
}
