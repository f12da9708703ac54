/*
 * Captures three identifiers from an AdvertisingInfoProvider at construction. Two come through
 * getters, and the app-set id is read from a field. When that field is still null, the constructor
 * first waits on the provider's ready object, so construction can block until the provider signals
 * it.
 */
package app.keystore;

import codec.ArrayUtils;

public final class Identity {
    public final String advertisingId;
    public final String secondaryId;
    public final String appSetId;

    static {
        ArrayUtils.toText(ArrayUtils.decode("EFBC7C9B19D56B0858"));
        ArrayUtils.toText(ArrayUtils.decode("E3B77C8017F87D2C"));
        ArrayUtils.toText(ArrayUtils.decode("E8BB768E13CE7F3355938BB821"));
    }

    public Identity(AdvertisingInfoProvider infoSource) {
        try {
            AdvertisingInfoProvider infoProvider = (AdvertisingInfoProvider) infoSource;
            advertisingId = infoProvider.getAdvertisingId();
            secondaryId = infoProvider.getSecondaryId();

            // If await returns while the field is still unset, appSetId ends up null, because the
            // field is read only once, after the wait.
            if (infoProvider.appSetId == null) {
                infoProvider.ready.await();
            }
            appSetId = infoProvider.appSetId;
        } catch (Throwable thrown) {
            // Any Throwable leaves the constructor as is rather than wrapped, so callers see the
            // original type even for checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as an interrupted wait) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
