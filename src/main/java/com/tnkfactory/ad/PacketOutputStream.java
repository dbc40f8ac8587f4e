package com.tnkfactory.ad;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes a packet's parts as serialized objects.
 */
class PacketOutputStream extends ObjectOutputStream {
	PacketOutputStream(OutputStream out) throws IOException {
		// The serialization stream header is written at once, before any packet part.
		super(out);
	}
}
