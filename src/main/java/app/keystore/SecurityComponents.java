package app.keystore;

import android.app.KeyguardManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Builds every check around one shared EventBroadcaster, set of flags and reporter, so their
 * events all go through the same broadcaster.
 */
public final class SecurityComponents {
   public final FingerprintCheck keyGenerator;
   public final KeyStoreCheckTask certHelper;
   public final SignatureComponent signatureCheck;
   public final PolicyCheckTask lockScreenCheck;
   public final EmptyComponent cipherHelper;
   public final KeyCreator certificateWriter;
   public final RootDetector fingerprintCheck;
   public final KeyStoreWrapper keyStoreWrapper;
   public final DetectionReport detectionReport;
   public KeyguardCheck keyHelper = null;
   public DeviceSecurityCheck biometricHelper = null;

   public SecurityComponents(Context context, StatusFlags flags, NativeReporter reporter, SecurityConfig config) {
      EventBroadcaster broadcaster = new EventBroadcaster(context);
      KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
      KeyguardState keyguardState;
      // The keyguard service can be absent. In that case no DeviceSecurityCheck is built and
      // biometricHelper stays null.
      if (keyguardManager != null) {
         keyguardState = new KeyguardState(keyguardManager);
      } else {
         keyguardState = null;
      }

      this.fingerprintCheck = new RootDetector(reporter, flags, broadcaster);
      this.keyGenerator = new FingerprintCheck(reporter, flags, broadcaster);
      this.certHelper = new KeyStoreCheckTask(reporter, flags, broadcaster);
      this.keyStoreWrapper = new KeyStoreWrapper(reporter, flags, broadcaster);
      this.detectionReport = new DetectionReport(reporter, flags, broadcaster);
      this.signatureCheck = new SignatureComponent(reporter, flags, broadcaster, config.signer);
      this.lockScreenCheck = new PolicyCheckTask(reporter, flags, broadcaster, config.signer);
      this.cipherHelper = new EmptyComponent(reporter);
      this.certificateWriter = new KeyCreator(reporter, broadcaster, context, config.biometricConfig);
      // keyHelper is always set, unlike biometricHelper, which depends on the keyguard service.
      this.keyHelper = new KeyguardCheck(context, flags, broadcaster);
      if (keyguardState != null) {
         this.biometricHelper = new DeviceSecurityCheck(keyguardState, flags, broadcaster);
      }

   }

   /**
    * Returns a new mutable list in a fixed check order. biometricHelper can be a null element, so
    * callers must skip nulls before calling start or stop.
    */
   public final ArrayList getComponents() {
      return new ArrayList(Arrays.asList(this.fingerprintCheck, this.keyGenerator, this.certHelper, this.signatureCheck, this.lockScreenCheck, this.keyHelper, this.biometricHelper, this.keyStoreWrapper, this.cipherHelper, this.certificateWriter, this.detectionReport));
   }
}
