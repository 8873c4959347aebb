// Stand-in for the portal toolkit's link: a label that can be followed.
package com.lanvebex.catjdialog;

public class CATLink extends CATLabel {
	public CATLink(CATDialog parent, String name) {
		super(parent, name);
	}

	public CATNotification getNavigateNotification() {
		return new CATNotification("navigate");
	}
}
