package kotlinsupport;

public final class KotlinPreconditions {
    public static boolean equal(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
