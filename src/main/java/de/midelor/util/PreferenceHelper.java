package de.midelor.util;

/**
 * Helpers for preference values.
 */
public class PreferenceHelper {

	/**
	 * Tells whether a value is given.
	 *
	 * @param      value  the value
	 * @return     true when the value is neither null nor blank.
	 */
	public static boolean isDefined(String value) {
		// isBlank counts whitespace-only values, such as " ", as not given.
		return value != null && !value.isBlank();
	}
}
