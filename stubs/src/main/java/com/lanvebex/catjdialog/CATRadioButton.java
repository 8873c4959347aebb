// Stand-in for the portal toolkit's radio button.
package com.lanvebex.catjdialog;

public class CATRadioButton extends CATDialog {
	private CATRadioButtonGroup group;
	private boolean state;

	public CATRadioButton(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setGroup(CATRadioButtonGroup group) {
		this.group = group;
		group.buttons.add(this);
	}

	public CATRadioButtonGroup getGroup() {
		return group;
	}

	public void setState(boolean state) {
		if (state && group != null)
			for (CATRadioButton b : group.buttons)
				b.state = false;
		this.state = state;
	}

	public boolean getState() {
		return state;
	}
}
