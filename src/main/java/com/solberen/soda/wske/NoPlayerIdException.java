package com.solberen.soda.wske;

/**
 * No Player Id Exception
 * 
 * An exception to signal that there isn't a player Id
 * 
 *
 */
public class NoPlayerIdException extends Exception {

	/**
	 * Serial Version Id
	 */
	private static final long serialVersionUID = -9037145664378206592L;

	/**
	 * Initializes a new instance of the NoPlayerIdException
	 */
	public NoPlayerIdException() {
		
	}
	
	/**
	 * Initializes a new instance of the NoPlayerIdException using the specified parameters
	 * 
	 * @param detailMessage
	 */
	public NoPlayerIdException(String detailMessage) {
		// Message-only form for when there is no underlying cause.
		super(detailMessage);
	}
	
	/**
	 * Initializes a new instance of the NoPlayerIdException using the specified parameters
	 * 
	 * @param cause
	 */
	public NoPlayerIdException(Throwable cause) {
		// Wraps a lower-level failure, and the message becomes the cause's text.
		super(cause);
	}
	
	/**
	 * Initializes a new instance of the NoPlayerIdException using the specified parameters
	 * 
	 * @param detailMessage
	 * @param cause
	 */
	public NoPlayerIdException(String detailMessage, Throwable cause) {
		// Keeps both a custom message and the original cause for the callback's error handling.
		super(detailMessage, cause);
	}

}
