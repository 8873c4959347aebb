// Stand-in for the portal's utilities: file lookup below an install root.
package com.lanvebex.catjsystem;

import java.io.File;

public class CATUtilities {
	public static File searchFile(String root, String relativePath) {
		File file = new File(root, relativePath);
		return file.isFile() ? file : null;
	}
}
