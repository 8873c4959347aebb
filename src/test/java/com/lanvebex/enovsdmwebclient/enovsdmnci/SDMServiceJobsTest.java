/*
 * Calls NCIResultModel and NCIClientServices directly against the server that a ConsolePortal with
 * no launch file starts, and checks the results in that server's object listings. The insert and
 * map methods return false when the server accepts the call and true when it refuses, leaving the
 * reason in getEditMessage, while the check methods return true when they find a match. Two tests
 * register a service of their own through CATServiceManager to feed fixed or reindented replies.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.portal.ConsolePortal;
import com.lanvebex.sdmwebservices.ISDMWebServices;
import com.lanvebex.sdmwebservices.SDMWebServicesImpl;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMAttribute;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The module's calls of the SDM web service, against the SDM stand-in as the portal starts it. */
class SDMServiceJobsTest {
	private ConsolePortal portal;

	/**
	 * A fresh portal before each test means a code such as ORG-T that one test inserts is new
	 * again in the next.
	 */
	@BeforeEach
	void start() throws Exception {
		portal = new ConsolePortal(null);
	}

	/**
	 * Takes the arguments as name-value pairs; an odd count throws at the last name.
	 */
	static Vector values(String... namesAndValues) {
		Vector v = new Vector();
		for (int i = 0; i < namesAndValues.length; i += 2)
			v.add(new SDMNameValue(namesAndValues[i], namesAndValues[i + 1]));
		return v;
	}

	/**
	 * Matches on the id followed by a space, so X-1 does not match the line of X-10.
	 */
	private String object(String cls, String id) {
		return portal.getServer().listObjects(cls).stream().filter(l -> l.startsWith(id + " ")).findFirst().orElse(null);
	}

	/**
	 * BELONGSTOORGCODE is stored as CDM_BELONGS_TO_PTR; a repeated code, a missing CDM_NAME and an
	 * unknown parent code are each refused.
	 */
	@Test
	void insertedCompanyIsFoundByItsCodeAndADuplicateIsReported() {
		NCIResultModel model = new NCIResultModel();
		assertFalse(model.insertCompany(values("CDM_ORGANIZATION_CODE", "ORG-T", "CDM_NAME", "Test Org",
				"CDM_IS_SUPPLIER", "YES", "BELONGSTOORGCODE", "ORG-INT")));
		String id = model.getOrgobjId("ORG-T");
		assertTrue(object("CDM_ORGANIZATION", id).contains("CDM_IS_SUPPLIER=YES | SS_IS_CUSTOMER="));
		assertTrue(object("CDM_ORGANIZATION", id).contains("CDM_BELONGS_TO_PTR=<ORG-INT"));

		assertTrue(model.insertCompany(values("CDM_ORGANIZATION_CODE", "ORG-T", "CDM_NAME", "Again")));
		assertTrue(model.getEditMessage().startsWith("Duplicate primary key"), model.getEditMessage());
		assertTrue(model.insertCompany(values("CDM_ORGANIZATION_CODE", "ORG-U")));
		assertTrue(model.getEditMessage().contains("CDM_NAME"), model.getEditMessage());
		assertTrue(model.insertCompany(values("CDM_ORGANIZATION_CODE", "ORG-V", "CDM_NAME", "V", "BELONGSTOORGCODE", "ORG-NONE")));
		assertNull(model.getOrgobjId("ORG-NONE"));
	}

