// Stand-in for the SDM web client's table model: feeds a table from attribute definitions and a query result.
package com.dassault_systems.ENOVSDMWebClient.adapter.properties;

import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTableKeyModel;

public class SDMResultsTableModel implements CATTableKeyModel {
	private PPRAttributesDefinitionIF definitions;
	private PPRQueryObjectsIF objects;

	public SDMResultsTableModel(CATTable table) {
	}

	public void init(PPRAttributesDefinitionIF definitions, PPRQueryObjectsIF objects) {
		this.definitions = definitions;
		this.objects = objects;
	}

	public void setServerPaginationEnabled(boolean enabled) {
	}

	public String[] getColumnTitles() {
		String[] titles = new String[definitions.size()];
		for (int i = 0; i < titles.length; i++)
			titles[i] = definitions.getTitle(i);
		return titles;
	}

	public int getRowCount() {
		return objects == null ? 0 : objects.getObjectsCount();
	}

	public String getRowKey(int row) {
		return objects.getObjectID(row);
	}

	public String getCellText(int row, int column) {
		return String.valueOf(objects.getObjectAttributeValue(objects.getObjectID(row), definitions.getTitle(column)));
	}
}
