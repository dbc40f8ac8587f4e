/*
 * Wraps a stream and passes each byte read through the Cryptor. The keystream therefore advances
 * once per byte, in stream order.
 */
package com.tnkfactory.framework.crypto;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decrypts every byte read.
 */
public class DecryptInputStream extends FilterInputStream {
	private final Cryptor cryptor;

	public DecryptInputStream(InputStream in, Cryptor cryptor) {
		super(in);
		this.cryptor = cryptor;
	}

	@Override
	public int read() throws IOException {
		int b = in.read();
		// End of stream (-1) passes through without decrypting, so no keystream byte is used.
		return b < 0 ? b : cryptor.decrypt(b);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		// Only the bytes actually read are decrypted in place, and a count of -1 skips the loop.
		int count = in.read(b, off, len);
		for (int n = 0; n < count; n++) {
			b[off + n] = (byte) cryptor.decrypt(b[off + n]);
		}
		return count;
	}
}
