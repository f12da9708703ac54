/*
 * Holds only a static initializer. When the class is first initialized, it runs five ArrayUtils
 * decode calls and keeps none of the results.
 */
package app.keystore;

import codec.ArrayUtils;

public final class ThreatInit {
    static {
        ArrayUtils.text(ArrayUtils.unpack("EFA268A012D96135559B968B60"));
        ArrayUtils.text(ArrayUtils.unpack("EDB76A9D3EDD7C29"));
        ArrayUtils.text(ArrayUtils.unpack("EFBE6C8C04D26E35558B9AAD77B0CE90C1EBD010F4"));
        ArrayUtils.text(ArrayUtils.unpack("E7BC6B9D17D063204894908041ADCFAAC3FD"));
        ArrayUtils.text(ArrayUtils.unpack("EFA268BF13CE7C285393"));
    }
}
