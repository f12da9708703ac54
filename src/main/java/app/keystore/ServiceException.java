package app.keystore;

/**
 * A failure of the security library's services; code tells callers which case occurred.
 */
public class ServiceException extends Exception {
    public final int code;

    public ServiceException(int code, String msg, Exception cause) {
        super(msg, cause);
        this.code = code;
    }

    public ServiceException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
