/*
 * Applies one saved key and value to a preferences edit. invoke builds a fresh copy through create
 * holding the received preferences, then runs its body straight away with no suspension. A null
 * value removes the key; any other value is set under it.
 */
package app.services;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Writes or removes one setting inside the preferences object received through invoke.
 */
@DebugMetadata(c = "com.seldevik.assignmentpro.services.SettingsRepository$saveSetting$2", f = "SettingsRepository.kt", l = {}, m = "invokeSuspend")
public final class SaveSettingContinuation extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final Preferences.Key key;
    public final Object value;
    public Object L$0;

    public SaveSettingContinuation(Object obj, Preferences.Key settingKey, Continuation dVar)
    {
        super(2, dVar);
        this.value = obj;
        this.key = settingKey;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> dVar)
    {
        // Copies key and value into a new instance, so each edit gets its own L$0 and this one can
        // be reused.
        SaveSettingContinuation saveSetting = new SaveSettingContinuation(this.value, this.key, dVar);
        // invokeSuspend() reads the preferences from L$0, so it must be set here first.
        saveSetting.L$0 = obj;
        return (Continuation<Unit>) (Continuation) saveSetting;
    }

    @Override // Function2
    public final Object invoke(Object preferences, Object dVar)
    {
        // The body never suspends, so this returns Unit directly.
        return ((SaveSettingContinuation) (Continuation) create(preferences, (Continuation) dVar)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        kotlin.ResultKt.throwOnFailure(obj);

        MutablePreferences preferences = (MutablePreferences) this.L$0;
        Object obj2 = this.value;
        // Null means delete: saving null for installationIdKey drops the entry instead of storing
        // a null.
        if (obj2 == null) {
            preferences.remove(this.key);
        } else {
            preferences.set(this.key, obj2);
        }
        return Unit.INSTANCE;
    }
}
