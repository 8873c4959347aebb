// Stand-in for the portal toolkit's text field; a non-empty expected format marks input the page checks.
package com.lanvebex.catjdialog;

public class CATTextField extends CATDialog {
	private String text = "";
	private String expectedFormat;

	public CATTextField(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public String getText() {
		return text;
	}

	public void setWidth(int width) {
	}

	public void setExpectedFormat(String expectedFormat) {
		this.expectedFormat = expectedFormat;
	}

	public String getExpectedFormat() {
		return expectedFormat;
	}
}
