/*
 * Writes one X.509 certificate into a target JSON object, as a details object stored under the key
 * given by the caller. addTo collects the issuer and subject names, alternative names, unique IDs
 * and serial number. Two static helpers turn alternative-name collections into arrays of strings
 * and unique-ID bit arrays into strings. A null certificate makes addTo write nothing. A failure
 * while reading alternative names falls back to an empty array, so the remaining fields are still
 * written.
 */
package app.keystore;

import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.ArrayUtils;

public final class CertificateJson implements JsonWritable {
   private static final String ISSUER = ArrayUtils.readString(ArrayUtils.toPayload("E7A16B9C13CE"));
   private static final String ISSUER_AN = ArrayUtils.readString(ArrayUtils.toPayload("E7A16B9C13CE4E2D48988D8073B6D3AEC5D6D918E2B2"));
   private static final String ISSUER_UID = ArrayUtils.readString(ArrayUtils.toPayload("E7A16B9C13CE4625"));
   private static final String SERIAL = ArrayUtils.readString(ArrayUtils.toPayload("FDB76A8017D0"));
   private static final String SUBJECT = ArrayUtils.readString(ArrayUtils.toPayload("FDA77A8313DF7B"));
   private static final String SUBJECT_AN = ArrayUtils.readString(ArrayUtils.toPayload("FDA77A8313DF7B0050899A9C7CA3CEB1D6FDF614EAA47F"));
   private static final String SUBJECT_UID = ArrayUtils.readString(ArrayUtils.toPayload("FDA77A8313DF7B0858"));
   public final String key;
   public final X509Certificate certificate;

   public CertificateJson(X509Certificate certificate, String key) {
      this.key = key;
      this.certificate = certificate;
   }

   /**
    * Appends one of two encoded one-character strings per flag, so the output is as long as the
    * array: three flags give three characters. A null array returns null, and org.json's put with
    * a null value leaves that key out.
    */
   public static String encodeBooleans(boolean[] flags) {
      if (flags == null) {
         return null;
      } else {
         StringBuilder builder = new StringBuilder();
         int length = flags.length;

         for(int index = 0; index < length; ++index) {
            String part = flags[index] ? ArrayUtils.readString(ArrayUtils.toPayload("BF")) : ArrayUtils.readString(ArrayUtils.toPayload("BE"));
            builder.append(part);
         }

         return builder.toString();
      }
   }

   /**
    * Each element is cast to a List, the form X509Certificate uses for a name entry (a type
    * number, then a value), and stored through its toString. A null collection, which the
    * certificate returns when the extension is absent, gives an empty array.
    */
   public static JSONArray toJsonArray(Collection names) {
      JSONArray array = new JSONArray();
      if (names == null) {
         return array;
      } else {
         Iterator iterator = names.iterator();

         while(iterator.hasNext()) {
            List name = (List)iterator.next();
            array.put(name.toString());
         }

         return array;
      }
   }

   public final void addTo(JSONObject target) throws JSONException {
      X509Certificate certificate = this.certificate;
      if (certificate != null) {
         JSONObject details = new JSONObject();
         details.put(ISSUER, certificate.getIssuerDN().getName());
         String namesKey = ISSUER_AN;

         JSONArray names;
         // Parsing the extension can throw, and any exception here becomes an empty array so the
         // later fields are still added.
         try {
            names = toJsonArray(certificate.getIssuerAlternativeNames());
         } catch (Exception e) {
            names = new JSONArray();
         }

         details.put(namesKey, names);
         details.put(ISSUER_UID, encodeBooleans(certificate.getIssuerUniqueID()));
         details.put(SERIAL, certificate.getSerialNumber());
         details.put(SUBJECT, certificate.getSubjectDN().getName());
         namesKey = SUBJECT_AN;

         try {
            names = toJsonArray(certificate.getSubjectAlternativeNames());
         } catch (Exception e) {
            names = new JSONArray();
         }

         details.put(namesKey, names);
         details.put(SUBJECT_UID, encodeBooleans(certificate.getSubjectUniqueID()));
         // The details are stored under key. Two writers with the same key in one target therefore
         // keep only the last one.
         target.put(this.key, details);
      }

   }
}
