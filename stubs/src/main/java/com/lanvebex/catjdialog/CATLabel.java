// Stand-in for the portal toolkit's label.
package com.lanvebex.catjdialog;

public class CATLabel extends CATDialog {
	public CATLabel(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setLevel(int level) {
	}

	public void setImage(String image) {
	}

	public void setTooltip(String tooltip) {
	}
}
