/*
 * Adapts AbstractKeyManager to secret-key entries. It tells the base class which entry type to
 * expect, how to take the Key from an entry, how to build a new entry and its KeyProtection, and
 * how to test a key by initializing a cipher. KeyConfig adds a block mode and padding to the base
 * alias and provider. The provider field serves as the secret key's algorithm name.
 * isHardwareBacked reads KeyInfo for the stored key, checks that its purpose, size and algorithm
 * match the config, and reports whether the key sits in secure hardware.
 */
package app.keystore;

import android.annotation.SuppressLint;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProtection;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.SecretKeySpec;

import strings.ArrayUtils;

public class LegacyKeyStoreTask extends AbstractKeyManager {
   public final KeyConfig config2;

   public LegacyKeyStoreTask(KeyConfig config2, KeyStore keyStore) {
      super(config2, keyStore);
      this.config2 = config2;
   }

   @Override
   public final Key extractKey(KeyStore.Entry entry) {
      // The cast assumes a SecretKeyEntry, as entryType declares. Any other entry type throws
      // ClassCastException here.
      return ((KeyStore.SecretKeyEntry)entry).getSecretKey();
   }

   @Override
   public final Class<? extends KeyStore.Entry> entryType() {
      return KeyStore.SecretKeyEntry.class;
   }

   @Override
   public final KeyStore.Entry newEntry(Date date) {
      AbstractKeyManager.KeyConfig config = this.config2;
      // 16 bytes make a 128-bit key, the only size isHardwareBacked accepts.
      byte[] keyBytes = new byte[16];
      SecretKeySpec spec = new SecretKeySpec(keyBytes, config.provider);
      return new KeyStore.SecretKeyEntry(spec);
   }

   @Override
   @SuppressLint("WrongConstant")
   public final KeyStore.ProtectionParameter getProtection() {
      KeyConfig config = this.config2;
      // Purpose 1 is PURPOSE_ENCRYPT alone, the value isHardwareBacked expects back from KeyInfo.
      // The block mode and padding come from the config.
      return new KeyProtection.Builder(1)
              .setBlockModes(config.blockMode)
              .setEncryptionPaddings(config.padding)
              .setUserAuthenticationRequired(false)
              .setUserAuthenticationValidityDurationSeconds(Integer.MAX_VALUE)
              .build();
   }

   @Override
   public final void initCipher(Key key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
      // Only initializes, in mode 1 (ENCRYPT_MODE), with a transformation named by an encoded
      // string. No data is encrypted, and a key that does not fit throws InvalidKeyException.
      Cipher.getInstance(ArrayUtils.readString(ArrayUtils.toPayload("CF974BC635FE4C6E7292AF8F76A6D3B6C7"))).init(1, key);
   }

   public final boolean isHardwareBacked() throws BiometricKeyException {
      Key key = this.getKey();
      SecretKey secretKey = (SecretKey)key;

      KeyInfo keyInfo;
      try {
         // KeyInfo comes from a SecretKeyFactory for the key's own algorithm under an encoded
         // provider name. An unsupported spec is wrapped by keyError. A missing algorithm or
         // provider becomes BiometricKeyException code -7773.
         keyInfo = (KeyInfo)SecretKeyFactory.getInstance(secretKey.getAlgorithm(), ArrayUtils.readString(ArrayUtils.toPayload("CFE2F1EBE22D900E5FFB0F1C64C23B"))).getKeySpec(secretKey, KeyInfo.class);
      } catch (InvalidKeySpecException e) {
         throw AbstractKeyManager.keyError(e);
      } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
         throw new BiometricKeyException(-7773, ArrayUtils.readString(ArrayUtils.toPayload("CBA06A86049C60225F888D9C77A69AAFC8F1D410A7B3695AD7C9D5289D7A6F94E5B761C91FD2692E1C9B8D817FE2D1BDD9EBCC1AF5A4")), e);
      }

      int purposes = keyInfo.getPurposes();
      // Key size is in bits, so a 128-bit key gives 128 / 8 = 16. Only purpose 1, 16 bytes and the
      // configured algorithm pass; anything else throws a BiometricKeyException with no arguments.
      int sizeBytes = keyInfo.getKeySize() / 8;
      String algorithm = key.getAlgorithm();
      if (purposes != 1 || sizeBytes != 16 || !this.config2.provider.equals(algorithm)) {
         throw new BiometricKeyException();
      }

      return keyInfo.isInsideSecureHardware();
   }

   public static final class KeyConfig extends AbstractKeyManager.KeyConfig {
      public final String blockMode;
      public final String padding;

      public KeyConfig(String alias, String provider, String blockMode, String padding) {
         super(alias, provider);
         this.blockMode = blockMode;
         this.padding = padding;
      }
   }
}
