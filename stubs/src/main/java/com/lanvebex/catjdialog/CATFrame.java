// Stand-in for the portal toolkit's frame: a widget holding other widgets in a grid.
package com.lanvebex.catjdialog;

public class CATFrame extends CATDialog {
	public CATFrame(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setConstraints(CATDialog child, GC constraints) {
	}
}
