// Stand-in for the portal toolkit's table toolbar: the commands it offers.
package com.lanvebex.catjdialog;

public interface CATTableToolbarModel {
	String[] getCommands();
}
