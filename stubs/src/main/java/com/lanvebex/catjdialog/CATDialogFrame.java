// Stand-in for the portal toolkit's titled dialog frame.
package com.lanvebex.catjdialog;

public class CATDialogFrame extends CATFrame {
	public CATDialogFrame(CATDialog parent, String name) {
		super(parent, name);
	}
}
