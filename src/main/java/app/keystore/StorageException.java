/*
 * A storage failure that carries a message and its underlying cause.
 */
package app.keystore;

public final class StorageException extends Exception {
    public StorageException(String msg, Exception cause) {
        super(msg, cause);
    }
}
