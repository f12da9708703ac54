/*
 * Lifecycle of one stored key: test, remove, create and fetch, with failures thrown as
 * BiometricKeyException.
 */
package app.keystore;

import java.security.Key;

public interface KeyManager
{
	boolean exists() throws BiometricKeyException;

	void delete() throws BiometricKeyException;

	void create() throws BiometricKeyException;

	Key getKey() throws BiometricKeyException;
}
