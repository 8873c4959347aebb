/*
 * Answers lookup questions about items, organizations and projects by sending parameter arrays to
 * ISDMWebServices.executeCommand with one session token, parsing each XML reply and inspecting its
 * Row or named tag elements. Most lookups first load a power search page with EVENT "load", take
 * the STATE value from that reply through nciUtils.getSession, and pass it to the search and
 * initializefrompowersearch commands that follow, so the server continues the same search context.
 * getItemDetails reuses the session's own STATE property instead. Search parameter names are built
 * from field aliases that nciUtils resolves out of page model documents. getPLMItemId chains into
 * getItemDetails, which calls getConsumerOrgDetails, and all three fill or feed one Hashtable.
 * Exceptions inside each try block are traced and turned into false or null.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.Message;
import com.lanvebex.sdmwebservices.ISDMWebServices;
import com.lanvebex.sdmwebservices.types.Parameter;
import com.dassault_systems.ENOVSDMWebClient.adapter.result.SDMResultModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Client for the NCI flow over SDM web service commands. Each lookup drives the server through a
 * sequence of page and EVENT commands and reads the XML reply. The service, token and session are
 * those of the current session when the instance is constructed.
 */
public class NCIClientServices extends SDMResultModel {

	// trace
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	// session info
	public String state;
	/**
	 * The current session when the instance is constructed.
	 */
	public CATSession _session;

	// class and service objects
	private ISDMWebServices sdmservices;
	/**
	 * Passed as the first argument of every executeCommand call in this class. It is fetched once
	 * in the constructor, so all lookups on one instance share it.
	 */
	private SessionToken sdmSessionToken;
	public static String startCls;
	private String editMessage;
	/**
	 * Assigned only in getPLMItemId, from the dialog's session, when a search finds no row and a
	 * status message has to be shown.
	 */
	private CATMessageCatalog messageCatalog;
	/**
	 * Resolves field aliases from page model documents and extracts the STATE value from a power
	 * search reply.
	 */
	private NCIUtils nciUtils = new NCIUtils();
	/**
	 * Supplies the edit page model document for a class name. The aliases used in search parameter
	 * names are read from it.
	 */
	private NCIResultModel nciresult_model = new NCIResultModel();
	
