// Stand-in for the portal's wizard controller: a dialog box whose OK moves through named frames.
package com.lanvebex.pprnblcabase.controller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATUserDialog;

public abstract class WizardController extends CATUserDialog {
	protected CATDialogBox _dialogBox;
	protected CATDialog _mainFrame;
	protected int _currFrame;

	protected abstract boolean processFrame();

	protected abstract String[] getFrameNames();

	protected abstract String getDialogBoxTitle();

	protected abstract void internalSetDialogBoxButtons(int iIndexFrame);

	/** Creation callback of the wizard's box: sets it up and adds the wizard's own OK callback. */
	public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iUserData) {
		_dialogBox = (CATDialogBox) iDialog;
		_mainFrame = iDialog;
		_dialogBox.setTitle(getDialogBoxTitle());
		_dialogBox.addCallback(_dialogBox.getOKNotification(), this, "onWizardOK", null);
	}

	public void onWizardOK(CATDialog iDialog, CATNotification iNotification, Object iUserData) {
		if (processFrame() && _currFrame + 1 < getFrameNames().length)
			showFrame(_currFrame + 1);
	}

	/** Shows the frame field named getFrameNames()[index] and hides the others. */
	protected void showFrame(int index) {
		String[] names = getFrameNames();
		try {
			for (int i = 0; i < names.length; i++)
				((CATDialog) getClass().getField(names[i]).get(this)).setVisibility(i == index);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		_currFrame = index;
		internalSetDialogBoxButtons(index);
	}
}
