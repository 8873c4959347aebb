/*
 * Runs each NCI dialog through a ConsolePortal by feeding it the text commands a user would give
 * (open, type, choose, click, org, ok, toolbar), then checks the top page, the status message, the
 * session properties and the objects held by the portal's server. Each test builds its portal with
 * start from a launch file, and the helpers read the top page, walk a dialog tree by child names,
 * find a server object id by part of its listed line, and read the key left in the session's
 * PortalUID. Workflow checks compare SdmNciPlugin's list of started workflows with its size taken
 * before the action, because these tests never empty that list.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTableKeyModel;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.portal.ConsolePortal;
import com.lanvebex.sdmnciplugin.SdmNciPlugin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each dialog job, run as a user runs it in the console portal: open, type, choose, click, read. */
class DialogJobsTest {
	/**
	 * Replaced by every call to start, so a test that calls start twice works against the second
	 * portal from then on.
	 */
	private ConsolePortal portal;
	/**
	 * Taken once per test instance; the tests read from it the properties the dialogs leave
	 * behind, such as ITEM_TYPE, CESENOVSDMMapping and PortalUID.
	 */
	private final CATSession session = CATSession.getCurrentSession();

	/**
	 * Removes the workflow switch after each test, so a test that sets it does not pass it on to
	 * the next test.
	 */
	@AfterEach
	void clearSettings() {
		System.clearProperty("CES_EPM_PLUGINS");
	}

	/**
	 * A null launch file starts the portal with no selected part, which
	 * wizardTakesAPartWhenNoPartIsSelected relies on.
	 */
	private void start(String launchFile) throws Exception {
		portal = new ConsolePortal(launchFile);
	}

	/**
	 * Every command must be accepted, and the failure message is the command itself, so the first
	 * refused step names itself. Steps that are meant to be refused go to portal.execute directly
	 * under assertFalse.
	 */
	private void run(String... commands) {
		for (String c : commands)
			assertTrue(portal.execute(c), c);
	}

	private String top() {
		return portal.getDocumentManager().getTopPage().name;
	}

	private CATDialog root() {
		return portal.getDocumentManager().getTopPage().root;
	}

	/**
	 * Each name is looked up under the result of the previous lookup, so the path lists the
	 * children from the outermost to the innermost.
	 */
	private static CATDialog child(CATDialog d, String... path) {
		for (String name : path)
			d = d.getChild(name);
		return d;
	}

	/**
	 * Keeps the first listed line of the class that contains the given text and returns its first
	 * space-separated token, the object id, or null when no line matches.
	 */
	private String objectId(String cls, String contains) {
		return portal.getServer().listObjects(cls).stream().filter(l -> l.contains(contains)).map(l -> l.split(" ")[0]).findFirst().orElse(null);
	}

	/**
	 * The dialog leaves the key of the object it hands over here, for example SpecID=<id> after a
	 * company is created.
	 */
	private String handedKey() {
		return ((PortalUID) session.getProperty("PortalUID")).getKey();
	}

	/**
	 * The first OK, with only text0 filled, is refused and stores nothing; after the rest is
	 * filled in, OK opens the object properties page.
	 */
	@Test
	void createCompanyWithAndWithoutAnEmptyMandatoryField() throws Exception {
		start("examples/part.launch");
		run("open NewCompany", "type text0 ORG-NEW", "ok");
		assertEquals("ERROR: Fill in all required fields.", root().getStatusMessage());
		assertEquals(null, objectId("CDM_ORGANIZATION", "ORG-NEW"));

		run("type text1 New Company Ltd", "choose text111", "click CreatorOrg3", "org ORG-INT Internal Engineering", "ok");
		assertEquals("pprObjectProperties", top());
		// Matches the whole listed field sequence, so it also checks that the fields left empty
		// are stored empty and that CDM_IS_SUPPLIER is YES.
		String id = objectId("CDM_ORGANIZATION", "ORG-NEW | CDM_NAME=New Company Ltd | CDM_BELONGS_TO_PTR=<ORG-INT, Internal Engineering>"
				+ " | CDM_UCC_NUMBER= | CDM_LOGO= | CDM_DUNS_NUMBER= | CDM_TAX_ID= | CDM_CAGE_CODE= | CDM_WEBSITE= | CDM_IS_INTERNAL= | CDM_IS_SUPPLIER=YES");
		assertTrue(id != null);
		assertEquals("SpecID=" + id, handedKey());
	}

