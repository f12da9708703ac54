/*
 * Combines static helpers that read the shared ConfigRegistry (service entries by type, service
 * id, device UDID, context) and build tag strings with a base class for a tag-based encoder and
 * decoder. On the encoding side each *Element method first calls pushTag with the descriptor and
 * index, then hands the value to the matching abstract encodeX, so a subclass sees a tag before
 * each value. On the decoding side, element methods ignore the descriptor and index and delegate
 * to decodeX. Boolean, char, double, enum, float and string decoding throw through unsupported,
 * while byte, int, long and short decoding are left abstract. beginStructure returns this
 * instance, so nested structures share its state.
 */
package app.encoding;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.View;
import app.schema.Matchable;
import carousel.CarouselState;
import coders.CompositeDecoder;
import coders.CompositeEncoder;
import coders.Decoder;
import coders.Encoder;
import descriptors.Descriptor;
import dto.ActivationSuccessResultCredentials;
import dto.ActivationSuccessResultCredentials.ActivationSuccessResultCredentialsSerializer;
import generated.IndexedDescriptor;
import generated.OptionalDescriptor;
import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import logging.Logger;
import modules.Structure;
import kotlin.jvm.internal.Reflection;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.SerializationStrategy;
import serialization.TypeSerializer;
import kotlinx.serialization.SerializationException;
import text.TextBuilder;

public abstract class AbstractEncoder implements Decoder, CompositeDecoder, Encoder, CompositeEncoder {
    /**
     * Cached manager, filled lazily by getManager from ManagerHolder; being public and non-final
     * it can also be assigned directly, and getManager then returns that value as is.
     */
    public static androidx.appcompat.widget.m_2 manager;

    /**
     * Synchronized so concurrent first calls read the holder one at a time; once the field is
     * non-null, later calls return it without consulting ManagerHolder, while a null from the
     * holder is looked up again on the next call.
     */
    public static synchronized androidx.appcompat.widget.m_2 getManager() {
        if (manager == null) {
            manager = ManagerHolder.instance.manager;
        }
        return manager;
    }

    /**
     * Maps a type code to its name: 0 gives "oper", 1 "maint", 2 "preins" and 3 "diffprivacy"; any
     * other value, negatives included, gives "alltype".
     */
    public static String typeName(int i) {
        return i != 0 ? i != 1 ? i != 2 ? i != 3 ? "alltype" : "diffprivacy" : "preins" : "maint" : "oper";
    }

    /**
     * Builds name-type#suffix, e.g. ("svc", "oper", "a") gives "svc-oper#a"; for the default
     * config tag the type is dropped and the suffix goes with the "_default_config_tag#" prefix to
     * TextBuilder.join.
     */
    public static String makeConfigTag(String str, String str2, String str3) {
        return "_default_config_tag".equals(str) ? TextBuilder.join("_default_config_tag#", str3) : str + "-" + str2 + "#" + str3;
    }

    /**
     * A null argument is ignored; an IOException from close is logged as a warning and swallowed,
     * while any other exception still propagates.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
                Logger.warn("IOUtil", "closeSecure IOException");
            }
        }
    }

    /**
     * Same key scheme as makeConfigTag without the suffix: ("svc", "oper") gives "svc-oper", while
     * the default config tag is returned unchanged.
     */
    public static String buildKey(String str, String str2) {
        if ("_default_config_tag".equals(str)) {
            return str;
        }
        return str + "-" + str2;
    }

    /**
     * Returns the settings of the entry for service str and type str2, or null when either the
     * service or its entry is missing.
     */
    public static TypeSettings findEntry(String str, String str2) {
        // The returned instance is unused; the lookup below reads the static services map.
        ConfigRegistry.getInstance();
        ServiceConfig config = (ServiceConfig) ConfigRegistry.services.get(str);
        if (config != null) {
            TypeEntry entry = config.getEntry(str2);
            if (entry != null) {
                return entry.settings;
            }
        }
        return null;
    }

    /**
     * Prefers the alias and falls back to the name when the alias is null or empty.
     */
    public static String getServiceId() {
        AppInfo info = ConfigRegistry.getInstance().info;
        return TextUtils.isEmpty(info.alias) ? info.name : info.alias;
    }

