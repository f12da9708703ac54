package generated;

import descriptors.Descriptor;

/**
 * A descriptor whose elements are reached by index.
 */
public interface IndexedDescriptor extends Descriptor {
    Descriptor getElementDescriptor(int i);
}
