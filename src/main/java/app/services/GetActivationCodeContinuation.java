package app.services;

/**
 * Saved state for resuming getActivationCode across its suspension points.
 */
@d7.e_2(c = "com.seldevik.assignmentpro.services.HubService", f = "HubService.kt", l = {173, 56}, m = "getActivationCode")
public final class GetActivationCodeContinuation extends d7.c_2
{
    public i7.a_2 callback;
    public int label;
    public Object result;
    public HubService service;
    public final HubService owner;

    public GetActivationCodeContinuation(HubService _this, b7.d<? super GetActivationCodeContinuation> dVar)
    {
        super((b7.d) dVar);
        this.owner = _this;
    }

    @Override
    public final Object o(Object obj)
    {
        this.result = obj;
        // Sign bit marks re-entry, e.g. label 1 becomes 0x80000001; lower bits kept.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getActivationCode(null, this);
    }
}
