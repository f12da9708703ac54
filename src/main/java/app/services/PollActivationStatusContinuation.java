/*
 * Holds the suspended state of a HubService coroutine. When resumed, invokeSuspend stores the
 * resume value and re-enters getActivationStatus on the owning service with itself, passing null
 * as the first argument.
 */
package app.services;

import dto.ActivationStatusResult;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.seldevik.assignmentpro.services.HubService", f = "HubService.kt", l = {82, 151, 161, 171}, m = "pollActivationStatus")
public final class PollActivationStatusContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl
{
    // Status result kept across suspension for the owner's use.
    public ActivationStatusResult statusResult;
    public int label;
    public Object result;
    public final HubService owner;

    public PollActivationStatusContinuation(HubService _this, kotlin.coroutines.Continuation<? super PollActivationStatusContinuation> dVar)
    {
        super((kotlin.coroutines.Continuation) dVar);
        this.owner = _this;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getActivationStatus(null, this);
    }
}
