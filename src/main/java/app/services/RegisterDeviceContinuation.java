/*
 * Holds the suspended state of a HubService coroutine. When resumed, invokeSuspend stores the
 * resume value and re-enters registerInstallation on the owning service with itself, passing null
 * for both leading arguments.
 */
package app.services;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.seldevik.assignmentpro.services.HubService", f = "HubService.kt", l = {37, 152, 162}, m = "registerDevice")
public final class RegisterDeviceContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl
{
    // Installation id kept across suspension for the owner's use.
    public String installationId;
    public int label;
    public Object result;
    public final HubService owner;

    public RegisterDeviceContinuation(HubService hubService, kotlin.coroutines.Continuation<? super RegisterDeviceContinuation> dVar)
    {
        super((kotlin.coroutines.Continuation) dVar);
        this.owner = hubService;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.registerInstallation(null, null, this);
    }
}
