package builtins;

import encoding.ValueDecoder;
import encoding.ValueEncoder;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import serial.Serializer;

/**
 * kotlinx.serialization's GeneratedSerializer as the DTOs' serializers implement it: they read and
 * write through the project's encoding types, which wrap the format's decoder and encoder.
 */
public interface PluginSerializer<T> extends GeneratedSerializer<T>, Serializer<T> {

    Object deserialize(ValueDecoder decoder);

    void serialize(ValueEncoder encoder, Object value);

    /** The DTO serializers have no type parameters: typeParametersSerializers keeps its default. */
    void noOp();

    @SuppressWarnings("unchecked")
    @Override
    default T deserialize(Decoder decoder) {
        return (T) deserialize(new ValueDecoder(decoder));
    }

    @Override
    default void serialize(Encoder encoder, T value) {
        serialize(new ValueEncoder(encoder), (Object) value);
    }

    @Override
    default KSerializer<?>[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }
}
