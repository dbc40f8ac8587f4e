package com.solberen.soda.wske;

/**
 * Not Authenticated Exception
 * 
 * An exception to signal that the user is not authenticated
 * 
 *
 */
public class NotAuthenticatedException extends Exception {

	/**
	 * Serial Version Id
	 */
	private static final long serialVersionUID = 5472508811782810119L;

	/**
	 * Initializes a new instance of the NotAuthenticatedException
	 */
	public NotAuthenticatedException() {
		
	}
	
	/**
	 * Initializes a new instance of the NotAuthenticatedException using the specified parameters
	 * 
	 * @param detailMessage
	 */
	public NotAuthenticatedException(String detailMessage) {
		// Message-only form for when there is no underlying cause.
		super(detailMessage);
	}
	
	/**
	 * Initializes a new instance of the NotAuthenticatedException using the specified parameters
	 * 
	 * @param cause
	 */
	public NotAuthenticatedException(Throwable cause) {
		// Wraps a lower-level failure, and the message becomes the cause's text.
		super(cause);
	}
	
	/**
	 * Initializes a new instance of the NotAuthenticatedException using the specified parameters
	 * 
	 * @param detailMessage
	 * @param cause
	 */
	public NotAuthenticatedException(String detailMessage, Throwable cause) {
		// Keeps both a custom message and the original cause.
		super(detailMessage, cause);
	}

}
