// Stand-in for the portal toolkit's dialog box: a dialog frame with OK and Cancel buttons.
package com.lanvebex.catjdialog;

public class CATDialogBox extends CATDialogFrame {
	private String okTitle = "OK";
	private boolean okEnable = true;

	public CATDialogBox(CATDialog parent, String name) {
		super(parent, name);
	}

	public CATNotification getOKNotification() {
		return new CATNotification("ok");
	}

	public CATNotification getCancelNotification() {
		return new CATNotification("cancel");
	}

	public void setOKTitle(String okTitle) {
		this.okTitle = okTitle;
	}

	public String getOKTitle() {
		return okTitle;
	}

	public void setOKEnable(boolean okEnable) {
		this.okEnable = okEnable;
	}

	public boolean getOKEnable() {
		return okEnable;
	}
}
