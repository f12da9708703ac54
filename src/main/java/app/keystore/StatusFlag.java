package app.keystore;

/**
 * Where each flag lives in StatusFlags: its byte and its bit.
 */
public enum StatusFlag {
    ROOT(0, 0),
    FINGERPRINT(0, 1),
    DETECTION(0, 2),
    DEVICE_SECURE(1, 0),
    HARDWARE_BACKED(1, 1),
    KEY_INVALIDATED(1, 2);

    public final int index;
    public final int bit;

    StatusFlag(int index, int bit) {
        this.index = index;
        this.bit = bit;
    }
}
