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
   public final FingerprintCheck fingerprintCheck;
   public final KeyStoreCheckTask keyStoreCheckTask;
   public final SignatureComponent signatureCheck;
   public final PolicyCheckTask policyCheckTask;
   public final EmptyComponent emptyComponent;
   public final KeyCreator keyCreator;
   public final RootDetector rootDetector;
   public final KeyStoreWrapper keyStoreWrapper;
   public final DetectionReport detectionReport;
   public KeyguardCheck keyguardCheck = null;
   public DeviceSecurityCheck deviceSecurityCheck = null;

   public SecurityComponents(Context context, StatusFlags flags, NativeReporter reporter, SecurityConfig config) {
      EventBroadcaster broadcaster = new EventBroadcaster(context);
      KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
      KeyguardState keyguardState;
      // The keyguard service can be absent. In that case no DeviceSecurityCheck is built and
      // deviceSecurityCheck stays null.
      if (keyguardManager != null) {
         keyguardState = new KeyguardState(keyguardManager);
      } else {
         keyguardState = null;
      }

      this.rootDetector = new RootDetector(reporter, flags, broadcaster);
      this.fingerprintCheck = new FingerprintCheck(reporter, flags, broadcaster);
      this.keyStoreCheckTask = new KeyStoreCheckTask(reporter, flags, broadcaster);
      this.keyStoreWrapper = new KeyStoreWrapper(reporter, flags, broadcaster);
      this.detectionReport = new DetectionReport(reporter, flags, broadcaster);
      this.signatureCheck = new SignatureComponent(reporter, flags, broadcaster, config.signer);
      this.policyCheckTask = new PolicyCheckTask(reporter, flags, broadcaster, config.signer);
      this.emptyComponent = new EmptyComponent(reporter);
      this.keyCreator = new KeyCreator(reporter, broadcaster, context, config.biometricConfig);
      // keyguardCheck is always set, unlike deviceSecurityCheck, which depends on the keyguard service.
      this.keyguardCheck = new KeyguardCheck(context, flags, broadcaster);
      if (keyguardState != null) {
         this.deviceSecurityCheck = new DeviceSecurityCheck(keyguardState, flags, broadcaster);
      }

   }

   /**
    * Returns a new mutable list in a fixed check order. deviceSecurityCheck can be a null element, so
    * callers must skip nulls before calling start or stop.
    */
   public final ArrayList getComponents() {
      return new ArrayList(Arrays.asList(this.rootDetector, this.fingerprintCheck, this.keyStoreCheckTask, this.signatureCheck, this.policyCheckTask, this.keyguardCheck, this.deviceSecurityCheck, this.keyStoreWrapper, this.emptyComponent, this.keyCreator, this.detectionReport));
   }
}