	/**
	 * Needs a current CATSession with a session token registered under "SDMAdapter". The service
	 * and token found here belong to this instance.
	 */
	public NCIClientServices() {
		trace.traceText("Constructor:: Creating NCIResult Model object");
		_session = CATSession.getCurrentSession();
		// The cast throws ClassCastException if the session property holds something other than a
		// String.
		state = (String) (_session.getProperty("STATE"));
		trace.traceText("state::" + state);
		// The service is located by its URN and cast to ISDMWebServices. All server commands in
		// this class go through this one object.
		sdmservices = (ISDMWebServices) CATServiceManager.getInstance()
				.findService(
						"urn:com:lanvebex:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
		// The register manager belongs to the session captured above, so the token is tied to that
		// session rather than to whichever session is current at call time.
		WSRegisterManager wSRegisterManager = WSRegisterManager
				.getRegisterManager(_session);
		sdmSessionToken = wSRegisterManager
				.getSessionToken("SDMAdapter");
	}

	/*****************************************************************************
	 * Description : This method will verify whether combination item to
	 * supplier/mf organization entered through item search dialog is already
	 * existing or not
	 * 
	 * @param values
	 *            values from the search item dialog
	 * @param dbname
	 *            item type: "M" for manufacturer, "I" for consumer, otherwise supplier
	 * @return boolean true or not
	 ******************************************************************************/
	public boolean checkItemToOrgCombination(Vector values,
			String dbname) {

		trace.traceText("inside checkItemOrgCombination");
		// Chooses the link class from dbname. "M" gives CDM_MI_TO_MFR_ORG, "I" gives
		// CDM_ITEM_TO_CONS_ORG, and any other value keeps the supplier class. A null dbname throws
		// NullPointerException here, before the try block, so it reaches the caller.
		String itemToOrgClass = "CDM_SI_TO_SUPP_ORG";
		if (dbname.equals("M")) {
			itemToOrgClass = "CDM_MI_TO_MFR_ORG";
		} else if (dbname.equals("I")) {
			itemToOrgClass = "CDM_ITEM_TO_CONS_ORG";
		}

		// The edit page model of the chosen link class is the source of every alias below. Each
		// alias becomes part of a "ResultsComponent_s_" parameter name in the final search.
		Document xmlDoc = nciresult_model.getEditpageModel(itemToOrgClass, null);
		String orgHeaderName = "Supplier";
		// The supplier aliases are resolved first as defaults. Item fields go through CDM_SI_PTR,
		// the creator's organization code goes two pointers deep, and the other side's code goes
		// through CDM_SUPPLIER_PTR.
		String itemIdAlias = nciUtils.getAliasForADBLabelInSecondLevel(
				xmlDoc, "CDM_ITEM_ID", "CDM_SI_PTR", "XDProperty");
		String itemTypeAlias = nciUtils.getAliasForADBLabelInSecondLevel(
				xmlDoc, "CDM_ITEM_TYPE", "CDM_SI_PTR", "XDProperty");
		String orgCodeAlias = nciUtils.getAliasForADBLabelForDoublePointer(xmlDoc,
				"CDM_ORGANIZATION_CODE", "CDM_SI_PTR", "CDM_CREATOR_PTR",
				"XDProperty");
		String revisionIdAlias = nciUtils.getAliasForADBLabelInSecondLevel(xmlDoc,
				"CDM_REVISION", "CDM_SI_PTR", "XDProperty");
		String otherOrgCodeAlias = nciUtils.getAliasForADBLabelInSecondLevel(xmlDoc,
				"CDM_ORGANIZATION_CODE", "CDM_SUPPLIER_PTR", "XDProperty");
		// For "M" and "I" all five aliases are resolved again through that type's own pointers,
		// replacing the supplier values. orgHeaderName changes as well, because it is the dialog
		// label used to pick the organization name value.
		if (dbname.equals("M")) {
			orgHeaderName = "Manufacturer";
			itemIdAlias = nciUtils.getAliasForADBLabelInSecondLevel(xmlDoc,
					"CDM_ITEM_ID", "CDM_MI_PTR", "XDProperty");
			itemTypeAlias = nciUtils.getAliasForADBLabelInSecondLevel(xmlDoc,
					"CDM_ITEM_TYPE", "CDM_MI_PTR", "XDProperty");
			orgCodeAlias = nciUtils.getAliasForADBLabelForDoublePointer(xmlDoc,
					"CDM_ORGANIZATION_CODE", "CDM_MI_PTR", "CDM_CREATOR_PTR",
					"XDProperty");
			revisionIdAlias = nciUtils.getAliasForADBLabelInSecondLevel(xmlDoc,
					"CDM_REVISION", "CDM_MI_PTR", "XDProperty");
			otherOrgCodeAlias = nciUtils.getAliasForADBLabelInSecondLevel(xmlDoc,
					"CDM_ORGANIZATION_CODE", "CDM_MANUFACTURER_PTR", "XDProperty");
		} else if (dbname.equals("I")) {
			orgHeaderName = "Consumer Organisation";
			itemIdAlias = nciUtils.getAliasForADBLabelInSecondLevel(xmlDoc,
					"CDM_ITEM_ID", "CDM_ITEM_PTR", "XDProperty");
			itemTypeAlias = nciUtils.getAliasForADBLabelInSecondLevel(xmlDoc,
					"CDM_ITEM_TYPE", "CDM_ITEM_PTR", "XDProperty");
			orgCodeAlias = nciUtils.getAliasForADBLabelForDoublePointer(xmlDoc,
					"CDM_ORGANIZATION_CODE", "CDM_ITEM_PTR", "CDM_CREATOR_PTR",
					"XDProperty");
			revisionIdAlias = nciUtils.getAliasForADBLabelInSecondLevel(xmlDoc,
					"CDM_REVISION", "CDM_ITEM_PTR", "XDProperty");
			otherOrgCodeAlias = nciUtils.getAliasForADBLabelInSecondLevel(xmlDoc,
					"CDM_ORGANIZATION_CODE", "CDM_CONSUMER_PTR", "XDProperty");
		}

		// Any field not found in the dialog values stays an empty string and is sent as such in
		// the final search.
		String itemIdVal = "";
		String orgCodeVal = "";
		String orgNameVal = "";
		String revisionValue = "";
		// Entries are matched by name, and a later duplicate overwrites an earlier one. The loop
		// runs outside the try block, so a null name or an element that is not an SDMNameValue
		// throws to the caller. Example: the name "Manufacturer" fills orgNameVal only when dbname
		// is "M".
		for (int i = 0; i < values.size(); i++) {
			SDMNameValue nameValue = (SDMNameValue) values.elementAt(i);
			String alias = nameValue.getName();
			String value = nameValue.getValue();
			trace.traceText("alias --->" + alias + "   value --> " + value);
			if (alias.equals("CDM_ITEM_ID")) {
				itemIdVal = value;
			} else if (alias.equals("CDM_ORGANIZATION")) {
				orgCodeVal = value;
			} else if (alias.equals("CDM_REVISION")) {
				revisionValue = value;
			} else if (alias.equals(orgHeaderName)) {
				orgNameVal = value;
			}
		}
		// power search
		try {
			// Step one loads the power search page for the link class. Its reply carries the STATE
			// value that ties the next three commands together.
			Parameter[] searchParams = new Parameter[4];
			searchParams[0] = new Parameter("page","PowerSearchPage");
			searchParams[1] = new Parameter("EVENT","load");
			searchParams[2] = new Parameter("CLS_NAME", itemToOrgClass);
			searchParams[3] = new Parameter("invokerPagepage",
					"CategoryBrowserPage");
			String results = sdmservices.executeCommand(sdmSessionToken,
					searchParams);
			trace.traceText("after calling powersearch result::" + results);
			Document document = SDMWebServiceUtil.parseXml(results);
			// The extracted STATE is sent with steps two, three and four. Without it the server
			// would not continue this search context.
			String session = nciUtils.getSession(document);
			trace.traceText("STATE-->" + session);

			// search
			Parameter[] searchParams1 = new Parameter[4];
			// Step two runs the power search without criteria. Its reply is only traced.
			searchParams1[0] = new Parameter("STATE", session);
			searchParams1[1] = new Parameter(
					"PowerSearchComponent_EVENT", "search");
			searchParams1[2] = new Parameter(
					"PowerSearchComponent_CLS_NAME", itemToOrgClass);
			searchParams1[3] = new Parameter("page", "PowerSearchPage");
			String searchRes = sdmservices.executeCommand(sdmSessionToken,
					searchParams1);
			trace.traceText("after calling search result::" + searchRes);

			// initializefrompowersearch
			Parameter[] searchParams2 = new Parameter[5];
			// Step three moves the search into ResultsPage through initializefrompowersearch,
			// which the results component search in step four works on.
			searchParams2[0] = new Parameter("STATE", session);
			searchParams2[1] = new Parameter("invokedComponent",
					"PowerSearchComponent");
			searchParams2[2] = new Parameter("page", "ResultsPage");
			searchParams2[3] = new Parameter("invokerPage", "PowerSearchPage");
			searchParams2[4] = new Parameter("EVENT",
					"initializefrompowersearch");
			String initialResult = sdmservices.executeCommand(sdmSessionToken,
					searchParams2);
			trace.traceText("after calling search result in item class::"
					+ initialResult);

			// Item class search on result
			Parameter[] searchParams3 = new Parameter[10];
			// Step four searches within the results using the dialog criteria. Each name is the
			// prefix plus an alias; for example, an alias "a1" gives "ResultsComponent_s_a1". Only
			// the item id is escaped, and the item type criterion is dbname itself.
			searchParams3[0] = new Parameter("STATE", session);
			searchParams3[1] = new Parameter("invokedComponent",
					"ResultsComponent");
			searchParams3[2] = new Parameter("page", "ResultsPage");
			searchParams3[3] = new Parameter("ResultsComponent_EVENT", "search");
			searchParams3[4] = new Parameter("ResultsComponent_s_"
					+ otherOrgCodeAlias, orgNameVal);
			searchParams3[5] = new Parameter("ResultsComponent_CLS_DBNAME",
					itemToOrgClass);
			searchParams3[6] = new Parameter("ResultsComponent_s_" + orgCodeAlias,
					orgCodeVal);
			searchParams3[7] = new Parameter("ResultsComponent_s_" + itemTypeAlias,
					dbname);
			searchParams3[8] = new Parameter("ResultsComponent_s_" + itemIdAlias,
					NCIUtils.escapeString(itemIdVal));
			searchParams3[9] = new Parameter("ResultsComponent_s_"
					+ revisionIdAlias, revisionValue);

			String result = sdmservices.executeCommand(sdmSessionToken,
					searchParams3);
			trace.traceText("after calling searchonresult in item class::"
					+ result);

			// Existence is decided only by whether at least one Row element appears anywhere under
			// the root, since getElementsByTagName searches all descendants.
			Document doc = SDMWebServiceUtil.parseXml(result);
			Element root = doc.getDocumentElement();
			if (root != null) {
				trace.traceText("root is not null ");
				NodeList lst = root.getElementsByTagName("Row");
				if (lst != null) {
					trace.traceText("lst is not null " + lst.getLength());
					if (lst.getLength() > 0) {
						return true;
					}
				}
			}
		} 
		catch (Exception e) {
			// A failure in any step or in parsing falls through to false. The caller therefore
			// cannot tell a failed lookup from a missing combination.
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}
		return false;
	}


	
	/*****************************************************************************
	 * Description : Fetches the names of all projects
	 * 
	 * @return Vector of project names, or null on error
	 ******************************************************************************/
	public Vector getAllProjects() {
		// An empty vector is returned when the reply has no PROJECT elements. null is returned
		// only after an exception.
		Vector projects = new Vector();
		try {

			// A single command is enough here, so no STATE value is needed.
			Parameter params[] = new Parameter[2];
			params[0] = new Parameter("page", "SDMProjectPage");
			params[1] = new Parameter("EVENT", "allProjects");
			String result = sdmservices.executeCommand(sdmSessionToken, params);
			trace
					.traceText("after calling allProjects result::" + result);

			Document doc = SDMWebServiceUtil.parseXml(result);
			Element root = doc.getDocumentElement();
			if (root != null) {
				trace.traceText("root is not null ");
				// Each PROJECT element's first child holds the name, and names are added in
				// document order with duplicates kept. An element with no child throws
				// NullPointerException, which the catch turns into null for the whole call.
				NodeList lst = root.getElementsByTagName("PROJECT");
				if (lst != null) {
					trace.traceText("lst is not null " + lst.getLength());
					if (lst.getLength() > 0) {
						for (int i = 0; i < lst.getLength(); i++) {
							Node node = lst.item(i);
							if (node != null) {
								trace.traceText("node is not null "
												+ node);
								String project = 
									node.getFirstChild().getNodeValue();
								trace.traceText("project--> "
												+ project);
								projects.add(project);
							}
						} // end of for loop
					}// end of if
				} // end of lst null check
			}// end of root if
		} 
		catch (Exception e) {
			trace.traceText("Exception in getting all projects");
			e.printStackTrace();
			// Returning null here discards any names already collected.
			return null;
		}
		return projects;
	}

	/*****************************************************************************
	 * Description : Fetches the details of the SDM item with the highest
	 * revision for the given PLM item
	 * 
	 * @param plmItemId
	 *            id of the PLM item
	 * @return Hashtable of item details, or null if none found
	 ******************************************************************************/
	public Hashtable getSDMItemwithHighestRevision(String plmItemId
			) {
		Hashtable hashTable = new Hashtable();
		trace.traceText("inside getSDMItemwithHighestRevision");

		try {
			// One command on SDMNCIPage has the server pick the highest revision for the PLM item
			// id. The client only reads tags from the reply.
			Parameter[] searchParams = new Parameter[3];
			searchParams[0] = new Parameter("page","SDMNCIPage");
			searchParams[1] = new Parameter("EVENT","SDMItemWithHighestRevision");
			// putting the values
			searchParams[2] = new Parameter("PLMITEMID", plmItemId);
		
			// end of putting values
			String results = sdmservices.executeCommand(sdmSessionToken,
					searchParams);
			trace.traceText("after calling powersearch result::" + results);
			Document document = SDMWebServiceUtil.parseXml(results);
			
			// numberofRows stays 0 when NUMBEROFITEMS is missing, empty or not numeric, and that
			// leads to a null return. For example "0" gives null, "abc" is traced and gives null,
			// and "2" goes on to read the detail tags.
			int numberofRows=0;
			String itemId=null;
			String revision=null;
			String creatorOrg=null;
			Element  root=document.getDocumentElement();
			if(root!=null){
				trace.traceText("root is not null ");
				NodeList lst=root.getElementsByTagName("NUMBEROFITEMS");
				if(lst!=null){
					trace.traceText("lst is not null "+lst.getLength());
					if(lst.getLength()>0){
						// Only the first occurrence of each tag is read, here and for every tag
						// below.
						Element  ele=(Element)lst.item(0);
						if(ele!=null){
							String value=ele.getFirstChild().getNodeValue();
							try{
								 numberofRows=Integer.parseInt(value);
				    		}catch(NumberFormatException expp){
				    			trace.traceText("numberofRows is not a number ");
				    		}
				    		if(numberofRows>0){
								// Each detail tag is read the same way, and a missing tag leaves
								// its variable null.
								lst=root.getElementsByTagName("itemid");
								if(lst!=null){
									trace.traceText("lst is not null "+lst.getLength());
									if(lst.getLength()>0){
										ele=(Element)lst.item(0);
										if(ele!=null){
											itemId=ele.getFirstChild().getNodeValue();
										}
									}
								}
								lst=root.getElementsByTagName("revision");
								if(lst!=null){
									trace.traceText("lst is not null "+lst.getLength());
									if(lst.getLength()>0){
										ele=(Element)lst.item(0);
										if(ele!=null){
											revision=ele.getFirstChild().getNodeValue();
										}
									}
								} 
								
								lst=root.getElementsByTagName("orgid");
								if(lst!=null){
									trace.traceText("lst is not null "+lst.getLength());
									if(lst.getLength()>0){
										ele=(Element)lst.item(0);
										if(ele!=null){
											creatorOrg=ele.getFirstChild().getNodeValue();
										}
									}
								}
								String creatorName=null;
								String consumerOrgName=null;
								String consumerOrgid =null;
								lst=root.getElementsByTagName("orgName");
								if(lst!=null){
									trace.traceText("lst is not null "+lst.getLength());
									if(lst.getLength()>0){
										ele=(Element)lst.item(0);
										if(ele!=null){
											creatorName=ele.getFirstChild().getNodeValue();
										}
									}
								}
								lst=root.getElementsByTagName("consumerOrgName");
								if(lst!=null){
									trace.traceText("lst is not null "+lst.getLength());
									if(lst.getLength()>0){
										ele=(Element)lst.item(0);
										if(ele!=null){
											consumerOrgName=ele.getFirstChild().getNodeValue();
										}
									}
								}
								lst=root.getElementsByTagName("consumerOrgid");
								if(lst!=null){
									trace.traceText("lst is not null "+lst.getLength());
									if(lst.getLength()>0){
										ele=(Element)lst.item(0);
										if(ele!=null){
											consumerOrgid=ele.getFirstChild().getNodeValue();
										}
									}
								}
								
								trace.traceText(" itemId :"+itemId);
								trace.traceText(" creatorOrg :"+creatorOrg);
								trace.traceText(" creatorName :"+creatorName);
								trace.traceText(" revision :"+revision);
								trace.traceText(" consumerOrgName :"+consumerOrgName);
								trace.traceText(" consumerOrgid :"+consumerOrgid);
								// Hashtable rejects null values, so a missing tag makes put throw.
								// The exception is caught below and the method returns null
								// instead of a partial table. The consumer organisation is
								// optional and is left out of the table when its tag is missing.
								hashTable.put("itemId", itemId);
								hashTable.put("creatorOrg", creatorOrg);
								hashTable.put("creatorName", creatorName);
								hashTable.put("revision",revision);	
								if (consumerOrgName != null)
									hashTable.put("consumerOrgName", consumerOrgName);
								if (consumerOrgid != null)
									hashTable.put("consumerOrgid", consumerOrgid);	
								// This is the only path that returns a table. Every other path
								// falls through to null.
								return hashTable;
								
				    		}
						}
					}
				}
			}
			
		} catch (Exception e) {
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}
		// Reached when there is no root, no NUMBEROFITEMS tag, a count of zero or less, or an
		// exception.
		return null;
	}
	/**
	 * Checks whether an internal item with the given id exists for the
	 * given creator organization.
	 * 
	 * @param itemId
	 * @param creatorOrg
	 * @return true if a matching internal item is found
	 */
	boolean checkitemStatus(String itemId, String creatorOrg) {
		// Searches the internal item class through the DEFAULT form.
		String itemClass = "CDM_INTERNAL_ITEM";
		String formName = "DEFAULT";

		// power search
		try {
			// The load step also names the form. Its reply supplies STATE for the search and init
			// steps.
			Parameter[] searchParams = new Parameter[5];
			searchParams[0] = new Parameter("page","PowerSearchPage");
			searchParams[1] = new Parameter("EVENT","load");
			searchParams[2] = new Parameter("CLS_NAME", itemClass);
			searchParams[3] = new Parameter("FORM_NAME", formName);
			searchParams[4] = new Parameter("invokerPagepage",
			"CategoryBrowserPage");
			String results = sdmservices.executeCommand(sdmSessionToken,
					searchParams);
			trace.traceText("after calling powersearch result::" + results);
			Document document = SDMWebServiceUtil.parseXml(results);
			String session = nciUtils.getSession(document);
			trace.traceText("STATE-->" + session);
			
			// Item id and item type are first-level fields of the internal item. The organization
			// code is reached through the creator pointer.
			Document xmlDoc = nciresult_model.getEditpageModel(itemClass, null);
			String itemIdAlias = nciUtils.getAliasForADBLabelInFirstLevel(xmlDoc, "CDM_ITEM_ID", "XDProperty");
			String itemTypeAlias= nciUtils.getAliasForADBLabelInFirstLevel(xmlDoc, "CDM_ITEM_TYPE", "XDProperty");
			String orgAlias=nciUtils.getAliasForADBLabelInSecondLevel(xmlDoc, "CDM_ORGANIZATION_CODE", "CDM_CREATOR_PTR", "XDProperty");
			
			//psearch
			Parameter[] seaParam = new Parameter[9];
			// The criteria are the escaped item id, the fixed item type "I" and the creator
			// organization code as given.
			seaParam[0] = new Parameter("STATE", session);
			seaParam[1] = new Parameter("PowerSearchComponent_EVENT", "search");
			seaParam[2] = new Parameter("PowerSearchComponent_CLS_NAME", itemClass);
			seaParam[3] = new Parameter("page", "PowerSearchPage");
			seaParam[4] = new Parameter("invokedComponent", "PowerSearchComponent");
			seaParam[5] = new Parameter("TARGET_PAGE", "PowerSearchPage");
			seaParam[6] = new Parameter("PowerSearchComponent_s_"+itemIdAlias, 
					NCIUtils.escapeString(itemId));
			
			seaParam[7] = new Parameter("PowerSearchComponent_s_"+itemTypeAlias, 
					"I");
			seaParam[8] = new Parameter("PowerSearchComponent_s_"+orgAlias, creatorOrg);
			
			String searchResult = sdmservices.executeCommand(sdmSessionToken,
					seaParam);
			trace.traceText("after calling search in item class::" + searchResult);
			
			//init
			Parameter[] seaParam1 = new Parameter[5];
			// The reply of this init step, not that of the search step, is the one parsed for
			// rows.
			seaParam1[0] = new Parameter("STATE", session);
			seaParam1[1] = new Parameter("invokedComponent",
					"PowerSearchComponent");
			seaParam1[2] = new Parameter("page", "ResultsPage");
			seaParam1[3] = new Parameter("invokerPage", "PowerSearchPage");
			seaParam1[4] = new Parameter("EVENT", "initializefrompowersearch");
			searchResult = sdmservices.executeCommand(sdmSessionToken,
						seaParam1);
			
		
			trace.traceText("after calling search result in item class::" + searchResult);
			// One Row or more means a match. No root or no rows gives false.
			Document doc = SDMWebServiceUtil.parseXml(searchResult);
			Element root = doc.getDocumentElement();
			if (root != null) {
				trace.traceText("root is not null ");
				NodeList lst = root.getElementsByTagName("Row");
				if (lst != null) {
					trace.traceText("lst is not null " + lst.getLength());
					if ((lst.getLength()) > 0) {
					return true;
					}
				}
			}

		} catch (Exception e) {
			trace.traceText("Exception in getting domain");
			// Failures are traced and reported as false, the same as no match.
			e.printStackTrace();
			
		}
		return false;
	}

	/*****************************************************************************
	 * Description : To check whether PLM Item is already present in sdm item class
	 * 
	 * @param plmItemId
	 * @param plmRevision
	 * @return true if the PLM item is found
	 ******************************************************************************/
	public boolean checkPLMItemPresence(String plmItemId, String plmRevision) {
		trace.traceText("inside checkPLMItemPresence");
		// Searches the link class between SDM items and PLM items.
		String itemClass = "SDM_ITEM_TO_PLM_ITEM";
		// power search
		try {
			Parameter[] searchParams = new Parameter[4];
			searchParams[0] = new Parameter("page","PowerSearchPage");
			searchParams[1] = new Parameter("EVENT","load");
			searchParams[2] = new Parameter("CLS_NAME", itemClass);
			searchParams[3] = new Parameter("invokerPagepage",
					"CategoryBrowserPage");
			String results = sdmservices.executeCommand(sdmSessionToken,
					searchParams);
			trace.traceText("after calling powersearch result::" + results);
			Document document = SDMWebServiceUtil.parseXml(results);
			String session = nciUtils.getSession(document);	
			trace.traceText("STATE-->" + session);
			
			
			// Here the aliases come from the load reply itself and use DBProperty, unlike the
			// methods that read an edit page model with XDProperty.
			String plmItemIdAlias = nciUtils.getAliasForADBLabel(document, "SDM_PLM_ITEM_ID", "DBProperty");
			String plmRevisionAlias = nciUtils.getAliasForADBLabel(document, "SDM_PLM_REV", "DBProperty");
			trace.traceText("PLM_Item_ID_UIS "+plmItemIdAlias);
			trace.traceText("PLM_Revision_UIS "+plmRevisionAlias);
			trace.traceText("PLMItemid "+plmItemId);
			trace.traceText("PLMRevision "+plmRevision);
			
			//paramsearch
			Parameter[] seaParam = new Parameter[6];
			// This lookup sends only the search command, without initializefrompowersearch, and
			// parses that search reply directly.
			seaParam[0] = new Parameter("STATE", session);
			seaParam[1] = new Parameter("PowerSearchComponent_EVENT", "search");
			seaParam[2] = new Parameter("PowerSearchComponent_CLS_NAME", itemClass);
			seaParam[3] = new Parameter("page", "PowerSearchPage");
			seaParam[4] = new Parameter("PowerSearchComponent_s_"+plmItemIdAlias, 
					NCIUtils.escapeString(plmItemId));
			
			seaParam[5] = new Parameter("PowerSearchComponent_s_"+plmRevisionAlias, 
					plmRevision);
			
			
			String paramSearchResult = sdmservices.executeCommand(sdmSessionToken,
					seaParam);
			trace.traceText("after calling paramSearch result::" + paramSearchResult);
			Document doc = SDMWebServiceUtil.parseXml(paramSearchResult);
			Element root = doc.getDocumentElement();
			if (root != null) {
				trace.traceText("root is not null ");
				NodeList lst = root.getElementsByTagName("Row");
				if (lst != null) {
					trace.traceText("lst is not null " + lst.getLength());
					if ((lst.getLength()) > 0) {
					return true;
					}
				}
			}
			// Also reached when the root or row list is null.
			return false;		
		}catch (Exception e) {
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
			// Failures look the same as absence to the caller.
			return false;		
		}
	}

	
	/*****************************************************************************
	 * Description : Populate relevant data from PLM_ITEM TO SDM Item converted class
	 * 
	 * @param plmItemId
	 * @param plmRevision
	 * @param dialog
	 *            dialog used to show a status message when no item is found
	 * @return item details, or null if no item is found or on error
	 ******************************************************************************/
	public Hashtable getPLMItemId(String plmItemId, String plmRevision,
			CATDialog dialog) {
		// Filled in place by getItemDetails and returned on success.
		Hashtable plmItemDetails=new Hashtable();
		trace.traceText("inside getPLMItemId");
		String itemClass = "SDM_ITEM_TO_PLM_ITEM";
	
		// power search
		try {
			Parameter[] searchParams = new Parameter[4];
			searchParams[0] = new Parameter("page","PowerSearchPage");
			searchParams[1] = new Parameter("EVENT","load");
			searchParams[2] = new Parameter("CLS_NAME", itemClass);
			searchParams[3] = new Parameter("invokerPagepage",
					"CategoryBrowserPage");
			String results = sdmservices.executeCommand(sdmSessionToken,
					searchParams);
			trace.traceText("after calling powersearch result::" + results);
			Document document = SDMWebServiceUtil.parseXml(results);
			String session = nciUtils.getSession(document);
			trace.traceText("STATE-->" + session);
			
			
			String itemObjid=null;
			String itemId=null;
			String creatorOrg=null;
			String revision=null;
			String itemType=null;
			// The aliases are taken from the load reply, as in checkPLMItemPresence.
			String plmItemIdAlias = nciUtils.getAliasForADBLabel(document, "SDM_PLM_ITEM_ID", "DBProperty");
			String plmRevisionAlias = nciUtils.getAliasForADBLabel(document, "SDM_PLM_REV", "DBProperty");
			//paramsearch
			Parameter[] seaParam = new Parameter[6];
			// The same id and revision search as checkPLMItemPresence, whose reply is parsed
			// below.
			seaParam[0] = new Parameter("STATE", session);
			seaParam[1] = new Parameter("PowerSearchComponent_EVENT", "search");
			seaParam[2] = new Parameter("PowerSearchComponent_CLS_NAME", itemClass);
			seaParam[3] = new Parameter("page", "PowerSearchPage");
			seaParam[4] = new Parameter("PowerSearchComponent_s_"+plmItemIdAlias, 
					NCIUtils.escapeString(plmItemId));
			
			seaParam[5] = new Parameter("PowerSearchComponent_s_"+plmRevisionAlias, 
					plmRevision);
			
			
			String searchResult = sdmservices.executeCommand(sdmSessionToken,
					seaParam);
			trace.traceText("after calling search result::" + searchResult);
			Document doc = SDMWebServiceUtil.parseXml(searchResult);
			Element root = doc.getDocumentElement();
			
			if (root != null) {
				trace.traceText("root is not null ");
				// Only the first Row is used, even if several match.
				NodeList lst = root.getElementsByTagName("Row");
				
				if (lst != null) {
					trace.traceText("lst is not null " + lst.getLength());
					
					if ((lst.getLength()) > 0) {
						    Element ele=(Element)lst.item(0);
							if(ele!=null){
								Element cell=null;
								
								NodeList childoflst=ele.getChildNodes();
								
								for(int k=0;k<childoflst.getLength();k++){
									// Text or whitespace nodes between cells are skipped.
									if (!(childoflst.item(k) instanceof Element))
										continue;
									cell=(Element)childoflst.item(k);
									
									// Cells are matched by their dbname attribute, and a later
									// cell with the same dbname overwrites an earlier one. A
									// matching cell with no child node throws
									// NullPointerException, which the catch turns into null.
									String attrName=cell.getAttribute("dbname");
									trace.traceText("dbname  -->"+attrName);
									if(attrName.equals("CDM_ITEM_ID")){
										itemObjid=cell.getAttribute("topPointerValue");
										itemId=cell.getFirstChild().getNodeValue();
									}else if(attrName.equals("CDM_ORGANIZATION_CODE")){
										creatorOrg=cell.getFirstChild().getNodeValue();
									}else if(attrName.equals("CDM_ITEM_TYPE")){
										itemType=cell.getFirstChild().getNodeValue();
									}else if(attrName.equals("CDM_REVISION")){
										revision=cell.getFirstChild().getNodeValue();
									}
									
									
						    	}//for end
							}
							trace.traceText(" itemObjid :"+itemObjid);
							trace.traceText(" itemId :"+itemId);
							trace.traceText(" creatorOrg :"+creatorOrg);
							trace.traceText(" itemType :"+itemType);
							trace.traceText(" revision :"+revision);
							
							// The details are written into plmItemDetails in place. A failure
							// inside getItemDetails returns null, and so does this method.
							if (getItemDetails(itemId,itemType, creatorOrg, revision,dialog,plmItemDetails) == null)
								return null;
							
					}//end of rows if
					else{
						// With no rows, a status message at level 4 is shown from the prompt
						// message catalog and null is returned.
						messageCatalog = dialog.getSession().getMessageCatalog();
						String errorMsg = messageCatalog.get("SDMPromptMsg", "SDMPromptMsg.SDMItemLoadNOT_OK");
						LCAJDialogUtils.showStatusMessage(dialog, new Message(errorMsg, 4));
						return null;
					}
				}
			}
			
			
			
			// Callers receive null for no matching row or failure, and a table otherwise.
			return plmItemDetails;		
		}catch (Exception e) {
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
			return null;		
		}
	}

	/**
	 * Stores the internal item's obj_id, the supplemental info object id and the consumer
	 * organization id into hsTableObj under the keys internalItemId, suppleInfoObjId and
	 * consumberOrgobj. It returns the same table, or null after an exception. When no row is
	 * found, the table is returned unchanged.
	 */
	private Hashtable getItemDetails(String itemId, String itemType,
			String creatorOrg, String revision, CATDialog dialog,Hashtable hsTableObj) {
		
		// The consumer organization lookup runs its own load, search and init commands before any
		// command of this method.
		String consumerOrgObj=getConsumerOrgDetails(itemId, itemType, creatorOrg, revision);
		
		String itemClass="CDM_INTERNAL_ITEM";
		// This line is outside the try block. A missing STATE property throws NullPointerException
		// to getPLMItemId, whose catch returns null.
		String session = _session.getProperty("STATE").toString();
		
		
		try {
			// This load reuses the session's STATE rather than one read from a reply, and its
			// reply is not read.
			Parameter[] searchParams = new Parameter[6];
			searchParams[0] = new Parameter("page","PowerSearchPage");
			searchParams[1] = new Parameter("EVENT","load");
			searchParams[2] = new Parameter("CLS_NAME", itemClass);
			searchParams[3] = new Parameter("FORM_NAME", "DEFAULT");
			searchParams[4] = new Parameter("STATE", session);
			searchParams[5] = new Parameter("invokerPagepage",
					"CategoryBrowserPage");
			 sdmservices.executeCommand(sdmSessionToken,
					searchParams);
			// Revision is also a first-level field of the internal item, so four criteria are
			// available here.
			Document xmlDocElement = nciresult_model.getEditpageModel(itemClass, null);
			String itemIdAlias = nciUtils.getAliasForADBLabelInFirstLevel(xmlDocElement, "CDM_ITEM_ID", "XDProperty");
			String itemTypeAlias= nciUtils.getAliasForADBLabelInFirstLevel(xmlDocElement, "CDM_ITEM_TYPE", "XDProperty");
			String revisionAlias= nciUtils.getAliasForADBLabelInFirstLevel(xmlDocElement, "CDM_REVISION", "XDProperty");
			String orgAlias=nciUtils.getAliasForADBLabelInSecondLevel(xmlDocElement, "CDM_ORGANIZATION_CODE", "CDM_CREATOR_PTR", "XDProperty");
			
			//psearch
			Parameter[] seaParam = new Parameter[10];
			// The search matches item id, item type, creator organization and revision.
			seaParam[0] = new Parameter("STATE", session);
			seaParam[1] = new Parameter("PowerSearchComponent_EVENT", "search");
			seaParam[2] = new Parameter("PowerSearchComponent_CLS_NAME", itemClass);
			seaParam[3] = new Parameter("page", "PowerSearchPage");
			seaParam[4] = new Parameter("invokedComponent", "PowerSearchComponent");
			seaParam[5] = new Parameter("TARGET_PAGE", "PowerSearchPage");
			seaParam[6] = new Parameter("PowerSearchComponent_s_"+itemIdAlias, 
					NCIUtils.escapeString(itemId));
			
			seaParam[7] = new Parameter("PowerSearchComponent_s_"+itemTypeAlias, 
					itemType);
			seaParam[8] = new Parameter("PowerSearchComponent_s_"+orgAlias, creatorOrg);
			
			seaParam[9] = new Parameter("PowerSearchComponent_s_"+revisionAlias, 
					revision);
			
			
			String searchResult = sdmservices.executeCommand(sdmSessionToken,
					seaParam);
			trace.traceText("after calling search in item class::" + searchResult);
				
			//init
					Parameter[] seaParam1 = new Parameter[5];
					// The init reply is the one parsed for the matching internal item.
					seaParam1[0] = new Parameter("STATE", session);
					seaParam1[1] = new Parameter("invokedComponent",
							"PowerSearchComponent");
					seaParam1[2] = new Parameter("page", "ResultsPage");
					seaParam1[3] = new Parameter("invokerPage", "PowerSearchPage");
					seaParam1[4] = new Parameter("EVENT", "initializefrompowersearch");
					searchResult = sdmservices.executeCommand(sdmSessionToken,
								seaParam1);
					
				
					trace.traceText("after calling search result in item class::" + searchResult);
			
			Document doc = SDMWebServiceUtil.parseXml(searchResult);
			Element root = doc.getDocumentElement();
			String internalItemId=null;
			String suppleInfoObjId=null;
			if (root != null) {
				trace.traceText("root is not null ");
				NodeList lst = root.getElementsByTagName("Row");
				if (lst != null) {
					trace.traceText("lst is not null " + lst.getLength());
					if ((lst.getLength()) > 0) {
					  
					    Element ele=(Element)lst.item(0);
					    // The obj_id attribute of the first Row identifies the internal item.
					    internalItemId=ele.getAttribute("obj_id");
					    trace.traceText("internal item obj_id "+ " --> "+internalItemId);
						if(ele!=null){
							Element cell=null;
							
							NodeList childoflst=ele.getChildNodes();
							
							for(int k=0;k<childoflst.getLength();k++){
								if (!(childoflst.item(k) instanceof Element))
									continue;
								cell=(Element)childoflst.item(k);
								
								String attrName=cell.getAttribute("dbname");
								trace.traceText("dbname  -->"+attrName);
								// Only a CDM_ID cell pointing to CDM_SUPPLEMENTAL_INFO gives the
								// supplemental info object id. If several match, the last one
								// wins.
								if(attrName.equals("CDM_ID") && cell.getAttribute("pointedClassDBName")
					    				.equals("CDM_SUPPLEMENTAL_INFO")){
					    			
					    			suppleInfoObjId=cell.getAttribute("topPointerValue");
					    		}
							}
							
							trace.traceText("suppleInfoObjId "+ " --> "+suppleInfoObjId);
							trace.traceText("consumberOrgobj "+ " --> "+consumerOrgObj);
							
								// A second load with the CSM_INT_CONTENT_II form, followed by the
								// same search and an init, is sent. None of these replies is read,
								// so they do not change the values stored below.
								Parameter[] searchParams3 = new Parameter[6];
								searchParams3[0] = new Parameter("page","PowerSearchPage");
								searchParams3[1] = new Parameter("EVENT","load");
								searchParams3[2] = new Parameter("CLS_NAME", itemClass);
								searchParams3[3] = new Parameter("FORM_NAME", "CSM_INT_CONTENT_II");
								searchParams3[4] = new Parameter("STATE", session);
								searchParams3[5] = new Parameter("invokerPagepage",
										"CategoryBrowserPage");
							
							
								 sdmservices.executeCommand(sdmSessionToken,
								searchParams3);
								//psearch
								Parameter[] seaParam2 = new Parameter[10];
								seaParam2[0] = new Parameter("STATE", session);
								seaParam2[1] = new Parameter("PowerSearchComponent_EVENT", "search");
								seaParam2[2] = new Parameter("PowerSearchComponent_CLS_NAME", itemClass);
								seaParam2[3] = new Parameter("page", "PowerSearchPage");
								seaParam2[4] = new Parameter("invokedComponent", "PowerSearchComponent");
								seaParam2[5] = new Parameter("TARGET_PAGE", "PowerSearchPage");
								seaParam2[6] = new Parameter("PowerSearchComponent_s_"+itemIdAlias, 
										NCIUtils.escapeString(itemId));
								
								seaParam2[7] = new Parameter("PowerSearchComponent_s_"+itemTypeAlias, 
										itemType);
								seaParam2[8] = new Parameter("PowerSearchComponent_s_"+orgAlias, creatorOrg);
								
								seaParam2[9] = new Parameter("PowerSearchComponent_s_"+revisionAlias, 
										revision);
								
								
							  sdmservices.executeCommand(sdmSessionToken,
										seaParam2);
						
								//init
										Parameter[] seaParam3 = new Parameter[5];
										seaParam3[0] = new Parameter("STATE", session);
										seaParam3[1] = new Parameter("invokedComponent",
												"PowerSearchComponent");
										seaParam3[2] = new Parameter("page", "ResultsPage");
										seaParam3[3] = new Parameter("invokerPage", "PowerSearchPage");
										seaParam3[4] = new Parameter("EVENT", "initializefrompowersearch");
										 sdmservices.executeCommand(sdmSessionToken,
												seaParam3);
							
							// Hashtable rejects null values. If no supplemental info cell matched,
							// put throws after internalItemId is stored; if the consumer
							// organization id is null, it throws after both are stored. The catch
							// then returns null, and so does getPLMItemId.
							hsTableObj.put("internalItemId", internalItemId);
							hsTableObj.put("suppleInfoObjId", suppleInfoObjId);
							hsTableObj.put("consumberOrgobj", consumerOrgObj);
							return hsTableObj;
						}
					}
				}
			}
			
			// With no row, the table goes back unchanged, so getPLMItemId returns it without these
			// three keys.
			return hsTableObj;
			
			
		}catch (Exception e) {
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Looks up the creator organization object id of the item to consumer
	 * organization link matching the given item.
	 * 
	 * @param itemId
	 * @param itemType
	 * @param creatorOrg
	 * @param revision
	 * @return the organization object id, or null if not found or on error
	 */
	String getConsumerOrgDetails(String itemId, String itemType,
			String creatorOrg, String revision) {
		// Searches the link class between items and consumer organizations.
		String itemClass="CDM_ITEM_TO_CONS_ORG";
		// power search
		try {
			// The load reply supplies STATE for the search and init steps below.
			Parameter[] searchParams = new Parameter[5];
			searchParams[0] = new Parameter("page","PowerSearchPage");
			searchParams[1] = new Parameter("EVENT","load");
			searchParams[2] = new Parameter("CLS_NAME", itemClass);
			searchParams[3] = new Parameter("FORM_NAME", "DEFAULT");
			searchParams[4] = new Parameter("invokerPagepage",
					"CategoryBrowserPage");
			String results = sdmservices.executeCommand(sdmSessionToken,
					searchParams);
			trace.traceText("after calling powersearch result::" + results);
			Document document = SDMWebServiceUtil.parseXml(results);
			String session = nciUtils.getSession(document);
			trace.traceText("STATE-->" + session);
			// Item fields are reached through CDM_ITEM_PTR, and the organization code through
			// CDM_ITEM_PTR and then CDM_CREATOR_PTR.
			Document xmlDocElement = nciresult_model.getEditpageModel(itemClass, null);
			String itemIdAlias = nciUtils.getAliasForADBLabelInSecondLevel(xmlDocElement, "CDM_ITEM_ID",
					"CDM_ITEM_PTR", "XDProperty");
			String itemTypeAlias = nciUtils.getAliasForADBLabelInSecondLevel(xmlDocElement, "CDM_ITEM_TYPE",
					"CDM_ITEM_PTR", "XDProperty");
			String orgAlias = nciUtils.getAliasForADBLabelForDoublePointer(xmlDocElement, "CDM_ORGANIZATION_CODE",
					"CDM_ITEM_PTR", "CDM_CREATOR_PTR", "XDProperty");
			String revisionAlias = nciUtils.getAliasForADBLabelInSecondLevel(xmlDocElement, "CDM_REVISION",
					"CDM_ITEM_PTR", "XDProperty");
			
			//psearch
			Parameter[] seaParam = new Parameter[10];
			// The search matches the same four values that getItemDetails was given.
			seaParam[0] = new Parameter("STATE", session);
			seaParam[1] = new Parameter("PowerSearchComponent_EVENT", "search");
			seaParam[2] = new Parameter("PowerSearchComponent_CLS_NAME", itemClass);
			seaParam[3] = new Parameter("page", "PowerSearchPage");
			seaParam[4] = new Parameter("invokedComponent", "PowerSearchComponent");
			seaParam[5] = new Parameter("TARGET_PAGE", "PowerSearchPage");
			seaParam[6] = new Parameter("PowerSearchComponent_s_"+itemIdAlias, 
					NCIUtils.escapeString(itemId));
			
			seaParam[7] = new Parameter("PowerSearchComponent_s_"+itemTypeAlias, 
					itemType);
			seaParam[8] = new Parameter("PowerSearchComponent_s_"+orgAlias, creatorOrg);
			
			seaParam[9] = new Parameter("PowerSearchComponent_s_"+revisionAlias, 
					revision);
			
			
			String searchResult = sdmservices.executeCommand(sdmSessionToken,
					seaParam);
			trace.traceText("after calling search in item class::" + searchResult);
				
			//init
					Parameter[] seaParam1 = new Parameter[5];
					// The init reply is the one parsed for the organization object id.
					seaParam1[0] = new Parameter("STATE", session);
					seaParam1[1] = new Parameter("invokedComponent",
							"PowerSearchComponent");
					seaParam1[2] = new Parameter("page", "ResultsPage");
					seaParam1[3] = new Parameter("invokerPage", "PowerSearchPage");
					seaParam1[4] = new Parameter("EVENT", "initializefrompowersearch");
					searchResult = sdmservices.executeCommand(sdmSessionToken,
								seaParam1);
					
				
					trace.traceText("after calling search result in item class::" + searchResult);
			
			Document doc1 = SDMWebServiceUtil.parseXml(searchResult);
			Element root = doc1.getDocumentElement();
			// Stays null unless a matching cell is found in the first Row.
			String creatorOrgItemObjid=null;
			if (root != null) {
				trace.traceText("root is not null ");
				NodeList lst = root.getElementsByTagName("Row");
				if (lst != null) {
					trace.traceText("lst is not null " + lst.getLength());
					if ((lst.getLength()) > 0) {
					  
					    Element ele=(Element)lst.item(0);
					    
						if(ele!=null){
							Element cell=null;
							
							NodeList childoflst=ele.getChildNodes();
							
							// Only a CDM_ORGANIZATION_CODE cell whose pointedClassDBName is
							// CDM_ORGANIZATION sets the result, taken from its topPointerValue. If
							// two such cells appear, the later one is returned.
							for(int k=0;k<childoflst.getLength();k++){
								if (!(childoflst.item(k) instanceof Element))
									continue;
								cell=(Element)childoflst.item(k);
								
								String attrName=cell.getAttribute("dbname");
								trace.traceText("dbname  -->"+attrName);
								if(attrName.equals("CDM_ORGANIZATION_CODE")){
									String classNm=cell.getAttribute("pointedClassDBName");
									trace.traceText("pointedClassDBName  -->"+classNm);
									if(classNm.equals("CDM_ORGANIZATION")){
										creatorOrgItemObjid=cell.getAttribute("topPointerValue");
										trace.traceText("creatorOrgItemObjid  -->"+creatorOrgItemObjid);
									}
								}
								trace.traceText("creatorOrgItemObjid  --> "+creatorOrgItemObjid);
							}
							
							return creatorOrgItemObjid;
						}
					}
				}
			}
			
			// Reached with null when there is no root or no row.
			return creatorOrgItemObjid;
			
		}catch (Exception e) {
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
			// Failures return null, the same value as no match, which makes getItemDetails fail
			// when it stores the result.
			return null;
			
		}
		
	}
}
