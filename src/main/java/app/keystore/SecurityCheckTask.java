/*
 * Runnable that runs the security checks in a fixed order on one thread: root checks, fingerprint
 * probe, keystore wrapper verification and device-lock check. When the keystore could be opened,
 * it then runs the hardware check and tests whether the stored key was permanently invalidated,
 * recreating it if so.
 */
package app.keystore;

import android.content.Context;
import app.util.ArrayUtils;

public final class SecurityCheckTask implements Runnable
{
	
	// Components
	public final SecurityComponents components;
	public final Context ctx;
	public final KeyManager em;
	
	/**
	 * Set to 0 by the only constructor, so run takes only case 0.
	 */
	public final int i;
	
	public SecurityCheckTask(SecurityComponents k, Context c) {
		this.i = 0;
		this.components = k;
		this.ctx = c;
		// Open the key store; stays null when it is unavailable
		KeyManager m = null;
		try {
			m = KeyStoreFactory.openKeyStore();
		} catch (BiometricKeyException e) {
		}
		this.em = m;
	}
	
	@Override
	public final void run() {
		switch (this.i) {
			case 0:
				this.components.rootDetector.runChecks(this.ctx);
				this.components.fingerprintCheck.authenticate(this.ctx);
				this.components.keyStoreWrapper.verify(this.ctx);
				// Check Device Security
				DeviceSecurityCheck helper = this.components.deviceSecurityCheck;
				if (helper != null) helper.checkDeviceSecure();
				// Check KeyStore
				KeyManager manager = this.em;
				if (manager != null) {
					this.components.keyguardCheck.checkKeyguard();
					if (helper != null) {
						try {
							// The key must exist before getKey below, otherwise getKey fails with
							// -7778 instead of testing for invalidation.
							if (!manager.exists()) manager.create();
						} catch (BiometricKeyException e) {
						}
						boolean deviceSecure = helper.em.keyguardManager.isDeviceSecure();
						StatusFlags flags = helper.flags;
						boolean invalidated = false;
						// With no secure lock screen the key test is skipped and the flag is
						// cleared.
						if (!deviceSecure) {
							flags.setFlag(StatusFlag.KEY_INVALIDATED, false);
						} else {
							try {
								try {
									manager.getKey();
								} catch (BiometricKeyException e) {
									// Only a permanently invalidated key is recreated
									if (e.code != -7779) throw e;
									invalidated = true;
								}
								// Delete, then recreate. For example, when getKey throws -7779,
								// the entry is removed and a new one is created under the same
								// alias. Any other code leaves invalidated false, and the outer
								// catch absorbs the rethrown exception.
								if (invalidated) {
									if (manager.exists()) manager.delete();
									if (!manager.exists()) manager.create();
								}
							} catch (BiometricKeyException e) {
							}
							flags.setFlag(StatusFlag.KEY_INVALIDATED, invalidated);
							// The event fires even if recreating the key failed, because
							// invalidated was already set.
							if (invalidated)
								helper.broadcaster.broadcast(ArrayUtils.decrypt(ArrayUtils.toBytes("FEB36B9A15D36B24639E978F7CA5DFBC")));
						}
					}
				}
				return;
		}
	}
	
}
