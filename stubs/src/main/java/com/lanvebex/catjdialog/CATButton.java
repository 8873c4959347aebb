// Stand-in for the portal toolkit's push button.
package com.lanvebex.catjdialog;

public class CATButton extends CATDialog {
	public CATButton(CATDialog parent, String name) {
		super(parent, name);
	}

	public CATNotification getActivateNotification() {
		return new CATNotification("activate");
	}
}
