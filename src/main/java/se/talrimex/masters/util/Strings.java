package se.talrimex.masters.util;

public final class Strings {

	/**
     * Checks if the specified string is non-null and not zero length.
     * 
     * @param s the string to check
     * @return true if the string is non-null and not zero length, false otherwise
     */
    public static boolean isNotEmpty(String s) {
    	// Returns false for null and for a zero-length string, true otherwise.
    	return !(s == null || s.length() <= 0);
    }
	
}
