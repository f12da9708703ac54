/*
 * Declares the element reads of a structure decoder. Each read takes the descriptor of the
 * structure and an element index, and returns that element's value as the named type. Most reads
 * take an IndexedDescriptor, while the boolean, string and serializable reads take a plain
 * Descriptor.
 */
package coders;

import descriptors.Descriptor;
import generated.IndexedDescriptor;
import generated.OptionalDescriptor;
import kotlinx.serialization.DeserializationStrategy;

/**
 * Reads the elements of a structure by descriptor and index.
 */
public interface CompositeDecoder {
    boolean decodeBooleanElement(Descriptor descriptor, int i);

    byte decodeByteElement(IndexedDescriptor descriptor, int i);

    char decodeCharElement(IndexedDescriptor descriptor, int i);

    double decodeDoubleElement(IndexedDescriptor descriptor, int i);

    float decodeFloatElement(IndexedDescriptor descriptor, int i);

    int decodeIntElement(IndexedDescriptor descriptor, int i);

    /**
     * Returns a Decoder rather than a value, and the inline element's content is read through it.
     */
    Decoder decodeInlineElement(IndexedDescriptor descriptor, int i);

    long decodeLongElement(IndexedDescriptor descriptor, int i);

    /**
     * Takes no index, only an OptionalDescriptor and an object.
     */
    Object decodeNullableSerializableValue(OptionalDescriptor descriptor, Object obj);

    Object decodeSerializableElement(Descriptor descriptor, int i, DeserializationStrategy deserializer, Object obj);

    short decodeShortElement(IndexedDescriptor descriptor, int i);

    String decodeStringElement(Descriptor descriptor, int i);

    void endStructure(Descriptor descriptor);
}
