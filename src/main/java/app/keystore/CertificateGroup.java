/*
 * Extends the base report's JSON with one group entry that holds a name and a nested object, into
 * which every certificate writer adds itself. The constructor passes the settings, device state
 * and dynamic context to the base report and keeps the name and list for later. toJson needs a
 * non-null name and a non-empty certificate list. Otherwise it throws JSONException and adds no
 * partial group.
 */
package app.keystore;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import strings.ArrayUtils;

public final class CertificateGroup extends BaseReport {
   private static final String CERT_GROUP = ArrayUtils.readString(ArrayUtils.toPayload("E7BC7B8012D961356E988F8160B6"));
   private static final String NAME = ArrayUtils.readString(ArrayUtils.toPayload("FAAB688C"));
   private static final String CERTS = ArrayUtils.readString(ArrayUtils.toPayload("E7BC7E86"));
   public final List<JsonWritable> certificates;
   public final String name;

   public CertificateGroup(SharedState settings, DeviceState info, String name, List<JsonWritable> certificates, SettingsMap dynamicContext) {
      super(settings, info, dynamicContext);
      this.name = name;
      this.certificates = certificates;
   }

   public final JSONObject toJson() throws JSONException {
      JSONObject json = super.toJson();
      String groupName = this.name;
      List<JsonWritable> entries = this.certificates;
      if (groupName != null && entries != null && !entries.isEmpty()) {
         JSONObject group = new JSONObject();
         JSONObject certs = new JSONObject();

         JsonWritable entry;
         // addTo runs in the loop's update step, after next() has fetched the entry. Each writer
         // puts its own key into certs, so a later writer with the same key replaces an earlier
         // one.
         for(Iterator<JsonWritable> iterator = entries.iterator(); iterator.hasNext(); entry.addTo(certs)) {
            entry = iterator.next();
         }

         group.put(NAME, groupName);
         group.put(CERTS, certs);
         // The group goes under an encoded key, next to whatever fields super.toJson already
         // produced.
         json.put(CERT_GROUP, group);
         return json;
      } else {
         throw new JSONException(ArrayUtils.readString(ArrayUtils.toPayload("CCB37CC917CE68345198919A32ABD4F8EAEBD71B")));
      }
   }
}
