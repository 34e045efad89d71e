/*
 * Wraps ICU's ArabicShaping in one static helper; the tests call it to build the exact joined
 * strings they expect on screen.
 */
package com.norlevel.akhbarquatar.police;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Turns Arabic letters into their joined presentation forms, for text views and fonts that do
 * not join them themselves.
 */
public class ArabicUtilities {

	/**
	 * Text without Arabic letters comes back as it is; text that cannot be shaped is returned
	 * unchanged.
	 */
	public static String reshape(String text) {
		try {
			// LETTERS_SHAPE maps letters only, and a new shaper per call keeps the method
			// stateless.
			return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
		} catch (ArabicShapingException e) {
			return text;
		}
	}

}
