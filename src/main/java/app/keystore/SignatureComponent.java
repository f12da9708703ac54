/*
 * Runs a timed signature probe, records its outcome, and reports it through dispatch and the
 * broadcaster. signatureDigest turns a platform Signature into a Base64 digest string, using a
 * hash algorithm named by an encoded constant, and then overwrites the digest buffer with random
 * bytes. The ConfigRecord from the constructor is kept as keyGen and is passed, through this
 * object, to the probe.
 */
package app.keystore;

import android.content.Context;
import android.content.pm.Signature;
import android.util.Base64;

import broadcast.RandomSource;
import strings.ArrayUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public final class SignatureComponent extends BaseStatusCheck {
   public static final int RESERVED;
   public final ConfigRecord keyGen;

   static {
      RESERVED = 0;
   }

   public SignatureComponent(NativeReporter reporter, StatusFlags flags, EventBroadcaster broadcaster, ConfigRecord keyGen) {
      super(reporter, flags, broadcaster);
      this.keyGen = keyGen;
   }

   /**
    * A missing hash algorithm surfaces as StorageException instead of NoSuchAlgorithmException.
    * Base64 flag 2 (NO_WRAP) keeps the result on one line with no trailing newline.
    */
   public static String signatureDigest(Signature signature) throws StorageException {
      byte[] bytes = signature.toByteArray();

      try {
         bytes = MessageDigest.getInstance(ArrayUtils.readString(ArrayUtils.toPayload("DD9A59C4448939"))).digest(bytes);
         String encoded = Base64.encodeToString(bytes, 2);
         // Overwrite the digest bytes once they have been encoded.
         if (bytes != null) {
            RandomSource.random.nextBytes(bytes);
         } else {
            Random random = RandomSource.random;
         }

         return encoded;
      } catch (NoSuchAlgorithmException e) {
         throw new StorageException(ArrayUtils.readString(ArrayUtils.toPayload("CBA06A86049C782955919ACE7AA3C9B0C9F6DF55E3A0784F8B")), e);
      }
   }

   public final void start(Context context) {
      // The outcome is saved under an encoded name and dispatched under that same name when it has
      // a failure. A different event is broadcast when the outcome is trusted, and both can happen
      // for one outcome.
      CheckOutcome result = BaseReporter.runTimed(new androidx.fragment.app.SignatureProbe(this, context));
      this.saveResult(ArrayUtils.readString(ArrayUtils.toPayload("EFA268A018C86A264E948B97")), result);
      if (ArrayUtils.readString(ArrayUtils.toPayload("FCB7748C17CF6A")).equals(ArrayUtils.readString(ArrayUtils.toPayload("FCB7748C17CF6A")))) {
         if (result.hasFailure()) {
            this.dispatch(ArrayUtils.readString(ArrayUtils.toPayload("EFA268A018C86A264E948B97")));
         }

         if (result.isTrusted()) {
            String event = ArrayUtils.readString(ArrayUtils.toPayload("FAB3759913CE"));
            this.broadcaster.broadcast(event);
         }
      }

   }

   public final void stop() {
   }
}
