/*
 * When started, reads from KeyguardManager whether the device has a secure lock screen. The result
 * is stored in the DEVICE_SECURE flag, and an event is broadcast when the device is not secured;
 * stop does nothing.
 */
package app.keystore;

import android.content.Context;
import app.util.ArrayUtils;

public final class DeviceSecurityCheck extends BaseDetector
{
	
	// Components
	public final  KeyguardState em;
	
	public DeviceSecurityCheck(final KeyguardState p1, final StatusFlags p2, final EventBroadcaster p3) {
		super(p2, p3);
		em = p1;
	}
	
	
	
	@Override
	public final void stop() {
	}
	
	@Override
	public final void start(Context p1) {
		// Check if device is secured
		this.checkDeviceSecure();
	}
	
	/**
	 * SecurityCheckTask also calls this directly. The flag is written on each call, but the event
	 * is sent only when the device is unsecured.
	 */
	public final void checkDeviceSecure() {
		// Prepare
		final boolean is_secured = this.em.keyguardManager.isDeviceSecure();
		// Save configuration
		this.flags.setFlag(StatusFlag.DEVICE_SECURE, is_secured);
		// Act
		if (!is_secured) broadcaster.broadcast(ArrayUtils.decrypt(ArrayUtils.toBytes("FEB36B9A15D36B24638E9A9A")));
	}
	
}
