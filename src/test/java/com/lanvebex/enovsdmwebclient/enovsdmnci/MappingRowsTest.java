/*
 * Checks ENOVNCIRowResult, which holds mapping rows and serves them to the mapping table by id and
 * column, and NCIMapping.drawTbl, which draws those rows with a Remove toolbar.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTableKeyModel;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

/** Mapping rows: their ids and cells, and how the mapping table shows them. */
class MappingRowsTest {
	/**
	 * Every test row has the PLM object type Part.
	 */
	private static EnovMappingObject row(String enov, String sdm) {
		EnovMappingObject o = new EnovMappingObject();
		o.setEnovAttrName(enov);
		o.setSdmAttrName(sdm);
		o.setPLMObjType("Part");
		return o;
	}

	@Test
	void rowIdsRoundTripAndCellsFollowTheColumnMapping() {
		// The null row is not counted, so the count is 2.
		ENOVNCIRowResult rows = new ENOVNCIRowResult();
		rows.addObject(row("Description", "Tolerance"));
		rows.addObject(row("Resistance", "Resistance"));
		rows.addObject(null);
		HashMap columns = new HashMap();
		columns.put("PLM", "PLMAttribute");
		columns.put("SDM", "SDMAttribute");
		columns.put("Type", "PLMType");
		// Maps the table's column names to row fields; cells are looked up through these names,
		// not through the field names.
		rows.setAttrMapping(columns);

		assertEquals(2, rows.getObjectsCount());
		String id = rows.getObjectID(1);
		PortalUID uid = PortalUID.getPortalUID(id);
		// The id key is the row index, "=", then ENOV=<plm>&SDM=<sdm> and PLMObjType=<type>; for
		// row 1 the key reads as shown, and its Row parameter is 1.
		assertEquals("1=ENOV=Resistance&SDM=ResistancePLMObjType=Part", uid.getKey());
		assertEquals("1", uid.extractParameters().get("Row"));
		assertEquals("Resistance", rows.getObjectAttributeValue(id, "PLM"));
		assertEquals("Part", rows.getObjectAttributeValue(id, "Type"));
		assertEquals("Tolerance", rows.getObjectAttributeValue(rows.getObjectID(0), "SDM"));
		// an unknown column, and a row index past the end, give empty cells
		assertEquals("", rows.getObjectAttributeValue(id, "Other"));
		// Index 5 is past the two rows, so it gives an empty key and empty cells.
		String past = rows.getObjectID(5);
		assertEquals("", PortalUID.getPortalUID(past).getKey());
		assertEquals("", rows.getObjectAttributeValue(past, "SDM"));

		// Ids go by position, so after row 0 is removed, index 0 gives the former row 1.
		rows.removeObject(0);
		assertEquals("Resistance", rows.getObjectAttributeValue(rows.getObjectID(0), "SDM"));
	}

	@Test
	void mappingTableShowsTypeThenPlmThenSdmColumns() {
		// The table and the rows are set directly, so drawTbl runs without building the page.
		NCIMapping mapping = new NCIMapping();
		mapping.tblMapping = new CATTable(null, "tblMapping");
		mapping.row_result = new ENOVNCIRowResult();
		mapping.row_result.addObject(row("Description", "Tolerance"));
		mapping.drawTbl();

		CATTableKeyModel table = mapping.tblMapping.getKeyModel();
		assertArrayEquals(new String[] { "PLM Type", "PLM Attribute", "SDM Attribute" }, table.getColumnTitles());
		assertEquals(1, table.getRowCount());
		assertEquals("Part", table.getCellText(0, 0));
		assertEquals("Description", table.getCellText(0, 1));
		assertEquals("Tolerance", table.getCellText(0, 2));
		assertArrayEquals(new String[] { "Remove" }, mapping.tblMapping.getToolbar().getCommands());
	}
}