	/**
	 * Adds a field and a link for row 12 to each of the three pages that carry an organisation
	 * selector and wires the link to setOrgSelected. The row number has two digits, and after the
	 * pick the row's field must hold the organisation's name, Best Supply, not its code.
	 */
	@Test
	void organisationSelectorFillsItsRowPastRowNine() throws Exception {
		start("examples/part.launch");
		for (String page : List.of("NewCompany", "SDMNewManufacturerItem", "CESCustomPartPromote")) {
			run("open " + page);
			CATDialog p = root();
			// Each page keeps its fields in a frame of its own, so the frame is picked by the
			// page's class.
			CATDialog frame = p instanceof NewCompany ? ((NewCompany) p).frmCompanyDetails
					: p instanceof SDMNewManufacturerItem ? ((SDMNewManufacturerItem) p).frmManuItem : ((CESCustomPartPromote) p).lftFrame;
			CATTextField field = new CATTextField(frame, "text12");
			CATLink link = new CATLink(frame, "CreatorOrg12");
			link.addCallback(link.getNavigateNotification(), p, "setOrgSelected", null);
			run("click CreatorOrg12", "org ORG-SUP Best Supply");
			assertEquals("Best Supply", field.getText(), page);
		}
	}

	@Test
	void itemPagesHandOverToTheClassSpecificationUnlessThePairExists() throws Exception {
		start("examples/part.launch");
		// Columns: page, organisation link, organisation code, item type letter, session property
		// that receives the item attributes, and the label that attribute is stored under.
		String[][] pages = { { "SDMNewInternalItem", "ConsumerOrg4", "ORG-CONS", "I", "INTERNAL_ITEM_ATTR", "Consumer Organisation" },
				{ "SDMNewManufacturerItem", "Manufacturer4", "ORG-MFR", "M", "MANU_ITEM_ATTR", "Manufacturer" },
				{ "NewSupplierItem", "Supplier4", "ORG-SUP", "S", "SUPP_ITEM_ATTR", "Supplier" } };
		for (String[] p : pages) {
			run("open " + p[0], "type text0 X-9", "type text1 1", "click CreatorOrg3", "org ORG-INT Internal Engineering",
					"click " + p[1], "org " + p[2] + " Org", "click btnNext");
			assertEquals("SDMClsSpecification", top(), p[0]);
			assertEquals(p[3], session.getProperty("ITEM_TYPE"));
			// The attributes are kept in entry order; CDM_DESCRIPTION is empty because no
			// description was typed.
			assertEquals("[CDM_ITEM_ID=X-9, CDM_REVISION=1, CDM_DESCRIPTION=, CDM_ORGANIZATION=ORG-INT, " + p[5] + "=" + p[2] + "]",
					session.getProperty(p[4]).toString());
		}

		// PRT-1000, revision 1, from ORG-INT is already linked to ORG-CONS in the example data, so
		// Next is refused and the page stays on top.
		run("open SDMNewInternalItem", "type text0 PRT-1000", "type text1 1", "click CreatorOrg3", "org ORG-INT Internal Engineering",
				"click ConsumerOrg4", "org ORG-CONS Consumer Plant", "click btnNext");
		assertEquals("SDMNewInternalItem", top());
		assertEquals("ERROR: This internal item is already linked to this consumer organisation.", root().getStatusMessage());
	}

