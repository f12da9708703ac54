package app.services;

/**
 * Writes or removes one setting inside the preferences object received through k.
 */
@d7.e_2(c = "com.seldevik.assignmentpro.services.SettingsRepository$saveSetting$2", f = "SettingsRepository.kt", l = {}, m = "invokeSuspend")
public final class SaveSettingContinuation extends d7.i_2 implements i7.p_2
{
    public final u0.d.a_2 key;
    public final Object value;
    public Object L$0;

    public SaveSettingContinuation(Object obj, u0.d.a_2 settingKey, b7.d dVar)
    {
        super(2, dVar);
        this.value = obj;
        this.key = settingKey;
    }

    @Override
    public final b7.d<z6.s_2> c(Object obj, b7.d<?> dVar)
    {
        SaveSettingContinuation saveSetting = new SaveSettingContinuation(this.value, this.key, dVar);
        // o() reads the preferences from L$0, so it must be set here first.
        saveSetting.L$0 = obj;
        return (b7.d<z6.s_2>) (b7.d) saveSetting;
    }

    @Override // i7.p_2
    public final Object k(Object preferences, Object dVar)
    {
        return ((SaveSettingContinuation) c(preferences, (b7.d) dVar)).o(z6.s_2.a);
    }

    @Override
    public final Object o(Object obj)
    {
        f3.a_2.F0(obj);

        u0.a_2 preferences = (u0.a_2) this.L$0;
        Object obj2 = this.value;
        // A null value removes the key instead of storing null.
        if (obj2 == null) {
            preferences.d(this.key);
        } else {
            preferences.e(this.key, obj2);
        }
        return z6.s_2.a;
    }
}
