/*
 * Declares the element writes of a structure encoder. Each write names the structure's descriptor
 * and an element index and then writes one value, and complete ends the structure. Argument order
 * is not the same across methods, so each call has to follow its own signature.
 */
package coders;

import descriptors.Descriptor;
import dto.ActivationSuccessResultCredentials;
import generated.IndexedDescriptor;
import generated.OptionalDescriptor;
import kotlinx.serialization.SerializationStrategy;

/**
 * Writes the elements of a structure by descriptor and index.
 */
public interface CompositeEncoder {
    void encodeBooleanElement(Descriptor descriptor, int i, boolean z);

    void encodeByteElement(IndexedDescriptor descriptor, int i, byte b);

    void encodeCharElement(IndexedDescriptor descriptor, int i, char c);

    void encodeDoubleElement(IndexedDescriptor descriptor, int i, double d);

    void encodeFloatElement(IndexedDescriptor descriptor, int i, float f);

    /**
     * Here the two ints come before the descriptor, which is the reverse of the other element
     * writes.
     */
    void encodeIntElement(int i, int i2, IndexedDescriptor descriptor);

    /**
     * Returns an Encoder that writes the inline element's content.
     */
    Encoder encodeInlineElement(IndexedDescriptor descriptor, int i);

    void encodeLongElement(IndexedDescriptor descriptor, int i, long j);

    /**
     * Takes no index, and the value is typed as ActivationSuccessResultCredentials rather than
     * Object.
     */
    void encodeNullableSerializableElement(OptionalDescriptor descriptor, ActivationSuccessResultCredentials credentials);

    void encodeSerializableElement(Descriptor descriptor, int i, SerializationStrategy serializer, Object obj);

    void encodeShortElement(IndexedDescriptor descriptor, int i, short s);

    void encodeStringElement(Descriptor descriptor, int i, String str);

    void complete();
}