	/**
	 * With CES_EPM_PLUGINS set, Next records PRT-1000's promotion to both projects and starts
	 * exactly one workflow.
	 */
	@Test
	void promoteToProjectsRecordsTheProjectsAndStartsTheWorkflow() throws Exception {
		start("examples/part.launch");
		System.setProperty("CES_EPM_PLUGINS", "true");
		int started = SdmNciPlugin.getStartedWorkflows().size();
		run("open NCIPartToProjAttr", "click btnNext");
		assertEquals(List.of("Fast Car", "City Car"), portal.getServer().getPromotions().get("PRT-1000"));
		List<String> workflows = SdmNciPlugin.getStartedWorkflows();
		assertEquals(started + 1, workflows.size());
		assertTrue(workflows.get(started).startsWith("NCI_Part_Promote_To_Project (promotepartToProject, EMANAGER) for PLM-2000"));

		// made with the parent/name constructor, the dialog calls this portal's service
		start("examples/part.launch");
		// A dialog made with a null parent and called with null arguments still reaches the
		// service of the portal started just before it.
		new NCIPartToProjAttr(null, "promote").onNext(null, null, null);
		assertEquals(List.of("Fast Car", "City Car"), portal.getServer().getPromotions().get("PRT-1000"));
		// a promotion the service refuses is shown and starts no workflow
		WSRegisterManager.getRegisterManager(session).registerSessionToken("SDMAdapter", new SessionToken("ended"));
		// After an ended session token is registered for SDMAdapter, the service refuses the
		// promotion and the page shows its error.
		run("open NCIPartToProjAttr", "click btnNext");
		assertTrue(root().getStatusMessage().startsWith("ERROR: Unknown SDM session token"), root().getStatusMessage());
		// Started+2 counts the workflow from the first Next and the one from the onNext call; the
		// refused promotion adds none.
		assertEquals(started + 2, SdmNciPlugin.getStartedWorkflows().size());
	}

	/**
	 * Covers the mapping page: Add stays off until a bottom class is chosen, a type mismatch is
	 * refused, a row is removed, and Next hands the mapping over in the session.
	 */
	@Test
	void mapAttributesRefusingATypeMismatchAndRemovingARow() throws Exception {
		start("examples/part.launch");
		run("open NCIMapping");
		// Electronic Components' sub-class Resistors has not been chosen yet, so Add is refused.
		assertFalse(portal.execute("click btnAdd"), "Add stays off until a bottom class is chosen");
		// a mapping made for another class is dropped with its row when the class changes
		run("choose CategorySelector Supplemental Information > Electronic Components > Resistors", "choose lstEnoviaAttr Resistance",
				"choose lstSDMAttr Resistance", "click btnAdd");
		run("choose CategorySelector Supplemental Information > Fasteners", "choose lstEnoviaAttr Description",
				"choose lstSDMAttr Length", "click btnAdd");
		// The Resistors row was dropped when the class changed to Fasteners, and the
		// Description-to-Length pair is refused, which leaves the table empty.
		assertEquals("ERROR: The PLM attribute and the SDM attribute have different types.", root().getStatusMessage());
		CATTable table = (CATTable) child(root(), "frmNCIMapping", "tblMapping");
		assertEquals(0, table.getKeyModel().getRowCount());

		// Description stays selected, so the first Add maps Description to Material as row 0; the
		// second maps Resistance to Length as row 1. Removing row 0 leaves only Resistance to
		// Length.
		run("choose lstSDMAttr Material", "click btnAdd", "choose lstEnoviaAttr Resistance", "choose lstSDMAttr Length",
				"click btnAdd", "choose tblMapping 0", "toolbar tblMapping Remove");
		CATTableKeyModel rows = table.getKeyModel();
		// Columns are 0 PLM type, 1 PLM attribute and 2 SDM attribute.
		assertEquals(1, rows.getRowCount());
		assertEquals("Resistance", rows.getCellText(0, 1));
		assertEquals("Length", rows.getCellText(0, 2));

		run("click btnNext");
		assertEquals("CustomPartClsSpec", top());
		HashMap mapping = (HashMap) session.getProperty("CESENOVSDMMapping");
		// The handed-over map is keyed by the SDM attribute and holds the PLM attribute's V_ name.
		assertEquals("{Length=V_resistance}", mapping.toString());
		assertEquals("SS_FASTENER_INFO", session.getProperty("SELECTEDCLASSDBNAME"));
		// Opens prefilled with 4700 on the class page that follows Next.
		assertEquals("4700", ((CATTextField) child(root(), "frmCatSpecs", "lftFrame", "text3")).getText());
	}

