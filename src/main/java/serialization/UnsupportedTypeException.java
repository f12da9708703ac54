package serialization;

import kotlinx.serialization.SerializationException;

public class UnsupportedTypeException extends SerializationException {
    public UnsupportedTypeException(String message) {
        super(message);
    }
}
