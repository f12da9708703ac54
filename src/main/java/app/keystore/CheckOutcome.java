/*
 * Holds the three boolean results of one check run, plus an optional timestamp, and reduces them
 * to two verdicts. isTrusted looks at the first flag alone, or at the first and second together
 * when a decoded string test holds. hasFailure is true when any of the three flags is false.
 */
package app.keystore;

import codec.ArrayUtils;

public final class CheckOutcome {
    public final boolean firstCheck;
    public final boolean secondCheck;
    public final boolean thirdCheck;
    public Long timestamp = null;

    public CheckOutcome(boolean root_available, boolean root_access_granted, boolean secret_request_required) {
        this.firstCheck = root_available;
        this.secondCheck = root_access_granted;
        this.thirdCheck = secret_request_required;
    }

    /**
     * Example: firstCheck true and secondCheck false gives true on the branch that tests both
     * flags, but false on the fallback, which looks at firstCheck alone.
     */
    public final boolean isTrusted() {
        String text = ArrayUtils.toText(ArrayUtils.decode("ECB36B8015"));
        if (text.contains(ArrayUtils.toText(ArrayUtils.decode("E8A77485")))) {
            return !(firstCheck && secondCheck);
        }
        return !firstCheck;
    }

    public final boolean hasFailure() {
        return !firstCheck || !secondCheck || !thirdCheck;
    }
}
