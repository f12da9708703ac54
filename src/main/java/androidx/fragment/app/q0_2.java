package androidx.fragment.app;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The fragment library's special-effects controller (package-private there): its pending (b) and
 * running (c) operations.
 */
public final class q0_2 {
    public final ArrayList<a_2> b = new ArrayList<>();
    public final ArrayList<a_2> c = new ArrayList<>();

    public static class b_2 {
        // The special effects started on this operation and not yet completed.
        public final HashSet<g_2.b_2> effects = new HashSet<>();
    }

    public static final class a_2 extends b_2 {
    }
}
