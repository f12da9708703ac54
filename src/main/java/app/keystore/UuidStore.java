/*
 * Gives the device a UUID. The constructor reuses the value loadValue returns for a fixed key, or
 * generates a random one and stores it when there is none. It then sets up an AssetExtractor,
 * whose path SdkInitializer hands to SecurityMonitor.
 */
package app.keystore;

import android.content.Context;

import java.util.UUID;

import codec.ArrayUtils;

public final class UuidStore extends HashedPreferenceStore {
    public final String deviceUuid;
    public final AssetExtractor asset;

    static {
        androidx.activity.f_2.m("E7BC6B9D17D26C247599", "E8BE798E05");
    }

    public UuidStore(Context context) {
        super(context);
        // A null from loadValue is the only trigger for a new id. The else branch reads the key a
        // second time instead of keeping the first result.
        if (loadValue(ArrayUtils.toText(ArrayUtils.decode("E7BC6B9D17D26C247599"))) == null) {
            this.deviceUuid = UUID.randomUUID().toString();
            storeValue(ArrayUtils.toText(ArrayUtils.decode("E7BC6B9D17D26C247599")), this.deviceUuid);
        } else {
            this.deviceUuid = loadValue(ArrayUtils.toText(ArrayUtils.decode("E7BC6B9D17D26C247599")));
        }
        this.asset = new AssetExtractor(context, ArrayUtils.toText(ArrayUtils.decode("FAB17A")), ArrayUtils.toText(ArrayUtils.decode("E7B368A03B8F5A747BB9AA865FB5D890CFA0F64CFE805A5FD1DAFA2BC65352CEFDA32F8B04DD6A31699388D3")));
    }
}
