/*
 * Drives a remote web-service session page by page to browse classes, load create, edit and search
 * forms, and insert organisations, items, supplemental records and item-to-organisation or
 * item-to-PLM link records. Each write loads an EditPage model with getEditpageModel, reads its
 * STATE and field aliases through NCIUtils, then posts an insert whose fields are named
 * "EditComponent_e_" plus an alias. getEditStatus turns the reply into an error flag and keeps the
 * failure text for getEditMessage. Lookups load a PowerSearchPage, fill "PowerSearchComponent_s_"
 * fields the same way and take obj_id from the first Row.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.sdmwebservices.ISDMWebServices;
import com.lanvebex.sdmwebservices.types.Parameter;
import com.dassault_systems.ENOVSDMWebClient.adapter.result.SDMResultModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMAttribute;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NCIResultModel extends SDMResultModel 
{
	/**
	 * Shared by all instances; every method writes its progress and the raw server replies to this
	 * monitor.
	 */
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	/**
	 * Session current at construction. It seeds state, is passed to SDMWebServiceUtil.execService
	 * by the page loaders, and holds the old-item details that modifyoldSDMItem reads.
	 */
	public CATSession _session;
	public static String startCls;
	/**
	 * Sent as STATE by getSelectedClsAttributes, the three create-page loaders and
	 * getClsProperties. If the session had no STATE property this is null, and those calls send
	 * null until initCatBrowser replaces it.
	 */
	public String state;
	private ISDMWebServices sdmservices;
	/**
	 * Token of the "SDMAdapter" registration, fetched once in the constructor and sent with every
	 * executeCommand call.
	 */
	private SessionToken	sdmSessionToken = null;
	/**
	 * Failure text saved by getEditStatus for getEditMessage; a later successful insert does not
	 * clear it.
	 */
	private String editMessage;
    private CATMessageCatalog messageCatalog;
	/**
	 * Reads STATE and field aliases out of the loaded page models; one instance per model object.
	 */
	private NCIUtils nciUtils = new NCIUtils();

	/**
	 * The session, service and token are taken from the current session when the instance is
	 * constructed. state starts as the session's STATE property.
	 */
	public NCIResultModel() 
	{
		trace.traceText("Constructor:: Creating NCIResult Model object");
		_session = CATSession.getCurrentSession();
		state = (String)_session.getProperty("STATE");
		trace.traceText("state::"+state);
		sdmservices = (ISDMWebServices) CATServiceManager.getInstance().findService("urn:com:lanvebex:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
		sdmSessionToken = WSRegisterManager.getRegisterManager(_session).getSessionToken("SDMAdapter");
	}
	/**
	 * Selects class iClsLabel in the category browser tree and returns its database name, the
	 * label as passed in, and whether the reply marks it as a bottom class. This goes through
	 * execService, so the reply arrives already parsed. Returns null when the reply holds no
	 * CurrentClass element or when any step throws.
	 */
	public SDMDBObject getSelectedClsAttributes(String iClsLabel)
	{
		Document dom = null;
		String sClsName="";
		boolean bIsBottomCls=false;
		
		Parameter prms[] = new Parameter[]{new Parameter("page","CategoryBrowserPage"),
								new Parameter("EVENT","selectclassintreeview"),
							    new Parameter("STATE",state),
		 						new Parameter("START_CLASS",iClsLabel),
		 						new Parameter("invokerPagepage","CategoryBrowserPage"),
		 						new Parameter("CategoryBrowserComponent_CLS_LABEL",iClsLabel)};
		try 
		{
		 	
			dom = SDMWebServiceUtil.execService(_session, "SDMAdapter", prms);
			// getElementsByTagName matches at any depth, so the first CurrentClass anywhere under
			// the root is used.
			NodeList nl = dom.getDocumentElement().getElementsByTagName("CurrentClass");
			if(nl!=null)
		{
			Element ele = (Element) nl.item(0);
            if(ele!=null)
            {
            	sClsName=ele.getAttribute("dbname");
            	String s_IsBottomCls=ele.getAttribute("isbottomclass");
            	
            	// Only a case-insensitive "true" sets the flag. A missing attribute, which
            	// getAttribute returns as "", or any other text leaves it false.
            	if(s_IsBottomCls!= null && !s_IsBottomCls.equals(""))
            	{
            		if(s_IsBottomCls.equalsIgnoreCase("true"))
            			bIsBottomCls=true;
            		else
            			bIsBottomCls=false;
            	}
            	
            	SDMDBObject obj = new SDMDBObject();
            	obj.setDBName(sClsName);
            	obj.setLabel(iClsLabel);
            	obj.setIsBottomCls(bIsBottomCls);
                return obj;
            }
            
		}
			  
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reached when the reply had no CurrentClass element or an exception was caught.
		return null;
	}
	
	/**
	 * Sends the category browser init event without any STATE and keeps the state found in the
	 * reply in the field. Later browse and create-page calls send that state.
	 */
	public void initCatBrowser()
	{
		String result = null;
		try 
		{
			Parameter[] params1 = new Parameter[] 
				                                {new Parameter("page", "CategoryBrowserPage"), 
				                                 	new Parameter("EVENT", "init")
												};

			result = sdmservices.executeCommand(sdmSessionToken,params1);
			trace.traceText("After calling CategoryBrowserPage : " + result);
			// The state is cut from the raw response text, not parsed as XML: the 7 characters of
			// State=" are skipped and the value runs to the closing quote, so State="12" gives
			// "12". Without State=" in the response, or on failure, state keeps its previous value.
			int startindex = result.indexOf("State=\"") + 7;
			int endindex = result.indexOf("\"", startindex);
			if (startindex >= 7)
				state = result.substring(startindex, endindex);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the MICreatePage with the current state and returns the parsed reply, or null if the
	 * call throws. getSuppItemAttr and getInternalItemAttr differ only in the page name.
	 */
	public Document getManuItemAttr()
	{
		Document dom = null;
		Parameter[] params = new Parameter[]{new Parameter("page","MICreatePage"),
											new Parameter("EVENT","load"),
										    new Parameter("STATE",state),
 											new Parameter("invokerPagepage","MICreatePage"),
 											};
		try 
		{
		
			dom = SDMWebServiceUtil.execService(_session,"SDMAdapter",params);
			trace.traceText("dom::"+dom);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return dom;
	}
	
	/**
	 * Same as getManuItemAttr, but against SICreatePage.
	 */
	public Document getSuppItemAttr()
	{
		Document dom = null;
		Parameter[] params = new Parameter[]{new Parameter("page","SICreatePage"),
											new Parameter("EVENT","load"),
										    new Parameter("STATE",state),
 											new Parameter("invokerPagepage","SICreatePage"),
 											};
		try 
		{
		
			dom = SDMWebServiceUtil.execService(_session,"SDMAdapter",params);
			trace.traceText("dom::"+dom);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return dom;
	}
	
	/**
	 * Same as getManuItemAttr, but against IICreatePage.
	 */
	public Document getInternalItemAttr()
	{
		Document dom = null;
		Parameter[] params = new Parameter[]{new Parameter("page","IICreatePage"),
											new Parameter("EVENT","load"),
										    new Parameter("STATE",state),
 											new Parameter("invokerPagepage","IICreatePage"),
 											};
		try 
		{
		
			dom = SDMWebServiceUtil.execService(_session,"SDMAdapter",params);
			trace.traceText("dom::"+dom);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return dom;
	}
	
	
	/**
	 * Loads the EditPage for class iclsDBName in form iFormName with the current state and turns
	 * it into attributes through parseClsProperties. Returns null if the command or the parse
	 * throws, and an empty Vector if the reply has no XDItem.
	 */
	public Vector getClsProperties(String iclsDBName, String iFormName)
	{
		Vector prop=null;
		String result=null;
		trace.traceText("iFormanem::"+iFormName);
		try 
		{
			Parameter[] params1 = new Parameter[] 
			                                    {new Parameter("page", "EditPage"), 
			                                     new Parameter("EVENT", "load"),
			                                     new Parameter("STATE", state),
			                                     new Parameter("CLS_NAME", iclsDBName),
			                                     new Parameter("invokerPagepage", "CategoryBrowserPage"),
			                                     new Parameter("FORM_NAME",iFormName)};		
			// executeCommand returns raw XML text, so it is parsed here, unlike execService
			// replies.
			result = sdmservices.executeCommand(sdmSessionToken,params1);
			Document doc = SDMWebServiceUtil.parseXml(result);
			prop=parseClsProperties(doc);
		} 
		catch (Exception e) 
		{
			trace.traceText("Exception is getClsProperties in NCIResultModel");
			e.printStackTrace();
		}
		return prop;
	}
	
	/**
	 * Inserts a CDM_ORGANIZATION record through the CSM_EDIT_COMPANY form. Returns true when the
	 * insert failed or an exception was caught, and false only when the server answered
	 * iserror="false". The failure text is then available from getEditMessage.
	 */
	boolean insertCompany(Vector iToSet)
	{
		Document doc=null;
		String result="";
		String code="",orgnName="",uccNo="",logo="",duns="",taxId="",cageCode="",IS_INTERNAL="",IS_SUPPLIER="",IS_CUSTOMER="",IS_MANU="",website="",belongsToOrgCode="",IS_DISTRIBUTOR="";
		// STATE and every alias below come from this one model, so the insert sends the state of
		// this load and not the state field.
		doc= getEditpageModel("CDM_ORGANIZATION","CSM_EDIT_COMPANY");
		try
		{
			String statevalue=nciUtils.getSession(doc);
			trace.traceText("STATE-->"+statevalue);
			// Each alias is the form's field name for a database label, and it is prefixed with
			// "EditComponent_e_" when the insert is built.
			String code_alias=nciUtils.getAliasForADBLabelInFirstLevel(doc,"CDM_ORGANIZATION_CODE","XDProperty");//dbnames
			String name_alias=nciUtils.getAliasForADBLabelInFirstLevel(doc,"CDM_NAME","XDProperty");
			String uccNo_alias=nciUtils.getAliasForADBLabel(doc, "CDM_UCC_NUMBER","XDProperty");
			String logo_alias=nciUtils.getAliasForADBLabel(doc,"CDM_LOGO","XDProperty");
			String taxId_alias=nciUtils.getAliasForADBLabel(doc, "CDM_TAX_ID","XDProperty");
			String cageCode_alias=nciUtils.getAliasForADBLabel(doc, "CDM_CAGE_CODE","XDProperty");
			String website_alias=nciUtils.getAliasForADBLabel(doc, "CDM_WEBSITE", "XDProperty");
			String isSupplier_alias=nciUtils.getAliasForADBLabel(doc, "CDM_IS_SUPPLIER", "XDProperty");
			String dunsNo_alias=nciUtils.getAliasForADBLabel(doc, "CDM_DUNS_NUMBER", "XDProperty");
			String isInternal_alias=nciUtils.getAliasForADBLabel(doc, "CDM_IS_INTERNAL", "XDProperty");
			String isCustomer_alias=nciUtils.getAliasForADBLabel(doc, "SS_IS_CUSTOMER", "XDProperty");
			// The belongs-to code is the organisation code reached through the CDM_BELONGS_TO_PTR
			// pointer, so it gets an alias of its own even though it shares the
			// CDM_ORGANIZATION_CODE label with code_alias.
			String belongsToOrgCode_alias=nciUtils.getAliasForADBLabel(doc, "CDM_ORGANIZATION_CODE", "CDM_BELONGS_TO_PTR","XDProperty");
			String isMfr_alias=nciUtils.getAliasForADBLabel(doc, "CDM_IS_MANUFACTURER", "XDProperty");
			String isDistributor_alias=nciUtils.getAliasForADBLabel(doc, "SS_IS_DISTRIBUTOR", "XDProperty");

			// Pairs are matched by exact name. Unknown names are ignored, and for a repeated name
			// the last value wins. A field that was never matched stays "" and is still sent.
			for(int i =0; i < iToSet.size(); i++ )
			{
				SDMNameValue attr = (SDMNameValue)iToSet.elementAt(i);
		    	String attrName = attr.getName();
		    	String value = attr.getValue();
		    	trace.traceText(attrName + "  " + value); 
		    	if(attrName.equals("CDM_ORGANIZATION_CODE"))
		    	{
		    		code=value;
		    	}
		    	else if(attrName.equals("CDM_NAME"))
		    	{
		    		orgnName=value;
		    	}
		    	else if(attrName.equals("CDM_UCC_NUMBER"))
		    	{
		    		uccNo=value;
		    	}
		    	else if(attrName.equals("CDM_LOGO"))
		    	{
		    		logo=value;
		    	}
		    	else if(attrName.equals("CDM_DUNS_NUMBER"))
		    	{
		    		duns=value;
		    	}
		    	else if(attrName.equals("CDM_TAX_ID"))
		    	{
		    		taxId=value;
		    	}
		    	else if(attrName.equals("CDM_CAGE_CODE"))
		    	{
		    		cageCode=value;
		    	}
		    	else if(attrName.equals("CDM_IS_INTERNAL") && !value.equals("None"))
		    	{
		    		IS_INTERNAL=value;
		    	}
		    	else if(attrName.equals("CDM_IS_SUPPLIER")&& !value.equals("None"))
		    	{
		    		IS_SUPPLIER=value;
		    	}
		    	else if(attrName.equals("SS_IS_CUSTOMER")&& !value.equals("None"))
		    	{
		    		IS_CUSTOMER=value;
		    	}
		    	else if(attrName.equals("CDM_IS_MANUFACTURER")&& !value.equals("None"))
		    	{
		    		IS_MANU=value;
		    	}
		    	else if(attrName.equals("CDM_WEBSITE"))
		    	{
		    		website=value;
		    	}
		    	else if(attrName.equals("SS_IS_DISTRIBUTOR")&& !value.equals("None"))
		    	{
		    		IS_DISTRIBUTOR=value;
		    	}
		    	else if(attrName.equals("BELONGSTOORGCODE"))
		    	{
		    		belongsToOrgCode=value;
		    	}
		    	
			}
			trace.traceText("CDM_ORGANIZATION_CODE  " + code); 
			trace.traceText("CDM_NAME  " + orgnName); 
	    	// Every field is sent, including empty ones. EditComponent_EVENT=insert on page
	    	// EditPage makes the server insert the record.
	    	Parameter params[] = new Parameter[]{new Parameter("EditComponent_e_"+isDistributor_alias,IS_DISTRIBUTOR),
	    										new Parameter("STATE", statevalue),
	    										new Parameter("EditComponent_IS_ANY_EDITMODEL_MODIFIED","false"),
	    										new Parameter("EditComponent_e_"+code_alias,code),
    											new Parameter("EditComponent_e_"+name_alias,orgnName),
    											new Parameter("EditComponent_e_"+uccNo_alias,uccNo),
    											new Parameter("EditComponent_e_"+logo_alias,logo),
    											new Parameter("EditComponent_EVENT","insert"),
    											new Parameter("EditComponent_e_"+taxId_alias,taxId),
    											new Parameter("EditComponent_e_"+cageCode_alias,cageCode),
    											new Parameter("EditComponent_e_"+website_alias,website),
    											new Parameter("EditComponent_e_"+isSupplier_alias,IS_SUPPLIER),
    											new Parameter("EditComponent_e_"+dunsNo_alias,duns),
    											new Parameter("EditComponent_e_"+isInternal_alias,IS_INTERNAL),
    											new Parameter("page","EditPage"),
    											new Parameter("EditComponent_e_"+isCustomer_alias,IS_CUSTOMER),
    											new Parameter("EditComponent_e_"+belongsToOrgCode_alias,belongsToOrgCode),
    											new Parameter("EditComponent_e_"+isMfr_alias,IS_MANU),
	    										};
	    	result = sdmservices.executeCommand(sdmSessionToken,params);
	    	return getEditStatus(result);
		}
		catch (Exception e) 
		{
			trace.traceText("Exception is getClsProperties in NCIResultModel");
			e.printStackTrace();
		}
		// Reached only after an exception, which is reported as a failure.
		return true;
	}
	
	/**
	 * Inserts a record into class iCls_name using its DETAIL form. Unlike insertCompany, the names
	 * in iToSet are used directly as field aliases, so the caller must pass aliases and not
	 * database labels. The record's CDM_ID field gets iInternalItemObjId, and the organisation
	 * code behind CDM_CREATOR_PTR gets iOrgObjId. The result follows the same convention as
	 * insertCompany: true means failure.
	 */
	boolean insertSupplInfo(Vector iToSet,String iCls_name, String iInternalItemObjId,String iOrgObjId)
	{
		Document doc;
		String result="";
		doc= getEditpageModel(iCls_name,null);
		try
		{
			String statevalue=nciUtils.getSession(doc);
			trace.traceText("STATE-->"+statevalue);
			String suppItemObjId_alias=nciUtils.getAliasForADBLabel(doc,"CDM_ID","XDProperty");
			String orgObjId_alias=nciUtils.getAliasForADBLabel(doc,"CDM_ORGANIZATION_CODE","CDM_CREATOR_PTR","XDProperty");
			// The array holds every caller pair plus six fixed fields. For example, 3 pairs give
			// length 9: the caller fields sit at 0 to 2 and the fixed ones at 3 to 8.
			Parameter params[] = new Parameter[iToSet.size() + 6];	
			trace.traceText("itmAttrVal.size()  " + iToSet.size()); 
			int param_count=0;
			// i and param_count advance together, so after the loop param_count equals
			// iToSet.size(), the first free slot.
			for(int i =0; i < iToSet.size(); i++,param_count++ )
			{
				SDMNameValue attr = (SDMNameValue)iToSet.elementAt(i);
		    	String attrName = attr.getName();
		    	String value = attr.getValue();
		    	trace.traceText(attrName + "  " + value); 
		    	params[i]=new Parameter("EditComponent_e_"+attrName,value);
			}
			 
			params[param_count++]=new Parameter("EditComponent_e_"+suppItemObjId_alias, iInternalItemObjId);	
	    	params[param_count++]=new Parameter("EditComponent_e_"+orgObjId_alias,iOrgObjId);
	    	params[param_count++]=new Parameter("STATE", statevalue);
	    	params[param_count++]=new Parameter("EditComponent_IS_ANY_EDITMODEL_MODIFIED","false");
	    	params[param_count++]=new Parameter("EditComponent_EVENT","insert");
	    	// Fills the last slot, index size + 5, so param_count is not advanced here.
	    	params[param_count]=new Parameter("page","EditPage");
	    	
			result = sdmservices.executeCommand(sdmSessionToken,params);
			trace.traceText("after editing the class::"+result);
			return getEditStatus(result);
		}
		catch (Exception e) 
		{
			trace.traceText("Exception on inserting to Supplemental Information class");
			e.printStackTrace();
		}
		// Reached only after an exception, which is reported as a failure.
		return true;
	
	}
	
	/**
	 * Inserts an item record whose class follows iItemType: "M" gives a manufacturer item, "I" an
	 * internal item, and anything else, including "S", a supplier item. Returns true on failure
	 * and false when the server reports success.
	 */
	boolean insertItem(Vector iToSet, String iItemType, String iOrgnObjId)
	{
		String clsName="CDM_SUPPLIER_ITEM";
		if(iItemType.equals("M"))
		{
			clsName="CDM_MANUFACTURER_ITEM";
		}
		else if(iItemType.equals("I"))
		{
			clsName="CDM_INTERNAL_ITEM";
		}
		System.out.println("In inserItem");
		Document doc=null;
		String result="";
		String itemid="",orgCode="",revision="",description="",type="";
		doc= getEditpageModel(clsName,null);
		try
		{
			String statevalue=nciUtils.getSession(doc);
			trace.traceText("STATE-->"+statevalue);
			String id_alias=nciUtils.getAliasForADBLabelInFirstLevel(doc, "CDM_ITEM_ID","XDProperty");
			String itemType_alias=nciUtils.getAliasForADBLabelInFirstLevel(doc, "CDM_ITEM_TYPE","XDProperty");
			String revision_alias=nciUtils.getAliasForADBLabelInFirstLevel(doc,"CDM_REVISION","XDProperty");
			String description_alias=nciUtils.getAliasForADBLabel(doc, "CDM_DESCRIPTION","XDProperty");
			String orgnObjId_alias=nciUtils.getAliasForADBLabel(doc,"CDM_ID", "CDM_DEF_SPEC_PTR","XDProperty");
			String orgCode_alias=nciUtils.getAliasForADBLabelInSecondLevel(doc,"CDM_ORGANIZATION_CODE", "CDM_CREATOR_PTR","XDProperty");
		
			for(int i = 0; i < iToSet.size(); i++ )
			{
				SDMNameValue attr = (SDMNameValue)iToSet.elementAt(i);
		    	String attrName = attr.getName();
		    	String value = attr.getValue();
		    	trace.traceText(attrName + "  " + value); 
		    	// The organisation code arrives under the name CDM_ORGANIZATION and is sent into
		    	// the CDM_ORGANIZATION_CODE field behind CDM_CREATOR_PTR.
		    	if(attrName.equals("CDM_ORGANIZATION"))
		    	{
		    		orgCode=value;
		    	}
		    	else if(attrName.equals("CDM_ITEM_ID"))
		    	{
		    		itemid=value;
		    	}
		    	else if(attrName.equals("CDM_REVISION") && value!=null && !(value.equals("")))
		    	{
		    		revision=value;
		    	}
		    	else if(attrName.equals("CDM_DESCRIPTION") && value!=null && !(value.equals("")))
		    	{
		    		description=value;
		    	}
			}
			trace.traceText("CDM_ORGANIZATION_CODE  " + orgCode); 
			trace.traceText("CDM_ORGANIZATION_CODE_UIS  " + orgCode_alias); 
			trace.traceText("CDM_ITEM_ID  " + itemid);
			trace.traceText("itemType  " + iItemType);
			
			// iItemType is sent as the stored item type, so the letter that chose the class is
			// also written to the record. iOrgnObjId goes into CDM_ID behind CDM_DEF_SPEC_PTR.
			Parameter params[] = new Parameter[] {
	    					new Parameter("STATE", statevalue),
		    				new Parameter("EditComponent_IS_ANY_EDITMODEL_MODIFIED","false"),
		    				new Parameter("EditComponent_EVENT","insert"),
		    				new Parameter("page","EditPage"),
		    				new Parameter("EditComponent_e_"+id_alias,itemid),
		    				new Parameter("EditComponent_e_"+itemType_alias,iItemType),
		    				new Parameter("EditComponent_e_"+orgCode_alias,orgCode),
		    				new Parameter("EditComponent_e_"+orgnObjId_alias,iOrgnObjId),
		    				new Parameter("EditComponent_e_"+revision_alias,revision),
		    				new Parameter("EditComponent_e_"+description_alias,description),
	    					};
	    	
	    	result = sdmservices.executeCommand(sdmSessionToken,params);
			trace.traceText("after editing the class::"+result);
			return getEditStatus(result);
		}
		catch (Exception e) 
		{
			trace.traceText("Exception on inserting to item class");
			e.printStackTrace();
		}
		// Reached only after an exception, which is reported as a failure.
		return true;
	}
	
	/**
	 * Creates the record that links an item to an organisation. The link class depends on
	 * iItemType, and the call returns true on failure. For example, "M" loads CDM_MI_TO_MFR_ORG
	 * and fills the item fields behind CDM_MI_PTR and the organisation code behind
	 * CDM_MANUFACTURER_PTR.
	 */
	boolean mapItemToOrg(String iItemObjId,String iRevision,String iItemType, String iMappableOrgObjId, String iCreatorOrgObjId)
	{
		Document doc;
		String result="";
		// The supplier-item link model is loaded first and its aliases are kept as the default.
		// For "M" or "I" the model and all five aliases are replaced, so any other type links a
		// supplier item. These loads and lookups run outside the try, so exceptions from them
		// reach the caller.
		doc= getEditpageModel("CDM_SI_TO_SUPP_ORG",null);
		String suppItemObjId_alias=nciUtils.getAliasForADBLabel(doc, "CDM_ITEM_ID", "CDM_SI_PTR","XDProperty");
		String itemType_alias=nciUtils.getAliasForADBLabel(doc, "CDM_ITEM_TYPE", "CDM_SI_PTR","XDProperty");
		String orgnObjId_alias=nciUtils.getAliasForADBLabelForDoublePointer(doc,"CDM_ORGANIZATION_CODE", "CDM_SI_PTR", "CDM_CREATOR_PTR","XDProperty");
		String suppItemRevision_alias=nciUtils.getAliasForADBLabel(doc, "CDM_REVISION", "CDM_SI_PTR","XDProperty");
		String supplierOrgCode_alias=nciUtils.getAliasForADBLabel(doc, "CDM_ORGANIZATION_CODE", "CDM_SUPPLIER_PTR","XDProperty");
		if(iItemType.equals("M"))
		{
			doc= getEditpageModel("CDM_MI_TO_MFR_ORG",null);
			suppItemObjId_alias=nciUtils.getAliasForADBLabel(doc, "CDM_ITEM_ID", "CDM_MI_PTR","XDProperty");
			itemType_alias=nciUtils.getAliasForADBLabel(doc, "CDM_ITEM_TYPE", "CDM_MI_PTR","XDProperty");
			orgnObjId_alias=nciUtils.getAliasForADBLabelForDoublePointer(doc,"CDM_ORGANIZATION_CODE", "CDM_MI_PTR", "CDM_CREATOR_PTR","XDProperty");
			suppItemRevision_alias=nciUtils.getAliasForADBLabel(doc, "CDM_REVISION", "CDM_MI_PTR","XDProperty");
			supplierOrgCode_alias=nciUtils.getAliasForADBLabel(doc, "CDM_ORGANIZATION_CODE", "CDM_MANUFACTURER_PTR","XDProperty");
		}
		else if(iItemType.equals("I"))
		{
			// For "I" this is the same class and pointer set that mapItemToConsumerOrg uses.
			doc= getEditpageModel("CDM_ITEM_TO_CONS_ORG",null);
			suppItemObjId_alias=nciUtils.getAliasForADBLabel(doc, "CDM_ITEM_ID", "CDM_ITEM_PTR","XDProperty");
			itemType_alias=nciUtils.getAliasForADBLabel(doc, "CDM_ITEM_TYPE", "CDM_ITEM_PTR","XDProperty");
			orgnObjId_alias=nciUtils.getAliasForADBLabelForDoublePointer(doc,"CDM_ORGANIZATION_CODE", "CDM_ITEM_PTR", "CDM_CREATOR_PTR","XDProperty");
			suppItemRevision_alias=nciUtils.getAliasForADBLabel(doc, "CDM_REVISION", "CDM_ITEM_PTR","XDProperty");
			supplierOrgCode_alias=nciUtils.getAliasForADBLabel(doc, "CDM_ORGANIZATION_CODE", "CDM_CONSUMER_PTR","XDProperty");
		}
		try
		{
			// STATE is read from whichever model was loaded last, which is the one the aliases
			// came from.
			String statevalue=nciUtils.getSession(doc);
			trace.traceText("STATE-->"+statevalue);
			// iMappableOrgObjId fills the target organisation's code field. iCreatorOrgObjId fills
			// the code of the item's creator, which is reached through two pointers.
			Parameter params[] = new Parameter[] {
	    					new Parameter("STATE", statevalue),
	    					new Parameter("EditComponent_IS_ANY_EDITMODEL_MODIFIED","false"),
	    					new Parameter("EditComponent_EVENT","insert"),
	    					new Parameter("page","EditPage"),
	    					new Parameter("EditComponent_e_"+suppItemObjId_alias, iItemObjId),
	    					new Parameter("EditComponent_e_"+itemType_alias,iItemType),
	    					new Parameter("EditComponent_e_"+orgnObjId_alias,iCreatorOrgObjId),
	    					new Parameter("EditComponent_e_"+suppItemRevision_alias,iRevision),
	    					new Parameter("EditComponent_e_"+supplierOrgCode_alias,iMappableOrgObjId),
	    					};
	    	result = sdmservices.executeCommand(sdmSessionToken,params);
			trace.traceText("after editing the class::"+result);
			return getEditStatus(result);
		}
		catch (Exception e) 
		{
			trace.traceText("Exception on making itemto ItemOrg mapping");
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Creates the same CDM_ITEM_TO_CONS_ORG record as mapItemToOrg does for "I", but loads the
	 * model only once. The arguments come in a different order: revision is fourth and the
	 * consumer organisation fifth. Returns true on failure.
	 */
	boolean mapItemToConsumerOrg(String iInternalItemObjId,String iItemType,String iOrgObjId, String iRevision, String iConsumerOrgObjId)
	{
		Document doc;
		String result="";
		doc= getEditpageModel("CDM_ITEM_TO_CONS_ORG",null);
		String internalItemObjId_alias=nciUtils.getAliasForADBLabel(doc, "CDM_ITEM_ID", "CDM_ITEM_PTR","XDProperty");
		String itemType_alias=nciUtils.getAliasForADBLabel(doc, "CDM_ITEM_TYPE", "CDM_ITEM_PTR","XDProperty");
		String orgnObjId_alias=nciUtils.getAliasForADBLabelForDoublePointer(doc,"CDM_ORGANIZATION_CODE", "CDM_ITEM_PTR", "CDM_CREATOR_PTR","XDProperty");
		String revision_alias=nciUtils.getAliasForADBLabel(doc, "CDM_REVISION", "CDM_ITEM_PTR","XDProperty");
		String consumerOrgCode_alias=nciUtils.getAliasForADBLabel(doc, "CDM_ORGANIZATION_CODE", "CDM_CONSUMER_PTR","XDProperty");
		try
		{
			String statevalue=nciUtils.getSession(doc);
			trace.traceText("STATE-->"+statevalue);
			Parameter params[] = new Parameter[] {
									new Parameter("STATE", statevalue),
									new Parameter("EditComponent_IS_ANY_EDITMODEL_MODIFIED","false"),
									new Parameter("EditComponent_EVENT","insert"),
									new Parameter("page","EditPage"),
									new Parameter("EditComponent_e_"+internalItemObjId_alias, iInternalItemObjId),
									new Parameter("EditComponent_e_"+itemType_alias,iItemType),
									new Parameter("EditComponent_e_"+revision_alias,iRevision),
									new Parameter("EditComponent_e_"+orgnObjId_alias,iOrgObjId),
									new Parameter("EditComponent_e_"+consumerOrgCode_alias,iConsumerOrgObjId),
											};
							
			result = sdmservices.executeCommand(sdmSessionToken,params);
			trace.traceText("after editing the class::"+result);
			return getEditStatus(result);
		}
		catch (Exception e) 
		{
			trace.traceText("Exception on making itemto ItemOrg mapping");
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Creates an SDM_ITEM_TO_PLM_ITEM record that joins the given item identity with PLM values
	 * taken from proj_attrs, the project's domain and an approval status. Returns true on failure.
	 * Everything before the model load runs outside the try.
	 */
	boolean mapItemToPLMItem(String plmItemId,String plmItemtype,String plmOrgcode,String plmRevision,String projectName,Vector proj_attrs,String iApprovalStatus,String plmDomain)
	{
		String clsName = "SDM_ITEM_TO_PLM_ITEM";
		// These are the values sent when proj_attrs lacks the name: PLM revision "---", part
		// family revision "1", the initial domain type, and "" for the rest.
		String plmAttr_plmId="", plmAttr_plmRev="---", plmAttr_partFamRev="1",plmAttr_lastModified="",plmAttr_Resolved="",plmAttr_partFamName="";
		String plmAttr_plmApplic="",plmAttr_plmDomType="ENOVIA",plmAttr_plmStatus="",plmAttr_plmsyncStamp="", plmAttr_partFamId="",plmAttr_plmsourceRev="",plmAttr_plmprogUsage="";
		
		String isCurrentRevisionValue="YES";
		// Value of PROMOTE_TO_ALL_PROJECTS, true unless the system property says otherwise
		String promoteToAllProjects="true";
		String projectDomain_name;
		String pendingProjectDomain_name="@";
		
		// Only the case-insensitive text "true" selects the all-projects domain. For example, a
		// property value of "no" makes the method look up the domain of projectName.
		String projectAdminProp = System.getProperty("PROMOTE_TO_ALL_PROJECTS");
			if(projectAdminProp !=null)
			{
				promoteToAllProjects = projectAdminProp;
			}
		if(promoteToAllProjects.equalsIgnoreCase("true"))
		{
			// A null domain, from a missing DOMAIN element or a failed call, is still sent as the
			// project domain value.
			projectDomain_name=getPLMDomainForProjects("ALL");
		}
		else
		{
			projectDomain_name=getPLMDomainForProjects(projectName);
		}
		
		// An exception in this loop leaves the method instead of being reported as a failure. For
		// example, a date text that Date(String) cannot parse throws IllegalArgumentException.
		for (int i = 0; i < proj_attrs.size(); i++) 
		{
			SDMNameValue attr = (SDMNameValue) proj_attrs.elementAt(i);
			String attrName = attr.getName();
			String value = attr.getValue();
			trace.traceText("PROJ_ATTR dblabel --->"  + attrName + "  value  " + value);
					
			 if(attrName.equals("SDM_PLM_ITEM_ID"))
			 {
				 plmAttr_plmId = value;
			 }
			 else if(attrName.equals("SDM_PLM_REV"))
			 {
				 plmAttr_plmRev = value;
			 }
			 else if(attrName.equals("SDM_PART_FAM_REV"))
			 {
				 plmAttr_partFamRev = value;
			 }
			 else if(attrName.equals("SDM_DATE_LAST_MODIFIED"))
			 {
				 // The text is parsed by the Date(String) constructor and rewritten as the day
				 // without a leading zero, a two-digit month and a four-digit year, joined by
				 // dots.
				 value=new SimpleDateFormat("d.MM.yyyy").format(new Date(value));
				 plmAttr_lastModified = value;
			 }
			 else if(attrName.equals("SDM_IS_RESOLVED")&& !value.equals("None"))
			 {
				 plmAttr_Resolved = value;
			 }
			 else if(attrName.equals("SDM_PART_FAM_NAME"))
			 {
				 plmAttr_partFamName = value;
			 }
			 else if(attrName.equals("SDM_PLM_APPLIC"))
			 {
				 plmAttr_plmApplic = value;
			 }
			 else if(attrName.equals("SDM_PLM_DOM_TYPE") && !value.equals(""))
			 {
				 plmAttr_plmDomType = value;
			 }
			 else if(attrName.equals("SDM_PLM_STATUS"))
			 {
				 plmAttr_plmStatus = value;
			 }
			 else if(attrName.equals("SDM_SYNC_STAMP"))
			 {
				 plmAttr_plmsyncStamp = value;
			 }
			 else if(attrName.equals("SDM_PART_FAM_ID"))
			 {
				 plmAttr_partFamId = value;
			 }
			 else if(attrName.equals("SDM_SOURCE_REV"))
			 {
				 plmAttr_plmsourceRev = value;
			 }
			 else if(attrName.equals("SDM_PROG_USAGE"))
			 {
				 plmAttr_plmprogUsage = value;
			 }
			
		}
		trace.traceText("PLM_Domain  -->"  + plmDomain);
		trace.traceText("PLM_Item_ID  -->"  + plmAttr_plmId);
		trace.traceText("PLM_Revision  -->"  + plmAttr_plmRev);
		trace.traceText("Part_Family_Revision  -->"  + plmAttr_partFamRev);
		trace.traceText("SDMDomain_Name  -->"  + projectDomain_name);
		
		// Uses the DETAIL form. STATE and all aliases below come from this model.
		Document doc= getEditpageModel(clsName,null);
		String result="";
		try
		{
			String statevalue=nciUtils.getSession(doc);
			trace.traceText("STATE-->"+statevalue);
			String approvalStatus_alias=nciUtils.getAliasForADBLabel(doc,"SDM_APPROVAL_STATUS", "XDProperty");
			String dateModified_alias=nciUtils.getAliasForADBLabel(doc,"SDM_DATE_LAST_MODIFIED", "XDProperty");
			String isCurrentReversion_alias=nciUtils.getAliasForADBLabel(doc,"ISCURRENTREVISION", "XDProperty");
			String isResolved_alias=nciUtils.getAliasForADBLabel(doc,"SDM_IS_RESOLVED", "XDProperty");
			String itemId_alias=nciUtils.getAliasForADBLabel(doc,"CDM_ITEM_ID", "XDProperty");
			String orgCode_alias=nciUtils.getAliasForADBLabel(doc,"CDM_ORGANIZATION_CODE", "XDProperty");
			String  itemType_alias=nciUtils.getAliasForADBLabel(doc,"CDM_ITEM_TYPE","XDProperty");
			String  itemRevision_alias=nciUtils.getAliasForADBLabel(doc,"CDM_REVISION", "XDProperty");
			String  partFamId_alias=nciUtils.getAliasForADBLabel(doc,"SDM_PART_FAM_ID", "XDProperty");
			String  partFamName_alias=nciUtils.getAliasForADBLabel(doc,"SDM_PART_FAM_NAME", "XDProperty");
			String  partFamReversion_alias=nciUtils.getAliasForADBLabel(doc,"SDM_PART_FAM_REV", "XDProperty");
			String  plm_applic_alias=nciUtils.getAliasForADBLabel(doc,"SDM_PLM_APPLIC", "XDProperty");
			String  plm_domain_alias=nciUtils.getAliasForADBLabel(doc,"SDM_PLM_DOMAIN", "XDProperty");
			String  plmDomType_alias=nciUtils.getAliasForADBLabel(doc,"SDM_PLM_DOM_TYPE", "XDProperty");
			String  plmItemId_alias=nciUtils.getAliasForADBLabel(doc,"SDM_PLM_ITEM_ID", "XDProperty");
			// The SDM_DOMAIN_NAME label is reached through two pointers, SDM_PLM_PROJ_DOMAIN and
			// SDM_APPR_PROJ_DOMAIN, so there are two aliases. The first receives the resolved
			// project domain and the second receives pendingProjectDomain_name.
			String domainName_alias=nciUtils.getAliasForADBLabel(doc, "SDM_DOMAIN_NAME","SDM_PLM_PROJ_DOMAIN", "XDProperty");
			String domainName_alias_appr=nciUtils.getAliasForADBLabel(doc, "SDM_DOMAIN_NAME","SDM_APPR_PROJ_DOMAIN", "XDProperty");
			trace.traceText("Domain_Name_UIS-->"+domainName_alias);
			trace.traceText("PENDING_APPROVAL_Domain_Name_UIS-->"+domainName_alias_appr);
			String  plm_Revision_alias=nciUtils.getAliasForADBLabel(doc,"SDM_PLM_REV", "XDProperty");
			String  plm_status_alias=nciUtils.getAliasForADBLabel(doc,"SDM_PLM_STATUS", "XDProperty");
			String  plm_source_alias=nciUtils.getAliasForADBLabel(doc,"SDM_SOURCE_REV", "XDProperty");
			String  plm_syncStamp_alias=nciUtils.getAliasForADBLabel(doc,"SDM_SYNC_STAMP", "XDProperty");
			String  plm_progUasge_alias=nciUtils.getAliasForADBLabel(doc,"SDM_PROG_USAGE", "XDProperty");
		
			// isCurrentRevisionValue is always "YES", and iApprovalStatus is passed through
			// unchanged.
			Parameter params[] = new Parameter[] {
    					new Parameter("STATE", statevalue),
    					new Parameter("EditComponent_IS_ANY_EDITMODEL_MODIFIED","false"),
    					new Parameter("EditComponent_EVENT","insert"),
    					new Parameter("page","EditPage"),
    					new Parameter("EditComponent_e_"+itemId_alias, plmItemId),
    					new Parameter("EditComponent_e_"+itemType_alias,plmItemtype),
    					new Parameter("EditComponent_e_"+itemRevision_alias,plmRevision),
    					new Parameter("EditComponent_e_"+orgCode_alias,plmOrgcode),
    					new Parameter("EditComponent_e_"+plm_domain_alias,plmDomain),
    					new Parameter("EditComponent_e_"+plmItemId_alias,plmAttr_plmId),
    					new Parameter("EditComponent_e_"+domainName_alias,projectDomain_name),
    					new Parameter("EditComponent_e_"+plm_Revision_alias,plmAttr_plmRev),
    					new Parameter("EditComponent_e_"+partFamReversion_alias,plmAttr_partFamRev),
    					new Parameter("EditComponent_e_"+dateModified_alias,plmAttr_lastModified),
    					new Parameter("EditComponent_e_"+isResolved_alias,plmAttr_Resolved),
    					new Parameter("EditComponent_e_"+partFamName_alias,plmAttr_partFamName),
    					new Parameter("EditComponent_e_"+plm_applic_alias,plmAttr_plmApplic),
    					new Parameter("EditComponent_e_"+plmDomType_alias,plmAttr_plmDomType),
    					new Parameter("EditComponent_e_"+plm_status_alias,plmAttr_plmStatus),
    					new Parameter("EditComponent_e_"+plm_syncStamp_alias,plmAttr_plmsyncStamp),
    					new Parameter("EditComponent_e_"+partFamId_alias,plmAttr_partFamId),
    					new Parameter("EditComponent_e_"+plm_source_alias,plmAttr_plmsourceRev),
    					new Parameter("EditComponent_e_"+plm_progUasge_alias,plmAttr_plmprogUsage),
    					new Parameter("EditComponent_e_"+isCurrentReversion_alias,isCurrentRevisionValue),
    					new Parameter("EditComponent_e_"+approvalStatus_alias,iApprovalStatus),
    					new Parameter("EditComponent_e_"+domainName_alias_appr,pendingProjectDomain_name),
    					};
	    	result = sdmservices.executeCommand(sdmSessionToken,params);
			trace.traceText("after editing the class::"+result);
			return getEditStatus(result);
		}
		catch (Exception e) 
		{
			trace.traceText("Exception on making itemto ItemOrg mapping");
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Loads the EditPage model of a class in a form, using "DETAIL" when iFormName is null. No
	 * STATE is sent. Returns the parsed reply, or null if the command or the parse throws. Every
	 * insert and lookup method reads STATE and field aliases from this document.
	 */
	public Document getEditpageModel(String iClsDBName,String iFormName)
	{
		String formName="DETAIL";
		if(iFormName != null)
		{
			formName=iFormName;
		}
		Document retdom = null;
		try 
		{
			Parameter[] params1 = new Parameter[] 
			                                    {
				                                new Parameter("page", "EditPage"), 
				                                new Parameter("EVENT", "load"),
												new Parameter("CLS_NAME", iClsDBName),
												new Parameter("invokerPagepage", "CategoryBrowserPage"),
												new Parameter("FORM_NAME", formName)
												};		
			String result = sdmservices.executeCommand(sdmSessionToken,params1);
			trace.traceText("after calling edit result::"+result);
			retdom = SDMWebServiceUtil.parseXml(result);
		} 
		catch (Exception e) 
		{
			trace.traceText("Exception in getting EditPage");
			e.printStackTrace();
		}
		return retdom;
		
	}
	/**
	 * Turns an insert reply into an error flag: true means the insert failed.
	 */
	private boolean getEditStatus(String iDom) 
	{
		Element root=null;
		// The method starts from the error case. Only iserror="false" on the first Alert returns
		// false. Any other value, a missing Alert or an unparsable reply returns true and stores
		// sMsg in editMessage; sMsg keeps this default text unless an Alert message was read.
		String sIsError="true";
		String sMsg="Item Successfully Inserted";
		
		boolean bIsError=true;
		try 
		{
	
			root = SDMWebServiceUtil.parseXml(iDom).getDocumentElement();
		} 
		catch (Exception e) 
		{
		
			e.printStackTrace();
		}
		if (root != null) 
		{
			// Only the first Alert element anywhere in the reply is examined.
			NodeList nl = root.getElementsByTagName("Alert");
			if (nl != null) {
              Element ele=(Element)nl.item(0);
              if(ele!=null)
              {
            	  sIsError =ele.getAttribute("iserror");
            	  trace.traceText("iserror"+" : "+ sIsError);
                  // The message is the text of the Alert's first child element. If a level is
                  // missing, the exception leaves this method, and the calling insert or map
                  // method catches it and reports failure.
                  sMsg=ele.getElementsByTagName("*").item(0).getFirstChild().getNodeValue();
                  trace.traceText("message"+" : "+sMsg);
              }
			}
		}
	
		if (sIsError.equals("false"))
		{
			bIsError=false;
		}
		else
		{
			editMessage=sMsg;
			trace.traceText("editMessage"+" : "+editMessage);
		}
		return bIsError;
	}
	/**
	 * Returns the text of the most recent failed insert. It is null until an insert fails, and
	 * later successes leave it unchanged.
	 */
	String getEditMessage()
	{
		
		return editMessage;
	}
	/**
	 * Finds an item's obj_id in three server steps: load the search page, post the search
	 * criteria, then open ResultsPage from that search. Returns the obj_id of the first Row, or
	 * null when there is none or a step throws.
	 */
	String getItemObjId(String itemid, String itemType, String orgObjId, String revision,String state)
	{
		Document    doc                = null;
		String      result             = null;
		NodeList    lst                = null;
		String      clsName            = "CDM_INTERNAL_ITEM";
		String      formName           = "CSM_INT_CONTENT_II";
		String      responseFromServer = null;
		String      attrVal            = null;

		
		// Any type other than "M" or "S" searches internal items. insertItem instead treats any
		// type other than "M" or "I" as a supplier item.
		if(itemType.equals("M"))
		{
			clsName="CDM_MANUFACTURER_ITEM";
			formName="CSM_MANU_CONTENT_MI";
		}
		else if(itemType.equals("S"))
		{
			clsName="CDM_SUPPLIER_ITEM";
			formName="CSM_SUPP_CONTENT_SI";
		}
		try
		{
			// The STATE sent in all three steps is the state parameter, which hides the field of
			// the same name. The state read from the loaded page (statevalue) is only traced.
			Parameter[] params1 = new Parameter[] 
			                                    {
				                                new Parameter("page", "PowerSearchPage"), 
				                                new Parameter("STATE", state),
				                                new Parameter("EVENT", "load"),
												new Parameter("CLS_NAME", clsName),
												new Parameter("FORM_NAME", formName),
												new Parameter("invokerPagepage", "CategoryBrowserPage")
                                              };		
			
			result   = sdmservices.executeCommand(sdmSessionToken, params1);
			trace.traceText("after calling powersearch result::"+result);
			doc    = SDMWebServiceUtil.parseXml(result);
			String statevalue=nciUtils.getSession(doc);
			trace.traceText("STATE-->"+statevalue);
			// The search field aliases come from the class's DETAIL edit model, not from the
			// search page reply.
			Document pwsrchDom  = getEditpageModel(clsName,null);
			String item_alias                   = nciUtils.getAliasForADBLabelInFirstLevel(pwsrchDom, "CDM_ITEM_ID", "XDProperty");
			String itemType_alias               = nciUtils.getAliasForADBLabelInFirstLevel(pwsrchDom, "CDM_ITEM_TYPE", "XDProperty");
			String itemRevision_alias           = nciUtils.getAliasForADBLabelInFirstLevel(pwsrchDom, "CDM_REVISION", "XDProperty");
			String orgCode_alias                = nciUtils.getAliasForADBLabelInSecondLevel(pwsrchDom, "CDM_ORGANIZATION_CODE", "CDM_CREATOR_PTR","XDProperty");
			// Item ID and organisation pass through NCIUtils.escapeString, while type and revision
			// are sent as given. Revision is one of the criteria here, unlike in checkItem.
			Parameter params2[] = new Parameter[] 
			                                    {
					                             new Parameter("STATE", state),
					                             new Parameter("PowerSearchComponent_EVENT", "search"),
					                             new Parameter("PowerSearchComponent_CLS_NAME", clsName),
					                             new Parameter("page", "PowerSearchPage"),
					                             new Parameter("invokedComponent", "PowerSearchComponent"),
					                             new Parameter("TARGET_PAGE","PowerSearchPage"),
					                             new Parameter("PowerSearchComponent_s_"+item_alias,NCIUtils.escapeString(itemid)),
					                             new Parameter("PowerSearchComponent_s_"+itemType_alias,itemType),
					                             new Parameter("PowerSearchComponent_s_"+orgCode_alias,NCIUtils.escapeString(orgObjId)),
					                             new Parameter("PowerSearchComponent_s_"+itemRevision_alias,revision)
					                             };
			    responseFromServer = sdmservices.executeCommand(sdmSessionToken, params2);
			    trace.traceText("after calling search in item class::"+responseFromServer);
			   
			    // Get the search results now by sending a command. 
			    
			    Parameter params3[] = new Parameter[] {
						         	new Parameter("STATE", state),
			                        new Parameter("invokedComponent", "PowerSearchComponent"),
			                        new Parameter("page", "ResultsPage"),
			                        new Parameter("invokerPage", "PowerSearchPage"),
			                        new Parameter("EVENT", "initializefrompowersearch")
			                        };
			    responseFromServer = sdmservices.executeCommand(sdmSessionToken, params3);
			    trace.traceText("after calling search result in item class::"+responseFromServer);
			   

			   // Only the first Row is read. getAttribute gives "" if that Row has no obj_id.
			   Document dom1 = SDMWebServiceUtil.parseXml(responseFromServer);
			   Element root = dom1.getDocumentElement();
			   if(root != null)
			   {
				   trace.traceText("root is not null ");
				   lst = root.getElementsByTagName("Row");
				   if(lst != null)
				   {
					   trace.traceText("lst is not null "+lst.getLength());
					   if(lst.getLength() > 0)
					   {
						   Element ele = (Element) lst.item(0);
			               attrVal   =    ele.getAttribute("obj_id");
			               trace.traceText("internal item obj_id  --> "+ attrVal);
			               
					   }
				   }
			   }
		}
		catch(Exception e)
		{
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}
			
		return attrVal;
	}
	
/**
 * Looks up the supplemental record of iClsName by its CDM_ID (itemid) and organisation. It uses the
 * STATE read from the loaded search page.
 */
String getSupplInfoObjId(String itemid, String orgObjId,String iClsName, String state)
	{
		Document    doc                = null;
		String      result             = null;
		NodeList    lst                = null;
		String      responseFromServer = null;
		String      attrVal            = null;
		
		try
		{
			Parameter[] params1 = new Parameter[] 
			                                    {
				                                new Parameter("page", "PowerSearchPage"), 
				                                new Parameter("EVENT", "load"),
												new Parameter("CLS_NAME", iClsName),
												new Parameter("invokerPagepage", "CategoryBrowserPage")
                                              };		
			
			result   = sdmservices.executeCommand(sdmSessionToken, params1);
			trace.traceText("after calling powersearch result::"+result);
			doc    = SDMWebServiceUtil.parseXml(result);
			String statevalue=nciUtils.getSession(doc);
			trace.traceText("STATE-->"+statevalue);
			Document pwsrchDom  = getEditpageModel(iClsName,null);
			String item_alias                   = nciUtils.getAliasForADBLabelInFirstLevel(pwsrchDom, "CDM_ID", "XDProperty");
			String orgCode_alias                = nciUtils.getAliasForADBLabelInSecondLevel(pwsrchDom, "CDM_ORGANIZATION_CODE", "CDM_CREATOR_PTR","XDProperty");
			// Unlike getItemObjId, the rows are read straight from the search reply with no
			// ResultsPage step, and the load sends no FORM_NAME. The supplemental record is
			// matched on CDM_ID and the creator's organisation code.
			Parameter params2[] = new Parameter[] 
			                                    {
					                             new Parameter("STATE", statevalue),
					                             new Parameter("PowerSearchComponent_EVENT", "search"),
					                             new Parameter("PowerSearchComponent_CLS_NAME", iClsName),
					                             new Parameter("page", "PowerSearchPage"),
					                             new Parameter("PowerSearchComponent_s_"+item_alias,NCIUtils.escapeString(itemid)),
					                             new Parameter("PowerSearchComponent_s_"+orgCode_alias,NCIUtils.escapeString(orgObjId)),
					                             };
			    responseFromServer = sdmservices.executeCommand(sdmSessionToken, params2);
			    trace.traceText("after calling search result::"+responseFromServer);
			   

			   // Returns the first Row's obj_id, or null when nothing matched or a step threw.
			   Document dom1 = SDMWebServiceUtil.parseXml(responseFromServer);
			   Element root = dom1.getDocumentElement();
			   if(root != null)
			   {
				   trace.traceText("root is not null ");
				   lst = root.getElementsByTagName("Row");
				   if(lst != null)
				   {
					   trace.traceText("lst is not null "+lst.getLength());
					   if(lst.getLength() > 0)
					   {
						   Element ele = (Element) lst.item(0);
			               attrVal   =    ele.getAttribute("obj_id");
			               trace.traceText("supplemental Information obj_id  --> "+ attrVal);
			               
					   }
				   }
			   }
		}
		catch(Exception e)
		{
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}
			
		return attrVal;
	}
	
	/**
	 * The organisation code alias comes from the CSM_EDIT_COMPANY form of CDM_ORGANIZATION, the
	 * same form insertCompany uses.
	 */
	String getOrgobjId(String orgCode)
	{
		Document    doc                = null;
		String      result             = null;
		NodeList    lst                = null;
		String      clsName            = "CDM_ORGANIZATION";
		String      responseFromServer = null;
		String      attrVal            = null;

		try
		{
			Parameter[] params1 = new Parameter[] 
			                                    {
				                                new Parameter("page", "PowerSearchPage"), 
				                                new Parameter("EVENT", "load"),
												new Parameter("CLS_NAME", clsName),
												new Parameter("invokerPagepage", "CategoryBrowserPage")
                                              };		
			
			result   = sdmservices.executeCommand(sdmSessionToken, params1);
			trace.traceText("after calling powersearch result::"+result);
			doc    = SDMWebServiceUtil.parseXml(result);
			String statevalue=nciUtils.getSession(doc);
			trace.traceText("STATE-->"+statevalue);
			Document pwsrchDom  = getEditpageModel("CDM_ORGANIZATION","CSM_EDIT_COMPANY");
			String orgCode_alias               = nciUtils.getAliasForADBLabelInFirstLevel(pwsrchDom, "CDM_ORGANIZATION_CODE", "XDProperty");
			// The search uses a single criterion, the escaped organisation code. The result is the
			// first matching Row's obj_id, or null.
			Parameter params2[] = new Parameter[] 
			                                    {
					                             new Parameter("STATE", statevalue),
					                             new Parameter("PowerSearchComponent_EVENT", "search"),
					                             new Parameter("PowerSearchComponent_CLS_NAME", clsName),
					                             new Parameter("page", "PowerSearchPage"),
					                             new Parameter("PowerSearchComponent_s_"+orgCode_alias,NCIUtils.escapeString(orgCode)),
					                             };
			    responseFromServer = sdmservices.executeCommand(sdmSessionToken, params2);
			    trace.traceText("after calling search result::"+responseFromServer);
			   

			   Document dom1 = SDMWebServiceUtil.parseXml(responseFromServer);
			   Element root = dom1.getDocumentElement();
			   if(root != null)
			   {
				   trace.traceText("root is not null ");
				   lst = root.getElementsByTagName("Row");
				   if(lst != null)
				   {
					   trace.traceText("lst is not null "+lst.getLength());
					   if(lst.getLength() > 0)
					   {
						   Element ele = (Element) lst.item(0);
			               attrVal   =    ele.getAttribute("obj_id");
			               trace.traceText("Organization obj_id  --> "+ attrVal);
			               
					   }
				   }
			   }
		}
		catch(Exception e)
		{
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}
			
		return attrVal;
	}
	
	/**
	 * Returns true only when a search in iClsName on item ID, type and organisation returns at
	 * least one Row. Returns false when nothing matches or any step throws. Revision is not a
	 * criterion, so any revision counts as a match.
	 */
	public boolean checkItem(String itemId,String orgObjId,String itemType, String iClsName)
	{
		Document    doc                = null;
		String      responseFromServer = null;
		trace.traceText("inside checkItem");
		try
		{
			Parameter[] params1 = new Parameter[] 
			                                    {
				                                new Parameter("page", "PowerSearchPage"), 
				                                new Parameter("EVENT", "load"),
												new Parameter("CLS_NAME", iClsName),
												new Parameter("invokerPagepage", "CategoryBrowserPage")
                                              };		
			
			responseFromServer   = sdmservices.executeCommand(sdmSessionToken, params1);
			trace.traceText("after calling powersearch result::"+responseFromServer);
			doc    = SDMWebServiceUtil.parseXml(responseFromServer);
			String statevalue=nciUtils.getSession(doc);
			trace.traceText("STATE-->"+statevalue);
			Document pwsrchDom  = getEditpageModel(iClsName,null);
			String item_alias                   = nciUtils.getAliasForADBLabelInFirstLevel(pwsrchDom, "CDM_ITEM_ID", "XDProperty");
			String itemType_alias               = nciUtils.getAliasForADBLabelInFirstLevel(pwsrchDom, "CDM_ITEM_TYPE", "XDProperty");
			String orgCode_alias                = nciUtils.getAliasForADBLabelInSecondLevel(pwsrchDom, "CDM_ORGANIZATION_CODE", "CDM_CREATOR_PTR","XDProperty");
			Parameter params2[] = new Parameter[] 
			                                    {
					                             new Parameter("STATE", statevalue),
					                             new Parameter("PowerSearchComponent_EVENT", "search"),
					                             new Parameter("PowerSearchComponent_CLS_NAME", iClsName),
					                             new Parameter("page", "PowerSearchPage"),
					                             new Parameter("invokedComponent", "PowerSearchComponent"),
					                             new Parameter("TARGET_PAGE","PowerSearchPage"),
														new Parameter("PowerSearchComponent_s_"
														+ item_alias, NCIUtils.escapeString(itemId)),
														new Parameter("PowerSearchComponent_s_"
														+ itemType_alias, itemType),
														new Parameter("PowerSearchComponent_s_"
														+ orgCode_alias, NCIUtils.escapeString(orgObjId))
					                             };
			    responseFromServer = sdmservices.executeCommand(sdmSessionToken, params2);
			    trace.traceText("after calling search result::"+responseFromServer);
			   

			    Document dom1 = SDMWebServiceUtil.parseXml(responseFromServer);
			   Element root = dom1.getDocumentElement();
			   if(root != null)
			   {
				   trace.traceText("root is not null ");
				   NodeList lst = root.getElementsByTagName("Row");
				   if(lst != null)
				   {
					   trace.traceText("lst is not null "+lst.getLength());
					   if(lst.getLength() > 0)
					   {
						     return true;
					   }
				   }
			   }
		}
		catch(Exception e)
		{
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}
			
		return false;
	} 

	/**
	 * Asks SDMProjectPage for the domain of a project name; mapItemToPLMItem passes either "ALL"
	 * or a project name. Returns the text of the first DOMAIN element, or null when there is none
	 * or the call throws.
	 */
	public String getPLMDomainForProjects(String iProjectName)
	{
		Node       node     = null;
		String     result   = null;
		NodeList   lst      = null;
		String     domain   = null;
		
		try 
		{
			Parameter[] params1 = new Parameter[] 
			                                    {
					                             new Parameter("page", "SDMProjectPage"), 
					                             new Parameter("EVENT", "domainforProjects"),
												 new Parameter("SDMPROJECT", iProjectName)
												 };
			
			result = sdmservices.executeCommand(sdmSessionToken, params1);
			trace.traceText("after calling domainforProjects result::"+result);
			

		    Document dom1 = SDMWebServiceUtil.parseXml(result);
			Element root = dom1.getDocumentElement();
			if(root != null)
			{
				trace.traceText("root is not null ");
				lst = root.getElementsByTagName("DOMAIN");
				if(lst != null)
				{
					trace.traceText("lst is not null "+lst.getLength());
					if(lst.getLength() > 0)
					{
						node = lst.item(0);
						if(node != null)
						{
							trace.traceText("node is not null "+node);
							// An empty DOMAIN element has no first child. The call then throws
							// inside the try, and the method returns null.
							domain = node.getFirstChild().getNodeValue();
							trace.traceText("domain--> "+domain);
						}
					}
				   }
		
			}
		} 
		catch (Exception e)
		{
			trace.traceText("Exception in getting PLMDomain");
			e.printStackTrace();
			return null;
		}
		return domain;
	}
	
	/**
	 * Sends the old and the new identity of an item to SDMNCIPage. The old values come from a
	 * Hashtable stored under the session property "olditemdetails" with keys itemId, revision and
	 * creatorOrg, so a caller must store it there first. If the property is absent, the lookups
	 * throw inside the try and the exception is only traced. The reply is not read.
	 */
	void modifyoldSDMItem(String iNew_itemid,String iNew_revision,String iNew_creatorOrg)
	{
		Hashtable oldItem_details = (Hashtable)_session.getProperty("olditemdetails");
		try
		{
	
			 Parameter prms[] = new Parameter[]{
					 new Parameter("page","SDMNCIPage"),
				     new Parameter("EVENT","modifyoldSDMItem"),
				     new Parameter("old_itemid",(String)oldItem_details.get("itemId")),
				     new Parameter("old_revision",(String)oldItem_details.get("revision")),
				     new Parameter("old_creatorOrg",(String)oldItem_details.get("creatorOrg")),
				     new Parameter("new_itemid",iNew_itemid),
				     new Parameter("new_revision",iNew_revision),
				     new Parameter("new_creatorOrg",iNew_creatorOrg),
				     };
			 sdmservices.executeCommand(sdmSessionToken, prms);
			

		}
		catch (Exception e) 
		{
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}
	}

	/**
     * Collects the XDProperty children of the first ItemInfo element.
     *
     * @param iDoc 
     * @return Vector of SDMAttribute
     */
    public Vector parseItemAttr(Document iDoc)
    {
    	String dbName = "";
		String dispname = "";
		String type = "";
		String alias = "";
		String isPrimaryKey = "";
		

		Vector prop = new Vector();
		trace.traceText("in parse item properties --nci model");
		if(iDoc != null)
		{
			Element docElement = iDoc.getDocumentElement();
			if( docElement != null )
			{
				// Only the first ItemInfo is used, and only its direct children. Non-element nodes
				// and deeper XDProperty elements are skipped.
				NodeList IteminfoList = docElement.getElementsByTagName("ItemInfo");
				if(IteminfoList != null)
				{
					Element iteminfo = (Element) IteminfoList.item(0);
					if(iteminfo != null)
					{
						NodeList nl = iteminfo.getChildNodes();
						if(nl != null)
						{
							for(int i = 0; i < nl.getLength(); i++)
							{
									Element xdproperty = nl.item(i) instanceof Element ? (Element) nl.item(i) : null;
									if(xdproperty != null)
									{
											if(xdproperty.getNodeName().equalsIgnoreCase("XDProperty"))
											{
												// Missing attributes are returned by getAttribute as
												// "", so an attribute is still built with empty
												// fields.
												dbName = xdproperty.getAttribute("dbname");
												dispname  = xdproperty.getAttribute("label");
												type = xdproperty.getAttribute("displayType");
												alias = xdproperty.getAttribute("alias");
												isPrimaryKey = xdproperty.getAttribute("isPrimaryKey");
												SDMAttribute attr = new SDMAttribute(dbName, dispname,alias, type, isPrimaryKey);
												prop.add(attr);
											}
									}
							}
							return prop;
				         }
			        }
				}
	        }
		}
		// Reached when the document is null or has no ItemInfo, which gives an empty Vector.
		return prop;	
	}
	
        
        /**
         * Collects the non-system XDProperty children of the first XDItem element,
         * expanding nested XDProperty children into "parent-child" labelled attributes.
         *
         * @param iDoc 
         * @return Vector of SDMAttribute
         */
        public Vector parseClsProperties(Document iDoc)
        {
        	String dbName = "";
			String dispname = "";
			String type = "";
			String alias = "";
			String isMandatory = "";
			// isSystem is overwritten from getAttribute for each property, and "" when the
			// attribute is absent. Only a case-insensitive "true" excludes the property.
			String isSystem = "false";

			Vector prop = new Vector();
			trace.traceText("in parse cls properties --nci model");
			if(iDoc != null)
			{
				Element docElement = iDoc.getDocumentElement();
				if( docElement != null )
				{
					NodeList xdItemList = docElement.getElementsByTagName("XDItem");
					if(xdItemList != null)
					{
						Element xdItemEle = (Element) xdItemList.item(0);
						if(xdItemEle != null)
						{
							NodeList xdItemChildren = xdItemEle.getChildNodes();
							if(xdItemChildren != null)
							{
								for(int i = 0; i < xdItemChildren.getLength(); i++)
								{
										Element xdproperty = xdItemChildren.item(i) instanceof Element ? (Element) xdItemChildren.item(i) : null;
										if(xdproperty != null)
										{
												if(xdproperty.getNodeName().equalsIgnoreCase("XDProperty"))
												{
													dbName =  xdproperty.getAttribute("dbname");
													dispname  = xdproperty.getAttribute("label");
													type = xdproperty.getAttribute("displayType");
													alias = xdproperty.getAttribute("alias");
													isMandatory = xdproperty.getAttribute("isRequired");
													isSystem = xdproperty.getAttribute("isSystem");
													boolean simple = true;
													SDMAttribute sdmAttr = null;
													NodeList xdProList = xdproperty.getChildNodes();
													// A property with child nodes is expanded child by
													// child. A property with no children at all falls to
													// the else branch and is added as a single
													// attribute.
													if (xdProList != null && xdProList.getLength() != 0)
													{
															String displayname = "";
															String dbName_1 = "";
															String type_1 = "";
															String alias_1 = "";
															String isMandatory_1 = "";
															String isSystem_1 = "false";
														
														for (int k = 0; k < xdProList.getLength(); k++) 
														{
															if (!(xdProList.item(k) instanceof Element))
																continue;
															Element nestedProperty = (Element) xdProList
																	.item(k);
															if (nestedProperty != null
																	&& nestedProperty.getNodeName()
																		.equalsIgnoreCase(
																				"XDProperty")) 
															{
																		displayname = nestedProperty
																				.getAttribute("label");
																		dbName_1 = nestedProperty
																				.getAttribute("dbname");
																		// The nested label is prefixed with the parent
																		// label. For example, parent "Creator" with child
																		// "Code" gives "Creator-Code".
																		displayname = dispname
																				+ "-"
																				+ displayname;
																		type_1 = nestedProperty
																				.getAttribute("displayType");
																		alias_1 = nestedProperty
																				.getAttribute("alias");
																		// The required flag comes from the parent property,
																		// while dbname, alias, type and isSystem come from
																		// the nested one.
																		isMandatory_1 = xdproperty
																				.getAttribute("isRequired");
																		isSystem_1 = nestedProperty.getAttribute("isSystem");
																		
																		SDMAttribute sdmAttr1 = new SDMAttribute(
																				dbName_1, displayname, alias_1,
																				type_1, isMandatory_1,false);
																		if (!(isSystem_1.equalsIgnoreCase("true"))) {
																			prop.add(sdmAttr1);
																		}
															} // end if nested XDProperty
															else {
																// Each element child that is not an XDProperty adds
																// the parent's own attribute, marked simple. Parent
																// properties flagged as system are left out.
																sdmAttr = new SDMAttribute(dbName,
																		dispname, alias, type,
																		isMandatory, simple);
																
																if (!(isSystem.equalsIgnoreCase("true"))) {
																	prop.add(sdmAttr);
																}
															}
														}// end for ends here
													} // end proplst !=null
													else 
													{
														sdmAttr = new SDMAttribute(dbName, dispname,
																alias, type, isMandatory, simple);
														if (!(isSystem.equalsIgnoreCase("true"))) {
															prop.add(sdmAttr);
														}
													}
												}
										} 
									}
								// Returns the collected attributes of the first XDItem. The final
								// return gives an empty Vector when the document is null or has no
								// XDItem.
								return prop;
							}
						}
					}
				}
			}
			return prop;	
	}
	
}
