/*
 * Creates a StringBuilder that starts with the given text, or joins two strings with plus.
 */
package text;

/**
 * Text built by appending.
 */
public final class TextBuilder {
    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }

    public static String join(String first, String second) {
        return first + second;
    }
}