    /**
     * Caches the result in the shared AppInfo, and the read runs only while the cached value is
     * null or empty. Because a failed read stores the empty string, the next call tries again; a
     * null returned by the invoked method is stored and retried the same way. Exceptions other
     * than those caught, such as a failed String cast, propagate to the caller.
     */
    public static String getUdid() {
        AppInfo info = ConfigRegistry.getInstance().info;
        if (TextUtils.isEmpty(info.udid)) {
            String udid = "";
            String error = null;
            try {
                // the UDID is read through reflection; failures leave it empty
                udid = (String) Class.forName("com.huawei.android.os.BuildEx").getMethod("getUDID").invoke(null);
                Logger.info("hmsSdk", "getUDID success");
            } catch (ClassNotFoundException e) {
                error = "getUDID method invoke failed";
            } catch (AndroidRuntimeException e) {
                error = "getUDID getudid failed, RuntimeException is AndroidRuntimeException";
            } catch (NoSuchMethodException e) {
                error = "getUDID method invoke failed : NoSuchMethodException";
            } catch (IllegalAccessException e) {
                error = "getUDID method invoke failed : Illegal AccessException";
            } catch (IllegalArgumentException e) {
                error = "getUDID method invoke failed : Illegal ArgumentException";
            } catch (InvocationTargetException e) {
                error = "getUDID method invoke failed : InvocationTargetException";
            }
            // At most one message is logged, the one set by whichever catch ran; on success error
            // stays null.
            if (error != null) {
                Logger.error("hmsSdk", error);
            }
            info.udid = udid;
        }
        return info.udid;
    }

    /**
     * Unlike findEntry this returns the entry itself. The "alltype" pseudo-type resolves to the
     * "oper" entry and falls back to "maint" when "oper" is absent; an unknown service gives null.
     */
    public static TypeEntry findByType(String str, String str2) {
        ConfigRegistry.getInstance();
        ServiceConfig config = (ServiceConfig) ConfigRegistry.services.get(str);
        if (config != null) {
            if ("alltype".equals(str2)) {
                TypeEntry entry = config.getEntry("oper");
                return entry == null ? config.getEntry("maint") : entry;
            }
            return config.getEntry(str2);
        }
        return null;
    }

    public static Context getContext() {
        return ConfigRegistry.getInstance().info.context;
    }

    /**
     * No-op defaults that subclasses may override.
     */
    public void appendSequence(int i, CharSequence charSequence) {
    }

    public void applyConfig(androidx.biometric.t_2 result) {
    }

    /**
     * Despite its decoding name, it returns the composite encoder from beginEncoding for the same
     * descriptor.
     */
    @Override
    public CompositeEncoder beginDecodingStructure(Descriptor descriptor) {
        return beginEncoding(descriptor);
    }

    /**
     * Returns this instance, so structure decoding reuses the same decoder and its state instead
     * of creating a child.
     */
    @Override
    public CompositeDecoder beginStructure(Descriptor descriptor) {
        return this;
    }

    public abstract TypeSerializer createCompositeDecoder(Matchable matchable, List list);

    /**
     * unsupported always throws, so the throw null after it is never reached; it only gives Java a
     * throw on the path that would otherwise need a return value.
     */
    @Override
    public boolean decodeBoolean() {
        unsupported();
        throw null;
    }

    /**
     * Element reads on the decoding side ignore the descriptor and index and simply read the next
     * value in sequence.
     */
    @Override
    public boolean decodeBooleanElement(Descriptor descriptor, int i) {
        return decodeBoolean();
    }

    @Override
    public abstract byte decodeByte();

    @Override
    public byte decodeByteElement(IndexedDescriptor descriptor, int i) {
        return decodeByte();
    }

    @Override
    public char decodeChar() {
        unsupported();
        throw null;
    }

    @Override
    public char decodeCharElement(IndexedDescriptor descriptor, int i) {
        return decodeChar();
    }

    @Override
    public double decodeDouble() {
        unsupported();
        throw null;
    }

    @Override
    public double decodeDoubleElement(IndexedDescriptor descriptor, int i) {
        return decodeDouble();
    }

