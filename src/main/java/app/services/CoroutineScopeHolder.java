package app.services;

import r7.j0_2;
import r7.m1_2;

public final class CoroutineScopeHolder {
    /**
     * Static, so the scope is built once per class load and shared.
     */
    public static final t0.c_2 appScope;

    static {
        t0.a_2 config = t0.a_2.b;
        kotlinx.coroutines.scheduling.b_2 dispatcher = j0_2.b;
        m1_2 job = new m1_2(null);
        kotlinx.coroutines.internal.d scope = f3.a_2.i(b7.f_2.a_2.a(dispatcher, job));
        appScope = new t0.c_2(config, scope);
    }


    public static final n7.e_2<Object>[] $$serializers;

    static {
        // Single-entry array, filled before it is published.
        n7.e_2[] serializers = new n7.e_2[1];
        serializers[0] = new j7.n_2();
        $$serializers = serializers;
    }


}
