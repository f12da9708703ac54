package androidx.fragment.app;

/**
 * The special-effect records of the fragment library's default special-effects controller
 * (package-private there): each effect started on an operation is completed once.
 */
public final class g_2 {
    public static class b_2 {
        public final q0_2.b_2 operation;

        public b_2(q0_2.b_2 operation) {
            this.operation = operation;
            operation.effects.add(this);
        }

        // Completes this effect on its operation.
        public final void a() {
            operation.effects.remove(this);
        }
    }

    public static final class c_2 extends b_2 {
        public c_2(q0_2.b_2 operation) {
            super(operation);
        }
    }
}
