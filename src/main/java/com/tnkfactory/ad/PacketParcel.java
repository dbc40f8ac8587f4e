package com.tnkfactory.ad;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One packet of the ad protocol: named headers (p: 1 request, 11 error reply; t: service;
 * m: method; a: app id; ...) and the call's arguments or its result, as messages. On the wire:
 * the header map, then the message list, as serialized Java objects.
 */
class PacketParcel {
	/**
	 * LinkedHashMap keeps headers in the order they were put, which is the order they are
	 * serialized.
	 */
	private Map<String, Object> headers = new LinkedHashMap<String, Object>();
	private List<Object> messages = new ArrayList<Object>();

	void putHeader(String key, Object value) {
		headers.put(key, value);
	}

	int getIntHeader(String key) {
		Object value = headers.get(key);
		// A missing or non-numeric header reads as 0.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	void addMessage(Object message) {
		messages.add(message);
	}

	/** The first message, or null. */
	Object getMessage() {
		return messages.isEmpty() ? null : messages.get(0);
	}

	void writeExternal(PacketOutputStream out) throws IOException {
		out.writeObject(headers);
		out.writeObject(messages);
		out.flush();
	}

	@SuppressWarnings("unchecked")
	void readExternal(PacketInputStream in) throws IOException, ClassNotFoundException {
		// Headers are read before messages, the same order writeExternal writes them in. Changing
		// the order on one side only breaks these casts.
		headers = (Map<String, Object>) in.readObject();
		messages = (List<Object>) in.readObject();
	}
}
