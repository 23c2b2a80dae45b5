package com.bralefen.video.utils;

/**
 * Whether a new password is strong enough to need no weak-password mark: at least six characters
 * that mix at least two kinds (letters, digits, other signs).
 */
public class PasswordChecker {

	public static boolean check(String password) {
		if (password == null || password.length() < 6) {
			return false;
		}
		boolean letter = false, digit = false, other = false;
		for (int i = 0; i < password.length(); i++) {
			char c = password.charAt(i);
			if (Character.isLetter(c)) {
				letter = true;
			} else if (Character.isDigit(c)) {
				digit = true;
			} else {
				other = true;
			}
		}
		return (letter ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0) >= 2;
	}

	/** A password that check() does not pass. */
	public static boolean isWeakPassword(String password) {
		return !check(password);
	}
}