	/**
	 * PRT-1000 is linked only to ORG-CONS at first. For M and S, a new item is not linked until
	 * mapItemToOrg runs, and then the check finds it.
	 */
	@Test
	void itemToOrganisationCombinationIsFoundOnlyOnceLinked() {
		NCIClientServices services = new NCIClientServices();
		NCIResultModel model = new NCIResultModel();
		assertTrue(services.checkItemToOrgCombination(values("CDM_ITEM_ID", "PRT-1000", "CDM_REVISION", "1",
				"CDM_ORGANIZATION", "ORG-INT", "Consumer Organisation", "ORG-CONS"), "I"));
		assertFalse(services.checkItemToOrgCombination(values("CDM_ITEM_ID", "PRT-1000", "CDM_REVISION", "1",
				"CDM_ORGANIZATION", "ORG-INT", "Consumer Organisation", "ORG-SUP"), "I"));

		String[][] cases = { { "M", "Manufacturer", "ORG-MFR" }, { "S", "Supplier", "ORG-SUP" } };
		for (String[] c : cases) {
			Vector item = values("CDM_ITEM_ID", c[0] + "-1", "CDM_REVISION", "1", "CDM_ORGANIZATION", "ORG-INT", c[1], c[2]);
			assertFalse(model.insertItem(item, c[0], ""));
			assertFalse(services.checkItemToOrgCombination(item, c[0]));
			assertFalse(model.mapItemToOrg(c[0] + "-1", "1", c[0], c[2], "ORG-INT"), model.getEditMessage());
			assertTrue(services.checkItemToOrgCombination(item, c[0]));
		}
	}

	/**
	 * Inserts in dependency order: spec, item pointing to the spec, consumer link, then PLM link.
	 * An item whose spec id does not exist is refused, naming CDM_DEF_SPEC_PTR.
	 */
	@Test
	void submitChainStoresSpecItemAndLinksThatAreFoundAgain() {
		NCIResultModel model = new NCIResultModel();
		Vector spec = values("SS_RESISTANCE", "220", "SS_TOLERANCE", "1%", "SS_IS_ROHS", "YES");
		Vector item = values("CDM_ITEM_ID", "PRT-3000", "CDM_REVISION", "1", "CDM_DESCRIPTION", "Resistor",
				"CDM_ORGANIZATION", "ORG-INT", "Consumer Organisation", "ORG-CONS");
		Vector proj = values("SDM_PLM_ITEM_ID", "PLM-3000", "SDM_PLM_REV", "A", "SDM_DATE_LAST_MODIFIED", "Thu Dec 3 10:00:00 UTC 2026");

		assertFalse(model.insertSupplInfo(spec, "SS_RESISTOR_INFO", "SPEC-3000", "ORG-INT"));
		assertFalse(model.insertItem(item, "I", "SPEC-3000"));
		assertFalse(model.mapItemToConsumerOrg("PRT-3000", "I", "ORG-INT", "1", "ORG-CONS"));
		// Besides the item and revision, takes the project, the PLM values, a status and a domain,
		// which is stored as SDM_PLM_DOMAIN.
		assertFalse(model.mapItemToPLMItem("PRT-3000", "I", "ORG-INT", "1", "Fast Car", proj, "APPROVED", "host:1"));

		String itemId = model.getItemObjId("PRT-3000", "I", "ORG-INT", "1", "1");
		assertTrue(object("CDM_INTERNAL_ITEM", itemId).contains("CDM_DEF_SPEC_PTR=<SPEC-3000>"));
		assertTrue(object("CDM_ORGANIZATION", model.getOrgobjId("ORG-CONS")).contains("Consumer Plant"));
		assertTrue(object("SS_RESISTOR_INFO", model.getSupplInfoObjId("SPEC-3000", "ORG-INT", "SS_RESISTOR_INFO", "1")).contains("CDM_ID=SPEC-3000"));
		// Index 1 because the example data already holds PRT-1000's link at index 0.
		String link = portal.getServer().listObjects("SDM_ITEM_TO_PLM_ITEM").get(1);
		assertTrue(link.contains("SDM_ITEM_PTR=<PRT-3000, I, 1, ORG-INT>"), link);
		// The date value is stored reformatted as day.month.year.
		assertTrue(link.contains("SDM_PLM_DOMAIN=host:1") && link.contains("SDM_DATE_LAST_MODIFIED=3.12.2026"), link);
		assertTrue(link.contains("SDM_PLM_PROJ_DOMAIN=<DOM-ALL>") && link.contains("SDM_APPR_PROJ_DOMAIN=<@>"), link);

		// the same item again is refused at the item step
		assertTrue(model.insertSupplInfo(spec, "SS_RESISTOR_INFO", "SPEC-3000", "ORG-INT"));
		assertTrue(model.getEditMessage().startsWith("Duplicate primary key"));
		assertTrue(model.insertItem(item, "I", "SPEC-NONE"));
		assertTrue(model.getEditMessage().contains("CDM_DEF_SPEC_PTR"), model.getEditMessage());
		// a supplemental-info class that is not a bottom class takes no insert
		assertTrue(model.insertSupplInfo(values(), "SS_ELECTRONIC_INFO", "SPEC-3001", "ORG-INT"));
	}

