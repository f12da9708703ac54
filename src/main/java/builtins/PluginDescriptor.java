/*
 * Gives kotlinx.serialization's plugin-generated descriptor the project's StructureDescriptor
 * type, so DTO serializers can return it.
 */
package builtins;

import descriptors.StructureDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/** kotlinx.serialization's PluginGeneratedSerialDescriptor under the name the DTOs use. */
public class PluginDescriptor extends PluginGeneratedSerialDescriptor implements StructureDescriptor {

    /**
     * All three arguments go unchanged to the library constructor, and elementsCount is the number
     * of elements.
     */
    public PluginDescriptor(String serialName, GeneratedSerializer<?> serializer, int elementsCount) {
        super(serialName, serializer, elementsCount);
    }
}
