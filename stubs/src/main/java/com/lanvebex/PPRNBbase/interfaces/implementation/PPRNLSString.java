// Stand-in for the portal's translated string.
package com.lanvebex.PPRNBbase.interfaces.implementation;

public class PPRNLSString {
	private final String text;

	public PPRNLSString(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
