/*
 * Declares single-value writes for each primitive type, for strings, for null and for serializable
 * values. It also declares calls that open a structure or an inline value and return the encoder
 * to write into.
 */
package coders;

import descriptors.Descriptor;
import kotlinx.serialization.SerializationStrategy;

/**
 * Writes single values, and opens structures.
 */
public interface Encoder {
    /**
     * Takes the structure's descriptor and returns the CompositeEncoder that writes its elements,
     * in the same way as beginDecodingStructure.
     */
    CompositeEncoder beginEncoding(Descriptor descriptor);

    CompositeEncoder beginDecodingStructure(Descriptor descriptor);

    void encodeBoolean(boolean z);

    void encodeByte(byte b);

    void encodeChar(char c);

    void encodeDouble(double d);

    void encodeFloat(float f);

    void encodeInt(int i);

    Encoder encodeInlineWith(Descriptor descriptor);

    void encodeLong(long j);

    void encodeNotNullMark();

    void encodeNull();

    void encodeSerializableValue(SerializationStrategy serializer, Object obj);

    void encodeShort(short s);

    void encodeString(String str);
}
