// Stand-in for what the portal toolkit's table reads from its key model: titled columns and keyed rows.
package com.lanvebex.catjdialog;

public interface CATTableKeyModel {
	String[] getColumnTitles();

	int getRowCount();

	String getRowKey(int row);

	String getCellText(int row, int column);
}
