package runtime;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's Intrinsics (equality as Kotlin's ==) under the name the DTOs use. */
public final class KotlinPreconditions {

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
