package app.keystore;

/**
 * The saved result of one check: its status and how long it took in milliseconds.
 */
public final class CheckEntry {
    public Status status;
    public Long timestamp;

    public CheckEntry(Status status, Long timestamp) {
        this.status = status;
        this.timestamp = timestamp;
    }

    public enum Status {
        OK,
        FAILED
    }
}