    /**
     * Enum decoding is not supported; the descriptor is never consulted.
     */
    @Override
    public int decodeEnum(Descriptor enumDescriptor) {
        unsupported();
        throw null;
    }

    @Override
    public float decodeFloat() {
        unsupported();
        throw null;
    }

    @Override
    public float decodeFloatElement(IndexedDescriptor descriptor, int i) {
        return decodeFloat();
    }

    @Override
    public abstract int decodeInt();

    @Override
    public int decodeIntElement(IndexedDescriptor descriptor, int i) {
        return decodeInt();
    }

    /**
     * Inline values are decoded by this same instance; the descriptor is unused.
     */
    @Override
    public Decoder decodeInline(Descriptor descriptor) {
        return this;
    }

    /**
     * Resolves the element's own descriptor before delegating, so a subclass overriding
     * decodeInline sees the inline type rather than the enclosing one.
     */
    @Override
    public Decoder decodeInlineElement(IndexedDescriptor descriptor, int i) {
        return decodeInline(descriptor.getElementDescriptor(i));
    }

    @Override
    public abstract long decodeLong();

    @Override
    public long decodeLongElement(IndexedDescriptor descriptor, int i) {
        return decodeLong();
    }

    /**
     * Always reports a non-null value, so nullable reads here take the decode path.
     */
    @Override
    public boolean decodeNotNullMark() {
        return true;
    }

    /**
     * Ignores both the descriptor and the previous value obj and decodes with the
     * ActivationSuccessResultCredentials serializer whatever the element type.
     */
    @Override
    public Object decodeNullableSerializableValue(OptionalDescriptor descriptor, Object obj) {
        ActivationSuccessResultCredentialsSerializer serializer = ActivationSuccessResultCredentialsSerializer.INSTANCE;
        Object result;
        // With decodeNotNullMark returning true, the else branch runs only when a subclass
        // overrides that method.
        if (decodeNotNullMark()) {
            result = decodeSerializableValue(serializer);
        } else {
            decodeNull();
            result = null;
        }
        return result;
    }

    @Override
    public Void decodeNull() {
        return null;
    }

    /**
     * Hands this decoder to the strategy, which reads its values back through it.
     */
    @Override
    public Object decodeSerializableValue(DeserializationStrategy deserializer) {
        return deserializer.deserialize(this);
    }

    /**
     * Descriptor, index and previous value are ignored; reading is purely sequential.
     */
    @Override
    public Object decodeSerializableElement(Descriptor descriptor, int i, DeserializationStrategy deserializer, Object obj) {
        return decodeSerializableValue(deserializer);
    }

    @Override
    public abstract short decodeShort();

    @Override
    public short decodeShortElement(IndexedDescriptor descriptor, int i) {
        return decodeShort();
    }

    @Override
    public String decodeString() {
        unsupported();
        throw null;
    }

    @Override
    public String decodeStringElement(Descriptor descriptor, int i) {
        return decodeString();
    }

    @Override
    public abstract void encodeBoolean(boolean z);

    /**
     * Tag first, value second: pushTag records the element position so the abstract encodeBoolean
     * can write the value under that tag. Every encode*Element method here keeps this order.
     */
    @Override
    public void encodeBooleanElement(Descriptor descriptor, int i, boolean z) {
        pushTag(descriptor, i);
        encodeBoolean(z);
    }

    @Override
    public abstract void encodeByte(byte b);

    @Override
    public void encodeByteElement(IndexedDescriptor descriptor, int i, byte b) {
        pushTag(descriptor, i);
        encodeByte(b);
    }

    @Override
    public abstract void encodeChar(char c);

    @Override
    public void encodeCharElement(IndexedDescriptor descriptor, int i, char c) {
        pushTag(descriptor, i);
        encodeChar(c);
    }

    @Override
    public abstract void encodeDouble(double d);

    @Override
    public void encodeDoubleElement(IndexedDescriptor descriptor, int i, double d) {
        pushTag(descriptor, i);
        encodeDouble(d);
    }

    @Override
    public abstract void encodeFloat(float f);

    @Override
    public void encodeFloatElement(IndexedDescriptor descriptor, int i, float f) {
        pushTag(descriptor, i);
        encodeFloat(f);
    }

