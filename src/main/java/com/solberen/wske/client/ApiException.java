package com.solberen.wske.client;

/**
 * An HTTP error from the web service: the status code, and the response body as the message.
 */
public class ApiException extends Exception {
	/**
	 * The message is kept here for getMessage, because the Exception superclass is never given
	 * one.
	 */
	private int code = 0;
	private String message = null;

	public ApiException(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
