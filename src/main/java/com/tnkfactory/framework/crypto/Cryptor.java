package com.tnkfactory.framework.crypto;

import java.security.KeyException;

/**
 * A byte-at-a-time stream cipher.
 */
public interface Cryptor {
	/**
	 * Restarts the keystream from its beginning.
	 * @return this cryptor
	 */
	Cryptor init() throws KeyException;

	/**
	 * Each call uses the next keystream byte, so bytes must pass through in stream order.
	 */
	int encrypt(int b);

	int decrypt(int b);
}
