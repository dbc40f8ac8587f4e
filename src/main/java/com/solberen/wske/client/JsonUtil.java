/*
 * Holds one shared Jackson ObjectMapper, configured once in a static block and reached through the
 * field or getJsonMapper.
 */
package com.solberen.wske.client;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * Handles serialization and deserialization of JSON.
 */

public class JsonUtil {
	public static ObjectMapper mapper = new ObjectMapper();

	static {
		// Unknown JSON properties are ignored rather than failing deserialization.
		mapper.configure(
				DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
				false);
		// Dates are written as text, not numeric timestamps.
		mapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
	}

	public static ObjectMapper getJsonMapper() {
		return mapper;
	}
}
