// Stand-in for the portal toolkit's grid constraint: column, row, spans and weights.
package com.lanvebex.catjdialog;

public class GC {
	public GC(int x, int y, int width, int height, int weightX, int weightY) {
	}
}
