// Stand-in for the portal toolkit's web-part frame.
package com.lanvebex.catjdialog;

public class CATWebPartFrame extends CATFrame {
	public CATWebPartFrame(CATDialog parent, String name) {
		super(parent, name);
	}
}
