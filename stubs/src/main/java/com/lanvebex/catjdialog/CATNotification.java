// Stand-in for the portal toolkit's notification: an event kind, equal by name.
package com.lanvebex.catjdialog;

public class CATNotification {
	private final String name;

	public CATNotification(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean equals(Object o) {
		return o instanceof CATNotification && ((CATNotification) o).name.equals(name);
	}

	public int hashCode() {
		return name.hashCode();
	}
}
