package com.tnkfactory.ad;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads a packet's parts as serialized objects.
 */
class PacketInputStream extends ObjectInputStream {
	PacketInputStream(InputStream in) throws IOException {
		// The stream header is read at once, so this blocks until the writer's header arrives.
		super(in);
	}
}
