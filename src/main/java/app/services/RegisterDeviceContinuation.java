package app.services;

@d7.e_2(c = "com.seldevik.assignmentpro.services.HubService", f = "HubService.kt", l = {37, 152, 162}, m = "registerDevice")
public final class RegisterDeviceContinuation extends d7.c_2
{
    // Keeps the installation id across suspension points of registerDevice.
    public String installationId;
    public int label;
    public Object result;
    public final HubService owner;

    public RegisterDeviceContinuation(HubService hubService, b7.d<? super RegisterDeviceContinuation> dVar)
    {
        super((b7.d) dVar);
        this.owner = hubService;
    }

    @Override
    public final Object o(Object obj)
    {
        this.result = obj;
        // Sign bit set before re-entry, e.g. label 3 becomes 0x80000003.
        this.label |= Integer.MIN_VALUE;
        return this.owner.registerDevice(null, null, this);
    }
}
