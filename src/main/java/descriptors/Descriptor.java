package descriptors;

/**
 * Describes a serialized structure to the project's encoders and decoders.
 */
public interface Descriptor {
}
