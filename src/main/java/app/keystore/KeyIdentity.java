/*
 * Value object that pairs a name with an array of strings and supplies equality, hashing and a
 * readable toString. equals compares the name first, then the array field. hashCode mixes the
 * name's hash with Arrays.hashCode of the array, and uses 0 for a null array.
 */
package app.keystore;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import strings.ArrayUtils;

public final class KeyIdentity {
   public final String name;
   public final String[] values;

   public KeyIdentity(String[] values, String name) {
      ArrayUtils.readString(ArrayUtils.toPayload("E0B3758C"));
      this.name = name;
      this.values = values;
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof KeyIdentity)) {
         return false;
      } else {
         KeyIdentity identity = (KeyIdentity)other;
         if (!Intrinsics.areEqual(this.name, identity.name)) {
            return false;
         }
         return Intrinsics.areEqual(this.values, identity.values);
      }
   }

   public final int hashCode() {
      int nameHash = this.name.hashCode();
      String[] values = this.values;
      int valuesHash = 0;
      if (values != null) {
         valuesHash = Arrays.hashCode(values);
      }

      // Uses the usual 31 multiplier: a name hash of 2 and a values hash of 5 give 2 * 31 + 5 =
      // 67.
      return nameHash * 31 + valuesHash;
   }

   public final String toString() {
      // Output is an encoded prefix, the name, an encoded separator, Arrays.toString of the values
      // such as [a, b], and a closing parenthesis.
      StringBuilder builder = new StringBuilder(ArrayUtils.readString(ArrayUtils.toPayload("DEA0779913CE7B3814939E8377FF")));
      builder.append(this.name);
      builder.append(ArrayUtils.readString(ArrayUtils.toPayload("A2F26E881AC96A7C")));
      builder.append(Arrays.toString(this.values));
      builder.append(")");
      return builder.toString();
   }
}
