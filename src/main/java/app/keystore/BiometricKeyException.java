/*
 * Keystore error carrying a numeric code. The no-argument form uses -7779 with no message.
 */
package app.keystore;

public final class BiometricKeyException extends ServiceException
{
	public BiometricKeyException(int code, String msg, Exception cause) {
		super(code, msg, cause);
	}
	
	public BiometricKeyException() {
		super(-7779, null);
	}	
}
