package app.services;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Body for resetData; needs only the preferences object received through invoke.
 */
@DebugMetadata(c = "com.seldevik.assignmentpro.services.SettingsRepository$resetData$2", f = "SettingsRepository.kt", l = {}, m = "invokeSuspend")
public final class ResetDataContinuation extends SuspendLambda implements Function2<Object, Object, Object>
{
    public Object L$0;

    public ResetDataContinuation(Continuation<? super ResetDataContinuation> dVar)
    {
        super(2, (Continuation) dVar);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> dVar)
    {
        ResetDataContinuation resetData = new ResetDataContinuation((Continuation) dVar);
        // The preferences object handed to invoke is kept here for invokeSuspend to use.
        resetData.L$0 = obj;
        return (Continuation<Unit>) (Continuation) resetData;
    }

    @Override // Function2
    public final Object invoke(Object preferences, Object dVar) {
        return ((ResetDataContinuation) (Continuation) create(preferences, (Continuation) dVar)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        kotlin.ResultKt.throwOnFailure(obj);
        // Cast fails if invoke received anything other than this preferences type.
        MutablePreferences preferences = (MutablePreferences) this.L$0;
        preferences.clear();
        return Unit.INSTANCE;
    }
}
