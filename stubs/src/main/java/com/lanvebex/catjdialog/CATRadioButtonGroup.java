// Stand-in for the portal toolkit's radio group: at most one of its buttons is on.
package com.lanvebex.catjdialog;

import java.util.ArrayList;
import java.util.List;

public class CATRadioButtonGroup {
	private String name;
	final List<CATRadioButton> buttons = new ArrayList<>();

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
