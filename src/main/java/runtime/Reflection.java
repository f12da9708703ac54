package runtime;

public final class Reflection {
    // The Kotlin class of the given Java class.
    public static Object classOf(Class<?> type) {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(type);
    }
}
