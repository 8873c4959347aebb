// Stand-in for the portal toolkit's user dialog: the root of a page built from its description.
package com.lanvebex.catjdialog;

public class CATUserDialog extends CATDialog {
	public CATUserDialog() {
	}

	public CATUserDialog(CATDialog parent, String name, String resourceName) {
		super(parent, name);
	}
}
