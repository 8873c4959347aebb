package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.catjdialog.CATTableToolbarModel;

/**
 * Toolbar of the mapping table. Its one command, Remove, is handled by OnToolBarClick.
 */
public class NCIToolBarModel implements CATTableToolbarModel {
	public String[] getCommands() {
		return new String[] { "Remove" };
	}
}
