/*
 * Records device security facts once, in the constructor, as final fields that readers use later.
 * It wraps the biometric manager and, when the keyguard service exists, a KeyguardState. It also
 * reads one global setting, asks the Play services and HMS availability APIs whether each is
 * usable, and stores the security patch string. Nothing is refreshed afterwards, so seeing a
 * change needs a new instance.
 */
package app.keystore;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.biometric.BiometricManager;

import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.hms.api.HuaweiApiAvailability;

import strings.ArrayUtils;

public final class DeviceState {
   public final KeyguardState keyguardManager;
   public final boolean hasSecureLock;
   public final BiometricManager biometricManager;
   public final String securityPatch;
   public final ContextHolder contextHolder;
   public final boolean gmsAvailable;
   public final boolean hmsAvailable;

   static {
      androidx.activity.f_2.m("EBA06A8604", "CA94279881A06923B9130D");
   }

   public DeviceState(Context context) {
      this.biometricManager = BiometricManager.from(context);
      KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
      KeyguardState keyguardState;
      if (keyguard != null) {
         keyguardState = new KeyguardState(keyguard);
      } else {
         keyguardState = null;
      }

      // Stays null when the KeyguardManager service is unavailable, so readers must check it
      // before use.
      this.keyguardManager = keyguardState;
      this.contextHolder = new ContextHolder(context);
      boolean flag = false;
      // Only a stored value of exactly 1 sets the flag. A missing setting falls back to 0 and
      // leaves the flag false.
      if (Settings.Global.getInt(context.getContentResolver(), ArrayUtils.readString(ArrayUtils.toPayload("EFB67AB613D26E2350989B")), 0) == 1) {
         flag = true;
      }

      this.hasSecureLock = flag;
      int gmsStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
      boolean hmsDefault = false;
      // Status 0 means success. Any other status code counts as unavailable.
      if (gmsStatus == 0) {
         flag = true;
      } else {
         flag = false;
      }

      this.gmsAvailable = flag;
      // flag is reused here, so it is reset to false first. Without the reset, the Play services
      // result would carry over into hmsAvailable.
      flag = hmsDefault;
      if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == 0) {
         flag = true;
      }

      this.hmsAvailable = flag;
      this.securityPatch = Build.VERSION.SECURITY_PATCH;
   }
}
