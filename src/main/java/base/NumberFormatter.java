package base;

/**
 * Formats the evaluator's results for the calculator's second line.
 */
public final class NumberFormatter {

	/**
	 * Rounds a number to at most the given count of digits after the decimal point, dropping
	 * trailing zeros. An exponent ("1.5E10") is kept, so the text reads back as input. A text that
	 * is not a finite number, such as "null" or "NaN", comes back unchanged.
	 * 
	 * @param number
	 *            the number as Double.toString writes it
	 * @param digits
	 *            most digits kept after the decimal point
	 * @return the rounded number
	 */
	public static String format(String number, int digits) {
		int exponentAt = number.indexOf('E');
		String mantissa = exponentAt < 0 ? number : number.substring(0,
				exponentAt);
		String exponent = exponentAt < 0 ? "" : number.substring(exponentAt);
		double value;
		try {
			value = Double.parseDouble(mantissa);
		} catch (NumberFormatException e) {
			return number;
		}
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return number;
		}
		long scale = 1;
		for (int i = 0; i < digits; i++) {
			scale *= 10;
		}
		long rounded = (long) Math.floor(Math.abs(value) * scale + 0.5);
		StringBuffer fraction = new StringBuffer().append(rounded % scale
				+ scale);
		// Drop the leading 1 of the added scale and the trailing zeros.
		fraction.deleteCharAt(0);
		while (fraction.length() > 0
				&& fraction.charAt(fraction.length() - 1) == '0') {
			fraction.deleteCharAt(fraction.length() - 1);
		}
		StringBuffer result = new StringBuffer();
		if (value < 0 && rounded > 0) {
			result.append('-');
		}
		result.append(rounded / scale);
		if (fraction.length() > 0) {
			result.append('.').append(fraction.toString());
		}
		return result.append(exponent).toString();
	}
}
