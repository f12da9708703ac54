/*
 * Holds the suspended state of a HubService coroutine. When resumed, invokeSuspend saves the
 * resume value and re-enters initiateActivation on the owning service with itself, passing null as
 * the first argument.
 */
package app.services;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.seldevik.assignmentpro.services.HubService", f = "HubService.kt", l = {173, 56}, m = "getActivationCode")
public final class GetActivationCodeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl
{
    public kotlin.jvm.functions.Function0 callback;
    public int label;
    public Object result;
    public HubService service;
    public final HubService owner;

    public GetActivationCodeContinuation(HubService _this, kotlin.coroutines.Continuation<? super GetActivationCodeContinuation> dVar)
    {
        super((kotlin.coroutines.Continuation) dVar);
        this.owner = _this;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        this.result = obj;
        // Sets the sign bit of label, leaving its low bits unchanged, before handing this object
        // back.
        this.label |= Integer.MIN_VALUE;
        return this.owner.initiateActivation(null, this);
    }
}