    @Override
    public abstract void encodeInt(int i);

    /**
     * The parameter order differs from the other element methods: index first, then value, then
     * descriptor.
     */
    @Override
    public void encodeIntElement(int i, int i2, IndexedDescriptor descriptor) {
        pushTag(descriptor, i);
        encodeInt(i2);
    }

    @Override
    public abstract Encoder encodeInlineWith(Descriptor descriptor);

    /**
     * Pushes the tag for the enclosing element, then asks for an encoder built for the element's
     * own descriptor.
     */
    @Override
    public Encoder encodeInlineElement(IndexedDescriptor descriptor, int i) {
        pushTag(descriptor, i);
        return encodeInlineWith(descriptor.getElementDescriptor(i));
    }

    @Override
    public abstract void encodeLong(long j);

    @Override
    public void encodeLongElement(IndexedDescriptor descriptor, int i, long j) {
        pushTag(descriptor, i);
        encodeLong(j);
    }

    /**
     * Writes nothing before a non-null value.
     */
    @Override
    public void encodeNotNullMark() {
    }

    /**
     * No-op: finishing an encoding does nothing at this level.
     */
    @Override
    public void complete() {
    }

    /**
     * Uses the ActivationSuccessResultCredentials serializer regardless of the descriptor; the tag
     * is pushed before the null check, so it is recorded for a null value too.
     */
    @Override
    public void encodeNullableSerializableElement(OptionalDescriptor descriptor, ActivationSuccessResultCredentials credentials) {
        ActivationSuccessResultCredentialsSerializer serializer = ActivationSuccessResultCredentialsSerializer.INSTANCE;
        // this element is always written at index 1
        pushTag(descriptor, 1);
        if (credentials == null) {
            encodeNull();
        } else {
            encodeSerializableValue(serializer, credentials);
        }
    }

    /**
     * Generic form of the element methods: tag for (descriptor, i), then the strategy writes obj
     * through this encoder.
     */
    @Override
    public void encodeSerializableElement(Descriptor descriptor, int i, SerializationStrategy serializer, Object obj) {
        pushTag(descriptor, i);
        encodeSerializableValue(serializer, obj);
    }

    @Override
    public abstract void encodeSerializableValue(SerializationStrategy serializer, Object obj);

    @Override
    public abstract void encodeShort(short s);

    @Override
    public void encodeShortElement(IndexedDescriptor descriptor, int i, short s) {
        pushTag(descriptor, i);
        encodeShort(s);
    }

    @Override
    public void encodeStringElement(Descriptor descriptor, int i, String str) {
        pushTag(descriptor, i);
        encodeString(str);
    }

    /**
     * No-op, in line with beginStructure returning this: nothing is opened, so nothing needs
     * closing.
     */
    @Override
    public void endStructure(Descriptor descriptor) {
    }

    @Override
    public abstract void encodeString(String str);

    /**
     * getTag, pushTag and setMode hold the tag state that the element methods depend on; how tags
     * are stored is left to subclasses.
     */
    public abstract String getTag();

    public abstract void pushTag(Descriptor descriptor, int i);

    public abstract void setMode(int i);

    /**
     * Always throws, with a message naming the runtime class through Kotlin reflection, so the
     * decodeX methods that call it never return normally.
     */
    public void unsupported() {
        throw new SerializationException(Reflection.getOrCreateKotlinClass(getClass()) + " can't retrieve untyped values");
    }

    /**
     * The remaining abstract hooks have no default here, so every concrete subclass must implement
     * each of them, including those unrelated to serialization.
     */
    public abstract Path createPath(float f, float f2, float f3, float f4);

    public abstract View findViewById(int i);

    public abstract com.google.android.material.carousel.a_2 createLayoutManager(CarouselState state, View view);

    public abstract void setTypeface(Typeface typeface, boolean z);

    public abstract void accept(Structure structure);

    public abstract DeserializationStrategy getDeserializer(String name, Matchable matchable);

    public abstract SerializationStrategy getSerializer(Matchable matchable, Object value);

    public abstract boolean isAvailable();

    public abstract void write(byte[] bytes, int offset, int length) throws IOException;
}