	/**
	 * Goes from the mapping page to the class specification and submits there: a value that is not
	 * a whole number is refused, and nothing is created.
	 */
	@Test
	void standAloneClassSpecificationSubmitsThePart() throws Exception {
		start("examples/part.launch");
		System.setProperty("CES_EPM_PLUGINS", "true");
		int started = SdmNciPlugin.getStartedWorkflows().size();
		run("open NCIMapping", "choose CategorySelector Supplemental Information > Electronic Components > Resistors",
				"choose lstEnoviaAttr Resistance", "choose lstSDMAttr Resistance", "click btnAdd", "click btnNext",
				"type text2 4k7", "click btnSubmit");
		assertTrue(root().getStatusMessage().startsWith("ERROR: Resistance (SS_RESISTANCE) must be a whole number"));
		assertEquals(null, objectId("CDM_INTERNAL_ITEM", "PRT-2000"));
		// A refused submit creates no item and starts no workflow.
		assertEquals(started, SdmNciPlugin.getStartedWorkflows().size(), "no workflow for a failed submit");

		run("type text2 4700", "type text3 1%", "choose text4 YES", "click btnSubmit");
		assertEquals("pprObjectProperties", top());
		assertEquals(started + 1, SdmNciPlugin.getStartedWorkflows().size());
		String spec = objectId("SS_RESISTOR_INFO", "CDM_ID=PRT-2000");
		assertTrue(portal.getServer().listObjects("SS_RESISTOR_INFO").toString().contains("SS_RESISTANCE=4700 | SS_TOLERANCE=1% | SS_IS_ROHS=YES"));
		// The handed key joins the spec, internal item and consumer organisation ids with "|".
		assertEquals("SpecID=" + spec + "|II=" + objectId("CDM_INTERNAL_ITEM", "CDM_ITEM_ID=PRT-2000") + "|COrg="
				+ objectId("CDM_ORGANIZATION", "ORG-CONS"), handedKey());
		assertTrue(portal.getServer().listObjects("CDM_ITEM_TO_CONS_ORG").toString().contains("<PRT-2000, I, 1, ORG-INT> | CDM_CONSUMER_PTR=<ORG-CONS>"));
		assertTrue(portal.getServer().listObjects("SDM_ITEM_TO_PLM_ITEM").toString().contains("SDM_PLM_ITEM_ID=PLM-2000 | SDM_PLM_REV=A"));
	}

	/**
	 * The wizard's OK button is titled Next on its earlier steps and Submit on the last one.
	 */
	private String okTitle() {
		return ((CATDialogBox) root().getChild("dlgCustomPartPromote")).getOKTitle();
	}

	/**
	 * Walks the whole wizard: item and project step, then class and mapping, then the
	 * specification and submit.
	 */
	@Test
	void wizardTakesANewPartFromItsAttributesToASubmittedPart() throws Exception {
		start("examples/part.launch");
		System.setProperty("CES_EPM_PLUGINS", "true");
		int started = SdmNciPlugin.getStartedWorkflows().size();
		run("open CESCustomPartPromote");
		assertEquals("Next", okTitle());
		run("type lftFrame/text0 PRT-1000", "click ConsumerOrg4", "org ORG-CONS Consumer Plant", "type prjLftFrm/text4 B", "ok");
		// PRT-1000 already exists for this creator organisation, so the wizard stays on the item
		// and project step.
		assertEquals("ERROR: An SDM item with this item id and creator organisation already exists.", root().getStatusMessage());
		assertTrue(child(root(), "dlgCustomPartPromote", "CESCustomPartPromoteFrm", "NCIItemProjAttr").getVisibility());

		// Only the item id is retyped; the consumer organisation and the revision B typed earlier
		// are kept.
		run("type lftFrame/text0 PLM-2000", "ok");
		assertEquals("Next", okTitle());
		assertFalse(portal.execute("ok"), "OK stays off until a bottom class is chosen");
		run("choose CategorySelector Supplemental Information > Electronic Components > Resistors", "choose lstEnoviaAttr Resistance",
				"choose lstSDMAttr Resistance", "click btnAdd", "ok");
		assertEquals("Submit", okTitle());
		// The Resistance mapping fills text2 on the last step with 4700.
		assertEquals("4700", ((CATTextField) child(root(), "dlgCustomPartPromote", "CESCustomPartPromoteFrm", "CustomPartClsSpec",
				"frmCatSpecs", "lftFrame1", "text2")).getText());

		run("type lftFrame1/text2 4k7", "ok");
		assertTrue(root().getStatusMessage().startsWith("ERROR"), root().getStatusMessage());
		assertEquals(started, SdmNciPlugin.getStartedWorkflows().size(), "no workflow for a failed submit");
		run("type lftFrame1/text2 4700", "ok");
		assertEquals("pprObjectProperties", top());
		assertEquals(started + 1, SdmNciPlugin.getStartedWorkflows().size());
		String spec = objectId("SS_RESISTOR_INFO", "CDM_ID=PLM-2000");
		assertTrue(handedKey().startsWith("SpecID=" + spec + "|II=" + objectId("CDM_INTERNAL_ITEM", "CDM_ITEM_ID=PLM-2000")));
		// The PLM link carries revision B, as typed into prjLftFrm/text4.
		assertTrue(portal.getServer().listObjects("SDM_ITEM_TO_PLM_ITEM").toString()
				.contains("SDM_ITEM_PTR=<PLM-2000, I, 1, ORG-INT> | SDM_PLM_ITEM_ID=PLM-2000 | SDM_PLM_REV=B"));
	}

