package com.solberen.soda;

/**
 * Checked exception used for SDK failures such as a missing session activity or callback; callers
 * here usually log it and fall back to defaults.
 */
public class SolberenException extends Exception {

    private static final long serialVersionUID = -2182944620869774042L;

    /**
     * Constructs a new SolberenException with {@code null} as its detail message.
     */
    public SolberenException() {
        super();
    }

    /**
     * Constructs a new SolberenException with the specified detail message.
     * 
     * @param message
     *            the detail message
     */
    public SolberenException(final String message) {
        super(message);
    }

    /**
     * Constructs a new SolberenException with the specified cause.
     * 
     * @param cause
     *            the cause
     */
    public SolberenException(final Throwable cause) {
        super(cause);
    }

    /**
     * Constructs a new SolberenException with the specified detail message and cause.
     * 
     * @param message
     *            the detail message
     * @param cause
     *            the cause
     */
    public SolberenException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
