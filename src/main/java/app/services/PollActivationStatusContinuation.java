package app.services;

import dto.ActivationStatusResult;

/**
 * Resumption state for pollActivationStatus; statusResult keeps the latest result across
 * suspensions.
 */
@d7.e_2(c = "com.seldevik.assignmentpro.services.HubService", f = "HubService.kt", l = {82, 151, 161, 171}, m = "pollActivationStatus")
public final class PollActivationStatusContinuation extends d7.c_2
{
    public ActivationStatusResult statusResult;
    public int label;
    public Object result;
    public final HubService owner;

    public PollActivationStatusContinuation(HubService _this, b7.d<? super PollActivationStatusContinuation> dVar)
    {
        super((b7.d) dVar);
        this.owner = _this;
    }

    @Override
    public final Object o(Object obj)
    {
        this.result = obj;
        // Sets the sign bit, e.g. label 2 becomes 0x80000002, then re-enters.
        this.label |= Integer.MIN_VALUE;
        return this.owner.pollActivationStatus(null, this);
    }
}
