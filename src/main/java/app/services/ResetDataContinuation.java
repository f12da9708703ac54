package app.services;

/**
 * Body for resetData; needs only the preferences object received through k.
 */
@d7.e_2(c = "com.seldevik.assignmentpro.services.SettingsRepository$resetData$2", f = "SettingsRepository.kt", l = {}, m = "invokeSuspend")
public final class ResetDataContinuation extends d7.i_2 implements i7.p_2
{
    public Object L$0;

    public ResetDataContinuation(b7.d<? super ResetDataContinuation> dVar)
    {
        super(2, (b7.d) dVar);
    }

    @Override
    public final b7.d<z6.s_2> c(Object obj, b7.d<?> dVar)
    {
        ResetDataContinuation resetData = new ResetDataContinuation((b7.d) dVar);
        // The preferences object handed to k is kept here for o to use.
        resetData.L$0 = obj;
        return (b7.d<z6.s_2>) (b7.d) resetData;
    }

    @Override // i7.p_2
    public final Object k(Object preferences, Object dVar) {
        return ((ResetDataContinuation) c(preferences, (b7.d) dVar)).o(z6.s_2.a);
    }

    @Override
    public final Object o(Object obj)
    {
        f3.a_2.F0(obj);
        // Cast fails if k received anything other than this preferences type.
        u0.a_2 preferences = (u0.a_2) this.L$0;
        preferences.c();
        preferences.a_5.clear();
        return z6.s_2.a;
    }
}
