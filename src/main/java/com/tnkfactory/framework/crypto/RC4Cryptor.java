/*
 * Turns a UTF-8 string key into an RC4 keystream and XORs one byte per call. init() must run
 * first: it builds the 256-entry permutation and resets both indices. Every encrypt or decrypt
 * call after it advances the same shared stream.
 */
package com.tnkfactory.framework.crypto;

import java.nio.charset.Charset;
import java.security.KeyException;

/**
 * RC4 (the usual key schedule, then one keystream byte per data byte); encrypting and
 * decrypting are the same operation.
 */
public class RC4Cryptor implements Cryptor {
	private final byte[] key;
	private final int[] state = new int[256];
	private int i;
	private int j;

	public RC4Cryptor(String key) {
		this.key = key.getBytes(Charset.forName("UTF-8"));
	}

	@Override
	public Cryptor init() throws KeyException {
		if (key.length == 0) {
			throw new KeyException("empty RC4 key");
		}
		for (int n = 0; n < 256; n++) {
			state[n] = n;
		}
		for (int n = 0, m = 0; n < 256; n++) {
			// The key byte is masked to 0..255, so bytes above 127 mix in as positive values
			// rather than negative ones.
			m = (m + state[n] + (key[n % key.length] & 0xff)) & 0xff;
			swap(n, m);
		}
		i = 0;
		j = 0;
		return this;
	}

	private void swap(int a, int b) {
		int t = state[a];
		state[a] = state[b];
		state[b] = t;
	}

	@Override
	public int encrypt(int b) {
		i = (i + 1) & 0xff;
		j = (j + state[i]) & 0xff;
		swap(i, j);
		return (b ^ state[(state[i] + state[j]) & 0xff]) & 0xff;
	}

	@Override
	public int decrypt(int b) {
		return encrypt(b);
	}
}
