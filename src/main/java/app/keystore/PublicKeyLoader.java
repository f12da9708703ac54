package app.keystore;

import android.content.Context;

/**
 * Where KeyCreator keeps the public key it made.
 */
public final class PublicKeyLoader {
    public final NamedPreferences storage;

    public PublicKeyLoader(Context context) {
        this.storage = new NamedPreferences(context, "public_key", new String[0]);
    }
}
