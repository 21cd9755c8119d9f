package de.midelor.exception;

/**
 * Thrown when preferences can not be read from or written to their backing store.
 */
public class PreferenceException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor wraps the cause.
	 *
	 * @param      cause  the cause
	 */
	public PreferenceException(Throwable cause) {
		// Keeps the original exception as cause, so its message and stack trace stay available.
		super(cause);
	}
}
