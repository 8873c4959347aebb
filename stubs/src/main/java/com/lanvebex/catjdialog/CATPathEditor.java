// Stand-in for the portal toolkit's path editor: holds a key path and offers the children its model answers.
package com.lanvebex.catjdialog;

import java.util.Arrays;

public class CATPathEditor extends CATDialog {
	private CATKeyPathModel keyPathModel;
	private String[] keyPath;

	public CATPathEditor(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setKeyPathModel(CATKeyPathModel keyPathModel) {
		this.keyPathModel = keyPathModel;
	}

	public CATKeyPathModel getKeyPathModel() {
		return keyPathModel;
	}

	public void setMode(int mode) {
	}

	public void setKeyPath(String[] keyPath) {
		this.keyPath = keyPath;
	}

	public String[] getKeyPath() {
		return keyPath;
	}

	public CATNotification getPathChangedNotification() {
		return new CATNotification("pathChanged");
	}

	/** A user's choice of a path: each key after the first must be a child of the keys before it. */
	public void choosePath(String[] path) {
		for (int i = 1; i < path.length; i++)
			if (!Arrays.asList(keyPathModel.getChildKeys(Arrays.copyOf(path, i))).contains(path[i]))
				throw new IllegalArgumentException("no " + path[i] + " below " + path[i - 1]);
		keyPath = path;
		sendNotification(getPathChangedNotification());
	}
}
