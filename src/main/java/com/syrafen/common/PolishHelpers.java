package com.syrafen.common;

/**
 * Folds the Polish letters to their plain Latin ones, then lowercases: "żółw" becomes "zolw".
 */
public final class PolishHelpers {

	private static final String POLISH = "śóżźłćąę";
	private static final String PLAIN = "sozzlcae";

	public static String normalize(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			int i = POLISH.indexOf(c);
			sb.append(i < 0 ? c : PLAIN.charAt(i));
		}
		return sb.toString().toLowerCase();
	}
}