	/**
	 * PLM-1000 maps to PRT-1000 at revision 1; PLM-2000 has no SDM item, so null.
	 */
	@Test
	void highestRevisionOfAnExistingPartAndItsRevisionChange() {
		NCIClientServices services = new NCIClientServices();
		Hashtable old = services.getSDMItemwithHighestRevision("PLM-1000");
		assertEquals("PRT-1000", old.get("itemId"));
		assertEquals("1", old.get("revision"));
		assertEquals("ORG-INT", old.get("creatorOrg"));
		assertEquals("Internal Engineering", old.get("creatorName"));
		assertEquals("ORG-CONS", old.get("consumerOrgid"));
		assertEquals("Consumer Plant", old.get("consumerOrgName"));
		assertNull(services.getSDMItemwithHighestRevision("PLM-2000"));

		// modifyoldSDMItem works from the old details put under olditemdetails, so they are stored
		// first; it then marks the old link as no longer current.
		CATSession.getCurrentSession().setProperty("olditemdetails", old);
		new NCIResultModel().modifyoldSDMItem("PRT-1000", "2", "ORG-INT");
		assertTrue(portal.getServer().listObjects("SDM_ITEM_TO_PLM_ITEM").get(0).contains("ISCURRENTREVISION=NO"));
	}

	/**
	 * The project list starts with ALL; an unknown project has no domain. Presence checks match
	 * the PLM id together with its revision, and the status check matches the item with its
	 * creator organisation.
	 */
	@Test
	void projectsDomainsAndPartLookups() {
		NCIClientServices services = new NCIClientServices();
		assertEquals(List.of("ALL", "Fast Car", "City Car"), services.getAllProjects());
		NCIResultModel model = new NCIResultModel();
		assertEquals("DOM-CITYCAR", model.getPLMDomainForProjects("City Car"));
		assertNull(model.getPLMDomainForProjects("Truck"));

		assertTrue(services.checkPLMItemPresence("PLM-1000", "A"));
		assertFalse(services.checkPLMItemPresence("PLM-1000", "B"));
		assertTrue(services.checkitemStatus("PRT-1000", "ORG-INT"));
		assertFalse(services.checkitemStatus("PRT-1000", "ORG-CONS"));

		Hashtable details = services.getPLMItemId("PLM-1000", "A", new CATLabel(null, "page"));
		assertTrue(object("CDM_INTERNAL_ITEM", (String) details.get("internalItemId")).contains("CDM_ITEM_ID=PRT-1000"));
		assertTrue(object("SS_RESISTOR_INFO", (String) details.get("suppleInfoObjId")).contains("PRT-1000-SPEC"));
		assertTrue(object("CDM_ORGANIZATION", (String) details.get("consumberOrgobj")).contains("ORG-CONS"));
		CATLabel page = new CATLabel(null, "page");
		// An unknown PLM id gives null and leaves an error on the label passed in.
		assertNull(services.getPLMItemId("PLM-9999", "A", page));
		assertTrue(page.getStatusMessage().startsWith("ERROR"), page.getStatusMessage());
	}

