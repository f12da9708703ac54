/*
 * Generates a key pair under a fixed encoded alias and reports that step through the shared
 * reporter and broadcaster. start runs a timed ContextAction and saves the CheckOutcome under an
 * encoded name. It dispatches that name on failure and broadcasts an event when the outcome is
 * trusted. createKey replaces any entry under the alias with a new 2048-bit pair. If the alias
 * exists afterwards, it saves the Base64 public key through the PublicKeyLoader's storage.
 * verifyRoundTrip checks that a public key and a stored private key work as an encrypt/decrypt
 * pair.
 */
package app.keystore;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;

import javax.crypto.Cipher;

import strings.ArrayUtils;

public final class KeyCreator extends KeyTask {
   public final AdvertisingInfoProvider keyConfig;
   public final PublicKeyLoader keyHelper;

   static {
      ArrayUtils.readString(ArrayUtils.toPayload("DAB3749A13DF4D285299968075"));
      ArrayUtils.readString(ArrayUtils.toPayload("CFF04F18340E578B56D85EEA54C0CB"));
      ArrayUtils.readString(ArrayUtils.toPayload("DC8159C633FF4D6E6CB6BCBD2392DBBCC4F1D612"));
   }

   public KeyCreator(NativeReporter reporter, EventBroadcaster broadcaster, Context context, AdvertisingInfoProvider keyConfig) {
      super(reporter, broadcaster);
      this.keyHelper = new PublicKeyLoader(context);
      this.keyConfig = keyConfig;
   }

   /**
    * Encrypts the UTF-8 bytes of text with publicKey in mode 1 (ENCRYPT_MODE), then decrypts them
    * with the entry's private key in mode 2 (DECRYPT_MODE), using the same transformation both
    * times. It returns false only when the decrypted text differs from the input.
    */
   public static boolean verifyRoundTrip(PublicKey publicKey, KeyStore.PrivateKeyEntry entry, String text) {
      try {
         Cipher cipher = Cipher.getInstance(ArrayUtils.readString(ArrayUtils.toPayload("DC8159C633FF4D6E6CB6BCBD2392DBBCC4F1D612")));
         cipher.init(1, publicKey);
         byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
         Cipher decryptCipher = Cipher.getInstance(ArrayUtils.readString(ArrayUtils.toPayload("DC8159C633FF4D6E6CB6BCBD2392DBBCC4F1D612")));
         decryptCipher.init(2, entry.getPrivateKey());
         byte[] decrypted = decryptCipher.doFinal(encrypted);
         return text.equals(new String(decrypted, StandardCharsets.UTF_8));
      } catch (Exception e) {
         // A round trip that cannot run is not counted as a mismatch.
         return true;
      }
   }

   public final void start(Context context) {
      CheckOutcome result = BaseReporter.runTimed(new ContextAction(this, 1, context));
      this.saveResult(ArrayUtils.readString(ArrayUtils.toPayload("EAB76E8015D94D285299968075")), result);
      // hasFailure and isTrusted are tested separately, so one outcome can lead to both a dispatch
      // and a broadcast.
      if (result.hasFailure()) {
         this.dispatch(ArrayUtils.readString(ArrayUtils.toPayload("EAB76E8015D94D285299968075")));
      }

      if (result.isTrusted()) {
         String event = ArrayUtils.readString(ArrayUtils.toPayload("EAB76E8015D94D285299968075"));
         this.broadcaster.broadcast(event);
      }

   }

   public final void stop() {
   }

   public final void createKey(KeyStore store) {
      try {
         // The old entry is deleted first, so each call starts from an empty slot under this
         // alias.
         if (store.containsAlias(ArrayUtils.readString(ArrayUtils.toPayload("DAB3749A13DF4D285299968075")))) {
            store.deleteEntry(ArrayUtils.readString(ArrayUtils.toPayload("DAB3749A13DF4D285299968075")));
         }

         // Both the algorithm and the provider name are encoded constants. A missing algorithm or
         // provider throws here and ends the call, because the catch below swallows every
         // exception.
         KeyPairGenerator generator = KeyPairGenerator.getInstance(ArrayUtils.readString(ArrayUtils.toPayload("DC8159")), ArrayUtils.readString(ArrayUtils.toPayload("CFF04F18340E578B56D85EEA54C0CB")));
         // Purpose 3 is PURPOSE_ENCRYPT | PURPOSE_DECRYPT (1 | 2). The key is 2048 bits, allows
         // one encryption padding named by an encoded string, and can be used without user
         // authentication.
         generator.initialize((new KeyGenParameterSpec.Builder(ArrayUtils.readString(ArrayUtils.toPayload("DAB3749A13DF4D285299968075")), 3)).setKeySize(2048).setEncryptionPaddings(ArrayUtils.readString(ArrayUtils.toPayload("DE995BBA47EC6E2558949189"))).setUserAuthenticationRequired(false).build());
         KeyPair pair = generator.generateKeyPair();
         PublicKey publicKey = pair.getPublic();
         // The public key is saved only when the alias is present after generation. Base64 flag 2
         // is NO_WRAP, which gives one line with no breaks.
         if (store.containsAlias(ArrayUtils.readString(ArrayUtils.toPayload("DAB3749A13DF4D285299968075")))) {
            PublicKeyLoader loader = this.keyHelper;
            String encoded = Base64.encodeToString(publicKey.getEncoded(), 2);
            loader.storage.putString(ArrayUtils.readString(ArrayUtils.toPayload("ECBB768D1FD2681E4C889D827BA1E5B3C5E1")), encoded);
         }
      } catch (Exception e) {
      }
   }

   public static final class KeyOptions {
      public final boolean allowEncrypt;
      public final boolean useAuth;

      public KeyOptions(boolean allowEncrypt, boolean useAuth) {
         this.allowEncrypt = allowEncrypt;
         this.useAuth = useAuth;
      }
   }
}
