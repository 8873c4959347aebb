// Stand-in for the portal's status message: a text and its level (3 information, 4 error).
package com.lanvebex.pprnblcabase.utils;

public class Message {
	private final String text;
	private final int type;

	public Message(String text, int type) {
		this.text = text;
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}
}