	@Test
	void categoryBrowserStateIsReadToItsClosingQuote() {
		// A one-element array lets the lambda see the reply that is swapped in later.
		String[] reply = { "<Response><SessionInfo State=\"12\"/></Response>" };
		CATServiceManager.getInstance().registerService(SDMWebServicesImpl.URN, (ISDMWebServices) (token, params) -> reply[0]);
		NCIResultModel model = new NCIResultModel();
		model.initCatBrowser();
		assertEquals("12", model.state);
		// a reply without a state keeps the one the model has
		reply[0] = "<Response><Alert iserror=\"true\"/></Response>";
		model.initCatBrowser();
		assertEquals("12", model.state);
	}

	@Test
	void indentedRepliesReadLikeCompactOnes() {
		SDMWebServicesImpl server = portal.getServer();
		CATServiceManager.getInstance().registerService(SDMWebServicesImpl.URN,
				(ISDMWebServices) (token, params) -> server.executeCommand(token, params).replaceAll(">(?=<[^/])", ">\n  "));
		NCIResultModel model = new NCIResultModel();
		// Six class properties and three create attributes, the same counts as compact replies
		// give.
		assertEquals(6, model.getClsProperties("SS_RESISTOR_INFO", "DETAIL").size());
		assertEquals(3, model.parseItemAttr(model.getInternalItemAttr()).size());
		assertFalse(model.insertCompany(values("CDM_ORGANIZATION_CODE", "ORG-T", "CDM_NAME", "Test Org")));
		assertTrue(model.insertCompany(values("CDM_ORGANIZATION_CODE", "ORG-T", "CDM_NAME", "Again")));
		assertTrue(model.getEditMessage().startsWith("Duplicate primary key"), model.getEditMessage());
		Hashtable details = new NCIClientServices().getPLMItemId("PLM-1000", "A", new CATLabel(null, "page"));
		assertTrue(object("SS_RESISTOR_INFO", (String) details.get("suppleInfoObjId")).contains("PRT-1000-SPEC"));
		assertTrue(object("CDM_ORGANIZATION", (String) details.get("consumberOrgobj")).contains("ORG-CONS"));
	}

	/**
	 * Resistors is a bottom class stored as SS_RESISTOR_INFO; its parent is not a bottom class,
	 * and an unknown label gives null.
	 */
	@Test
	void classTreeAttributesAndCreatePage() {
		NCIResultModel model = new NCIResultModel();
		SDMDBObject resistors = model.getSelectedClsAttributes("Resistors");
		assertEquals("SS_RESISTOR_INFO", resistors.getDBName());
		assertTrue(resistors.getIsBottomCls());
		assertFalse(model.getSelectedClsAttributes("Electronic Components").getIsBottomCls());
		assertNull(model.getSelectedClsAttributes("No Such Class"));

		Vector attrs = model.getClsProperties("SS_RESISTOR_INFO", "DETAIL");
		SDMAttribute id = (SDMAttribute) attrs.get(0);
		SDMAttribute creatorCode = (SDMAttribute) attrs.get(1);
		assertEquals("CDM_ID", id.getDBName());
		assertEquals("true", id.getIsPrimaryKey());
		assertEquals("Creator-Code", creatorCode.getLabel());
		// Creator-Code is reached through a pointer, so it is not a top-level attribute.
		assertFalse(creatorCode.getIsTopLevel());
		assertEquals("Boolean", ((SDMAttribute) attrs.get(4)).getLoagicalType());
		assertEquals(6, attrs.size());

		Vector create = model.parseItemAttr(model.getInternalItemAttr());
		// The create page gives the item attributes in page order, and only the item id is a
		// primary key.
		assertEquals(List.of("CDM_ITEM_ID", "CDM_REVISION", "CDM_DESCRIPTION"),
				create.stream().map(a -> ((SDMAttribute) a).getDBName()).toList());
		assertEquals("true", ((SDMAttribute) create.get(0)).getIsPrimaryKey());
		assertEquals("false", ((SDMAttribute) create.get(2)).getIsPrimaryKey());
	}
}
