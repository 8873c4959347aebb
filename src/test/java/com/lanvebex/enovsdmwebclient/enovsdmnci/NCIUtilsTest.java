/*
 * Checks NCIUtils' alias lookups over SDM replies whose XDProperty elements nest under pointer
 * properties, reading the session State with its default, and escapeString.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/** The alias lookups and the state read over SDM replies, and the search-value escaping. */
class NCIUtilsTest {
	private final NCIUtils utils = new NCIUtils();

	/**
	 * CDM_ITEM_ID appears at the top level and under CDM_ITEM_PTR; CDM_ORGANIZATION_CODE appears
	 * under CDM_CREATOR_PTR and again under CDM_ITEM_PTR to CDM_CREATOR_PTR. Nested elements carry
	 * topPointerAlias, the alias of their top-level pointer.
	 */
	private static final String PAGE = "<R><SessionInfo State=\"7\"/><XDItem>"
			+ "<XDProperty dbname=\"CDM_ITEM_ID\" alias=\"top\"/>"
			+ "<XDProperty dbname=\"CDM_CREATOR_PTR\" alias=\"ptr\">"
			+ "<XDProperty dbname=\"CDM_ORGANIZATION_CODE\" alias=\"code\" topPointerAlias=\"ptr\"/></XDProperty>"
			+ "<XDProperty dbname=\"CDM_ITEM_PTR\" alias=\"item\">"
			+ "<XDProperty dbname=\"CDM_ITEM_ID\" alias=\"nested\" topPointerAlias=\"item\"/>"
			+ "<XDProperty dbname=\"CDM_CREATOR_PTR\" alias=\"item.ptr\" topPointerAlias=\"item\">"
			+ "<XDProperty dbname=\"CDM_ORGANIZATION_CODE\" alias=\"item.code\" topPointerAlias=\"item\"/></XDProperty>"
			+ "</XDProperty></XDItem></R>";

	@Test
	void aliasLookupsByLevel() throws Exception {
		Document doc = SDMWebServiceUtil.parseXml(PAGE);
		// any depth: the last match wins
		assertEquals("nested", utils.getAliasForADBLabel(doc, "CDM_ITEM_ID", "XDProperty"));
		// first level skips elements that carry a top pointer
		assertEquals("top", utils.getAliasForADBLabelInFirstLevel(doc, "CDM_ITEM_ID", "XDProperty"));
		// Only the code directly under a top-level CDM_CREATOR_PTR qualifies, so the answer is
		// code.
		assertEquals("code", utils.getAliasForADBLabelInSecondLevel(doc, "CDM_ORGANIZATION_CODE", "CDM_CREATOR_PTR", "XDProperty"));
		// With a pointer given, the last match at any depth wins, so the answer is item.code.
		assertEquals("item.code", utils.getAliasForADBLabel(doc, "CDM_ORGANIZATION_CODE", "CDM_CREATOR_PTR", "XDProperty"));
		assertEquals("item.code", utils.getAliasForADBLabelForDoublePointer(doc, "CDM_ORGANIZATION_CODE", "CDM_ITEM_PTR", "CDM_CREATOR_PTR", "XDProperty"));
		// An unknown label gives an empty string, not null.
		assertEquals("", utils.getAliasForADBLabelInFirstLevel(doc, "CDM_REVISION", "XDProperty"));
	}

	@Test
	void indentedRepliesAndAPointerToItsOwnClass() throws Exception {
		// Indentation adds whitespace text nodes between the elements; every lookup must still
		// give the compact reply's answer.
		Document doc = SDMWebServiceUtil.parseXml(PAGE.replace("><", ">\n  <"));
		assertEquals("code", utils.getAliasForADBLabelInSecondLevel(doc, "CDM_ORGANIZATION_CODE", "CDM_CREATOR_PTR", "XDProperty"));
		assertEquals("item.code", utils.getAliasForADBLabel(doc, "CDM_ORGANIZATION_CODE", "CDM_CREATOR_PTR", "XDProperty"));
		assertEquals("item.code", utils.getAliasForADBLabelForDoublePointer(doc, "CDM_ORGANIZATION_CODE", "CDM_ITEM_PTR", "CDM_CREATOR_PTR", "XDProperty"));

		// an organisation's parent organisation points to its own parent in turn
		Document org = SDMWebServiceUtil.parseXml("<R><XDItem><XDProperty dbname=\"CDM_CREATOR_PTR\" alias=\"c\">"
				+ "<XDProperty dbname=\"CDM_BELONGS_TO_PTR\" alias=\"c.b\" topPointerAlias=\"c\">"
				+ "<XDProperty dbname=\"CDM_ORGANIZATION_CODE\" alias=\"c.b.code\" topPointerAlias=\"c\"/>"
				+ "<XDProperty dbname=\"CDM_BELONGS_TO_PTR\" alias=\"c.b.b\" topPointerAlias=\"c\">"
				+ "<XDProperty dbname=\"CDM_ORGANIZATION_CODE\" alias=\"c.b.b.code\" topPointerAlias=\"c\"/></XDProperty>"
				+ "</XDProperty></XDProperty></XDItem></R>");
		// CDM_BELONGS_TO_PTR nests in itself, and the code taken is the first one, directly under
		// c.b, not c.b.b.code.
		assertEquals("c.b.code", utils.getAliasForADBLabelForDoublePointer(org, "CDM_ORGANIZATION_CODE", "CDM_CREATOR_PTR", "CDM_BELONGS_TO_PTR", "XDProperty"));
	}

	@Test
	void sessionStateIsReadOrDefaults() throws Exception {
		// State is read from SessionInfo; a reply without one gives 1.
		assertEquals("7", utils.getSession(SDMWebServiceUtil.parseXml(PAGE)));
		assertEquals("1", utils.getSession(SDMWebServiceUtil.parseXml("<R/>")));
	}

	@Test
	void escapeStringPutsABackslashBeforeSearchCharacters() {
		// A backslash goes before each of ( ) & | $ @ * ! " [ ] { }, and < > become \&lt; \&gt;; a
		// backslash in the input is left as is.
		assertEquals("a\\(b\\)\\&gt;c", NCIUtils.escapeString("a(b)>c"));
		assertEquals("\\&lt;\\&\\|\\$\\@\\*\\!\\\"\\[\\]\\{\\}x\\y", NCIUtils.escapeString("<&|$@*!\"[]{}x\\y"));
	}
}
