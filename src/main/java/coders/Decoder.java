package coders;

import descriptors.Descriptor;

/**
 * kotlinx.serialization's Decoder with the project's descriptor forms of its structure calls.
 */
public interface Decoder extends kotlinx.serialization.encoding.Decoder {
    CompositeDecoder beginStructure(Descriptor descriptor);

    int decodeEnum(Descriptor enumDescriptor);

    Decoder decodeInline(Descriptor descriptor);
}
