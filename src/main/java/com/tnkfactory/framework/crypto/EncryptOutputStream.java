/*
 * Encrypts bytes on their way to the wrapped stream, with one cryptor call per byte in order. The
 * reading side's cipher must start from the same keystream position.
 */
package com.tnkfactory.framework.crypto;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encrypts every byte written.
 */
public class EncryptOutputStream extends FilterOutputStream {
	private final Cryptor cryptor;

	public EncryptOutputStream(OutputStream out, Cryptor cryptor) {
		super(out);
		this.cryptor = cryptor;
	}

	@Override
	public void write(int b) throws IOException {
		out.write(cryptor.encrypt(b));
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// Encrypts into a new array so the caller's buffer stays unchanged, then writes it in a
		// single call.
		byte[] encrypted = new byte[len];
		for (int n = 0; n < len; n++) {
			encrypted[n] = (byte) cryptor.encrypt(b[off + n]);
		}
		out.write(encrypted);
	}
}
