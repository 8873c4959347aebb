// Stand-in for the portal toolkit's table: shows its key model's rows, keeps the selected row keys, offers toolbar commands.
package com.lanvebex.catjdialog;

public class CATTable extends CATDialog {
	private CATTableKeyModel keyModel;
	private CATTableToolbarModel toolbar;
	private String[] selectedKeys;

	public CATTable(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setKeyModel(CATTableKeyModel keyModel) {
		this.keyModel = keyModel;
	}

	public CATTableKeyModel getKeyModel() {
		return keyModel;
	}

	public void setSelectionMode(int mode) {
	}

	public void setMultipleSelection(boolean multiple) {
	}

	public void setToolbar(CATTableToolbarModel toolbar) {
		this.toolbar = toolbar;
	}

	public CATTableToolbarModel getToolbar() {
		return toolbar;
	}

	public CATNotification getToolbarNotification() {
		return new CATNotification("toolbar");
	}

	public String[] getSelectedKeys() {
		return selectedKeys;
	}

	public void setSelectedKeys(String[] selectedKeys) {
		this.selectedKeys = selectedKeys;
	}

	/** A click on a row: selects that row's key. */
	public void selectRow(int row) {
		if (keyModel == null || row < 0 || row >= keyModel.getRowCount())
			throw new IllegalArgumentException("no row " + row);
		selectedKeys = new String[] { keyModel.getRowKey(row) };
	}

	/** A press on a toolbar command. */
	public void pressToolbar(String command) {
		if (toolbar == null || !java.util.Arrays.asList(toolbar.getCommands()).contains(command))
			throw new IllegalArgumentException("no toolbar command " + command);
		sendNotification(new CATMenuNotification("toolbar", command));
	}
}
