/*
 * Formats a reference range as text with the given number of decimals and a point as separator.
 */
package de.nornera.labor;

import android.annotation.SuppressLint;

@SuppressWarnings("WeakerAccess")
class ValueFormatter {
	@SuppressLint("DefaultLocale")
	static String formatRange(double lowerLimit, double upperLimit, int decimals) {
		String format = "%." + String.format("%d", decimals) + "f";

		// A lower limit of 0 gives "< upper", and an upper limit of 99999 gives "> lower".
		// Example: 0, 5.5 and 1 give "< 5.5".
		if (lowerLimit == 0) {
			return "< " + String.format(format, upperLimit).replace(",", ".");
		} else if (upperLimit == 99999) {
			return "> " + String.format(format, lowerLimit).replace(",", ".");
		} else {
			return String.format(format, lowerLimit).replace(",", ".")
					+ " - " + String.format(format, upperLimit).replace(",", ".");
		}
	}
}
