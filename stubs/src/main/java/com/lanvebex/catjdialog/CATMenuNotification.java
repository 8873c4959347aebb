// Stand-in for the portal toolkit's menu notification: a toolbar press carrying its command.
package com.lanvebex.catjdialog;

public class CATMenuNotification extends CATNotification {
	private final String command;

	public CATMenuNotification(String name, String command) {
		super(name);
		this.command = command;
	}

	public String getCommand() {
		return command;
	}
}