	/**
	 * With no part selected, the user types both the item id and the PLM id (prjLftFrm/text3), and
	 * the wizard still creates the internal item.
	 */
	@Test
	void wizardTakesAPartWhenNoPartIsSelected() throws Exception {
		start(null);
		run("open CESCustomPartPromote", "type lftFrame/text0 NEW-77", "click ConsumerOrg4", "org ORG-CONS Consumer Plant",
				"type prjLftFrm/text3 PLM-77", "ok", "choose CategorySelector Supplemental Information > Fasteners", "ok",
				"type lftFrame1/text2 Steel", "ok");
		assertEquals("pprObjectProperties", top());
		assertTrue(portal.getServer().listObjects("CDM_INTERNAL_ITEM").toString().contains("CDM_ITEM_ID=NEW-77"));
	}

	/**
	 * The launch file selects a part whose PLM id PLM-1000 already has SDM item PRT-1000 at
	 * revision 1.
	 */
	@Test
	void wizardTakesAnExistingPartToItsNextRevision(@TempDir Path dir) throws Exception {
		Path launch = dir.resolve("existing.launch");
		Files.writeString(launch, "part Part Number|V_ID|STRING_TYPE|PLM-1000\npart Project|V_project|STRING_TYPE|City Car\n"
				+ "ATTR_VAL SDM_PLM_ITEM_ID=PLM-1000\n");
		start(launch.toString());
		run("open CESCustomPartPromote");
		// The item fields sit five frames below the wizard dialog box.
		CATDialog item = child(root(), "dlgCustomPartPromote", "CESCustomPartPromoteFrm", "NCIItemProjAttr", "frmItemProjAttr", "frmItemAttr", "lftFrame");
		assertEquals("PRT-1000", ((CATTextField) item.getChild("text0")).getText());
		// The revision is offered one above the highest existing one: PRT-1000 is at revision 1,
		// so 2 is offered.
		assertEquals("2", ((CATTextField) item.getChild("text1")).getText());
		assertEquals("Consumer Plant", ((CATTextField) item.getChild("text4")).getText());

		run("type prjLftFrm/text4 B", "ok", "choose CategorySelector Supplemental Information > Fasteners", "ok",
				"type lftFrame1/text2 Steel", "ok");
		assertEquals("pprObjectProperties", top());
		List<String> links = portal.getServer().listObjects("SDM_ITEM_TO_PLM_ITEM");
		// Submitting revision 2 marks the revision 1 link as no longer current and adds a current
		// link for revision 2.
		assertTrue(links.get(0).contains("<PRT-1000, I, 1, ORG-INT>") && links.get(0).contains("ISCURRENTREVISION=NO"));
		assertTrue(links.get(1).contains("<PRT-1000, I, 2, ORG-INT>") && links.get(1).contains("ISCURRENTREVISION=YES"));
		assertTrue(portal.getServer().listObjects("CDM_ITEM_TO_CONS_ORG").toString().contains("<PRT-1000, I, 2, ORG-INT> | CDM_CONSUMER_PTR=<ORG-CONS>"));
		assertTrue(portal.getServer().listObjects("SS_FASTENER_INFO").toString().contains("SS_MATERIAL=Steel"));
	}
}
