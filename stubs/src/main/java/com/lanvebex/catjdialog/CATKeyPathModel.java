// Stand-in for the portal toolkit's key-path model: answers the child keys below a key path.
package com.lanvebex.catjdialog;

public interface CATKeyPathModel {
	String[] getChildKeys(String[] keyPath);
}
