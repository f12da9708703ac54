package generated;

import descriptors.Descriptor;

/**
 * A descriptor of a structure with an optional element.
 */
public interface OptionalDescriptor extends Descriptor {
}
