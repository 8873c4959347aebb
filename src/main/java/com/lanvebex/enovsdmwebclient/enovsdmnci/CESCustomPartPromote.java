/*
 * Runs a three-step wizard that turns the session's ENOVIDataObject into SDM records. Step 0
 * builds item and project forms, pre-filled from an earlier SDM revision or from session values,
 * and onNextFrame1 validates them. Step 1 lets the user pick a class in a path editor and pair
 * data-object attributes with that class's SDM attributes of matching type. Step 2 builds a form
 * for the chosen class, and OnSubmit writes supplemental info, the item, the consumer-org link and
 * the PLM-item link in that order, stopping at the first error. The steps pass state through
 * instance fields (itmAttrVal, projAttrVal, attrMapping, clsProperties, dbNameSelectedCls) and
 * through session properties such as NEW_PLM_ITEM, ATTR_VAL and ENOVIDataObject. Callbacks
 * registered here by method name (displayNextFrame, getCompanyNameId, setOrgSelected,
 * onPathChanged, getChildren, OnToolBarClick) are looked up by that string, so renaming one of
 * them breaks its registration.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATCallbackSource;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPathEditor;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.enovsdmwebclient.enovsdmnci.catsearchedit.SearchEditKeyPathTreeModel;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.pprnblcabase.controller.WizardController;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.Message;
import com.lanvebex.sdmnciplugin.SdmNciPlugin;
import com.dassault_systems.ENOVSDMWebClient.adapter.companyedit.CompanyParameters;
import com.dassault_systems.ENOVSDMWebClient.adapter.properties.SDMResultsTableModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMAttribute;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Wizard controller with three frames, named by getFrameNames. The inherited _currFrame holds the
 * current frame index, and the inherited _dialogBox and _mainFrame are used for buttons, titles
 * and messages.
 */
public class CESCustomPartPromote extends WizardController
{

    /**
     * The frame holding the item and project attributes.
     */
    public CATFrame               NCIItemProjAttr ;
    
    /**
     * The frame holding the attribute mapping.
     */
    public CATFrame               NCIMapping;
    
    /**
     * The frame holding the class specification attributes.
     */
    public CATFrame               CustomPartClsSpec;
    
    /** The Dialog Frame
     */
    public CATDialogFrame        CESCustomPartPromoteFrm;   
    
    
    /**
	 * The Session
	 */
    public CATSession               _session;
    
    //NCI Item Properties Frame
    private CATMessageCatalog messageCatalog = CATSession.getCurrentSession().getMessageCatalog();
    /**
     * Static trace monitor named SDMLog, so every wizard instance writes its trace text to the
     * same monitor.
     */
    static public CATIMonitor trace            = CATMonitorManager.get("SDMLog");
    public CATFrame frmItemProjAttr;
    public CATButton btnNext;
    public CATButton btnCancel;
    public CATWebPartFrame	webFrmItemAttr;
    public CATFrame	frmItemAttr;
    public CATWebPartFrame	webFrmProjAttr;
    public CATFrame	frmProjAttr;
    public CATFrame	lftFrame;
    public CATFrame	rightFrame;
    public CATDialogBox	dlgCustomPartPromote;
    public CATDialogFrame	dlgFrmCustomPartPromote;
    public CATLabel lblItemId;
    public CATTextField	txtItemId;
    public CATLabel lblOrg;
    public CATTextField	txtOrg;
    public CATLabel lblPLMDomain;
    public CATComboBox lstPLMDomain;
    public CATFrame prjLftFrm;
    public CATFrame	prjRtFrm;
    /**
     * Model used by the most recent item or project form build; createItemAttr and createProjAttr
     * each replace it with a new NCIResultModel and call initCatBrowser on it before fetching
     * attributes.
     */
    private NCIResultModel result_model;
   
	
	/**
	 * Standard constructor.
	 */
    public CESCustomPartPromote(CATDialog iParent, String iName)
    {
    	// Uses the parent dialog's session, so all later getProperty and setProperty calls in this
    	// class go to that session.
    	_session = iParent.getSession();     
    }
    
    /**
     * Parameterless constructor
     */
    public CESCustomPartPromote()
    { 
    	// With no parent, the current session is used for every later session property read or
    	// write.
    	_session = CATSession.getCurrentSession();    	
    }
    
    /*
	 *	Decides what to do when the OK button is clicked on the current frame
	 */
	protected boolean processFrame()
	{
		// Only frame 0 can set done to false, when item or project validation fails or the new
		// item already exists; frames 1 and 2 always return true.
		boolean done = true;
		switch(_currFrame)
		{
			case 0:
			 //NCI item Properties & Project Properties
                
				done = onNextFrame1();
				
                break;
			// OnSubmit reports success or failure through a status message and not through the
			// return value, so done stays true even when an insert fails.
			case 2:
			 //Catpart factored classSpecs of this item
				OnSubmit();
				break;
		}
		return done;
	}

	/** 
	 * Creates the content of the "main" frame.
	 */
    public void createMainFr(CATDialog iDialog, CATNotification iNotification, Object iUserData)
    {
    }

    
    /** 
	 * Actions when the dialog element is created.
	 */
    public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iUserData)
    {
    	// Any exception during setup is printed and swallowed. If it happens before the OK
    	// callback is attached, the dialog still opens but OK never reaches displayNextFrame.
    	try
    	{
	        super.onCreate(iDialog, iNotification, iUserData);    
	        /*
	         * Displays the first frame 
	         */        
	        showFrame(0);
			/**
			 * Adds callback on the OK button. The name of the method that is
			 * called is "displayNextFrame".
			 */
			super._dialogBox.addCallback(
						super._dialogBox.getOKNotification(), 
						this, "displayNextFrame", null);
	     
		}
		catch(Exception ex){ex.printStackTrace();}
    }
    
     /** 
	 * Activated when the user clicks on "Next" button of the box.	 
	 */
    public void displayNextFrame(CATDialog iSource, CATNotification iEventId, Object iData )
    { 		
		// While _currFrame is 1, OK is disabled here. onPathChanged is the only place that enables
		// it again, and it does so only when a bottom class is picked.
		if(_currFrame == 1){
   	        super._dialogBox.setOKEnable(false);
        }
        
        // At frame 2 the class-spec form is rebuilt from clsProperties and attrMapping as they
        // were left by the mapping step.
        if(_currFrame == 2){
        	//create and draw class spec data after entering the Item Details
			createCatSpecs();		     
        }
	} 
    
     /** 
	 * Actions when the dialog box is canceled
	 */
    public void onCancel(CATDialog iDialog, CATNotification iNotification, Object iUserData) 
    {
        // Cancelling pops the current document off the document manager's stack, and no insert
        // method is called.
        CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(iDialog);		
		documentManager.unstack();
		
    }
	
	/** 
	 * Returns the names of the wizard frames.
	 */
    protected String [] getFrameNames()
    {

		// A literal OK label is set here; internalSetDialogBoxButtons sets the catalog's
		// nextBtnString or submitBtnString for each frame.
		super._dialogBox.setOKTitle("Next");
                
        // The order matters: indices 0, 1 and 2 are the _currFrame values tested in processFrame,
        // displayNextFrame and internalSetDialogBoxButtons.
        return new String [] { "NCIItemProjAttr", "NCIMapping", "CustomPartClsSpec" };
    }
	
	/** 
	 * Gets the dialog box's title
	 */
    protected String getDialogBoxTitle()
    {
    	return super._dialogBox.getNLS("Title","CESCustomPartPromote");    
    }

     /** 
	 * Changes the dialog box titles and OK button titles
	 */
    protected void internalSetDialogBoxButtons(int iIndexFrame)
    {
    	
    	String sOKStr = super._dialogBox.getNLS("nextBtnString","CESCustomPartPromote");
    	String sOKStr_Submit = super._dialogBox.getNLS("submitBtnString","CESCustomPartPromote");
    	
    	// Each frame index sets the same dialog title plus its own heading key, Title1 to Title3,
    	// on CESCustomPartPromoteFrm. Frame 2 alone gets the submit label, and an index outside 0
    	// to 2 changes nothing.
    	switch(iIndexFrame)
        {
        //first frame
        case 0:
        	super._dialogBox.setOKTitle(sOKStr);
        	super._dialogBox.setTitle(messageCatalog.get("CESCustomPartPromote", "Title"));
        	CESCustomPartPromoteFrm.setTitle(messageCatalog.get("CESCustomPartPromote", "CESCustomPartPromoteFrm.Title1"));
            break;

        //second frame
        case 1:
        	super._dialogBox.setOKTitle(sOKStr);
        	super._dialogBox.setTitle(messageCatalog.get("CESCustomPartPromote", "Title"));
        	CESCustomPartPromoteFrm.setTitle(messageCatalog.get("CESCustomPartPromote", "CESCustomPartPromoteFrm.Title2"));           
            break;

        //third frame
        case 2:
        	super._dialogBox.setOKTitle(sOKStr_Submit);
        	super._dialogBox.setTitle(messageCatalog.get("CESCustomPartPromote", "Title"));
        	CESCustomPartPromoteFrm.setTitle(messageCatalog.get("CESCustomPartPromote", "CESCustomPartPromoteFrm.Title3"));           
            break;

        }
        
    }
	
	/** 
	 * Local methods called by callbacks
	 */ 

       private String dbNameItmCls="CDM_INTERNAL_ITEM";
       /**
        * SDMAttribute list behind the item form. Each entry gets a text field named text plus its
        * index in this list.
        */
       private Vector itemAttr;
       /**
        * SDMAttribute list of the SDM_ITEM_TO_PLM_ITEM class, filled by createProjAttr.
        */
       private Vector projAttr;
       private String configItem="DETAIL";
       private String configProj="DETAIL";
       /**
        * SDMNameValue pairs of db name and value read from the item form by extractItemAttr;
        * onNextFrame1 and OnSubmit pick the item id, organisations and revision out of it.
        */
       private Vector itmAttrVal;
       /**
        * SDMNameValue pairs read from the project form by extractProjAttr and passed whole to
        * mapItemToPLMItem in OnSubmit.
        */
       private Vector projAttrVal;
       /**
        * Maps an item text field name such as text3 to the db name of its attribute, so
        * extractItemAttr can name each value it reads.
        */
       private HashMap itmAttrDbnameMapping;
       /**
        * Maps a project text field name to its attribute's db name for extractProjAttr; it is
        * filled only for the attributes createProjAttr actually shows.
        */
       private HashMap projAttrDbnameMapping;
       /**
        * Row number of the organisation field being picked by the selector.
        */
       private String orgIndex="";
       /**
        * Name of the last selector link pressed. getCompanyNameId looks for CreatorOrg in it to
        * decide whether the pick is the creator or the consumer organisation.
        */
       private String orgLabel="" ;
       /**
        * Organisation ids picked or pre-filled for the consumer and creator; extractItemAttr sends
        * these in place of the names shown in the form.
        */
       private String consumerOrgId="";
       private String internalOrgId="";
       /**
        * Names of the text fields that show each organisation; extractItemAttr matches field names
        * against them to swap in the ids above.
        */
       private String consumerOrgTextName = "";
       private String internalOrgTextName = "";
       public CATFrame frmNCIMapping;
       public CATWebPartFrame frmCategoryBrowser;
       public CATWebPartFrame frmCATPathEditor;
       public CATFrame frmCatBrowser;
       public CATFrame frmMapping;
       public CATLabel lblPLMObjType;
       public CATWebPartFrame webfrmMapping;
       public CATComboBox lstObjType;
       public CATLabel lblEnoviaAttr;
       public CATComboBox lstEnoviaAttr;
       public CATLabel lblSDMAttr;
       public CATComboBox lstSDMAttr;
       public CATButton btnAdd;
       public CATButton btnRemove;
       public CATWebPartFrame frmTable;
       public CATTable tblMapping;
       public CATDialogBox dlgMapping;
       public CATDialogFrame dlgFrmMapping;
       
     /**
      * Runs when the document manager removes a child, which is how the item selector stacked by
      * setOrgSelected closes. Only when the session's EVENTHANDLED property is set does it read
      * COMPANY_NAME and COMPANY_ID, show the name in text plus orgIndex and keep the id. For
      * example, a pick started from ConsumerOrg4 fills text4 and sets consumerOrgId.
      */
     public void getCompanyNameId(CATDialog iSource, CATNotification iToken,Object iObj) 
	   {
	   	 String compName  ="";
	   	 String compId = "";
	   	 String fieldName ="";
	   	 
         
   
	   	 if ((String)iSource.getSession().getProperty("EVENTHANDLED") != null)
	   	 {
	   	 	System.out.println("in getcompanynameid");
	   	 	compName  = (String)_session.getProperty("COMPANY_NAME");
			
			compId = (String)_session.getProperty("COMPANY_ID");
			System.out.println("compname::"+compName);
			System.out.println("compId::"+compId);
			fieldName = "text" + orgIndex;
			setValueInField(fieldName, compName);
			// Link names are CreatorOrg or ConsumerOrg plus a row number, so any name without
			// CreatorOrg is treated as the consumer pick.
			if (orgLabel.indexOf("CreatorOrg") != -1)
			{
			 internalOrgTextName = fieldName;
			 internalOrgId = compId;
			}
			else
			{
			 consumerOrgTextName = fieldName;
			 consumerOrgId = compId;
			}
	   	 }
	   	}
	   	
	   	/**
	   	 * Looks for the field in lftFrame first, then in rightFrame. If neither frame has a child
	   	 * with that name, the value is dropped without notice.
	   	 */
	   	public void setValueInField(String iFieldName, String iValue)
	   	{
	   	  CATTextField txtField	= (CATTextField)lftFrame.getChild(iFieldName);
	   	  if (txtField == null)
	   	  {
	   	  	txtField = (CATTextField)rightFrame.getChild(iFieldName);
	   	  	if (txtField != null)
		    {
		    	
		    		txtField.setText(iValue);
		    	
		    }
	   	 		
	   	  }
	   	  else
	   	  {
		    
		    	txtField.setText(iValue);
		    	
	   	  }
	   	}
		//called on pushing "select" button
		public void setOrgSelected(CATDialog iSource, CATNotification iToken,Object iObj)
		{
			String newTextName =  iSource.getName();
			
			// Selector links are named "CreatorOrg"+row or "ConsumerOrg"+row. The digits after
			// the letters are therefore the row index: "ConsumerOrg4" gives "4", and
			// getCompanyNameId then writes into "text4".
			orgIndex= newTextName.replaceAll("^\\D*", "");
			orgLabel = newTextName;

			//set component for callback
			CompanyParameters cParam = new CompanyParameters("CDM_ORGANIZATION","CEItemSelectorComponent","CEItemSelectorComponent","INT","attachTP");
			// PARAMS and SEL_TYPE are put on the session before ItemSelector is stacked, so they
			// are in place when it opens.
			_session.setVolatileProperty("PARAMS",cParam);
	   		
	   		
	   		_session.setProperty("SEL_TYPE","Single");
	   		CATDocumentManager dm = CATDocumentManager.getDocumentManager(iSource);
	   		
	   		dm.stack("ItemSelector",iSource.getName());
	   		// getCompanyNameId is tied to the removal of the stacked child, so the chosen company
	   		// is read back only once the selector closes.
	   		dm.addCallback(dm.getRemoveChildNotification(),
											  this, "getCompanyNameId", null);
		}
	   
		/**
		 * Builds the item form in lftFrame: one label and one text field per attribute of the
		 * internal item class, plus two organisation rows. Fields are pre-filled from the highest
		 * existing SDM revision for this data object's V_ID if there is one, and otherwise from
		 * defaults. It also sets NEW_PLM_ITEM, the organisation ids and field names, and
		 * itmAttrDbnameMapping, which extractItemAttr, onNextFrame1 and OnSubmit all rely on.
		 */
		public void createItemAttr(CATDialog iSource, CATNotification iToken,Object iObj) 
		{
		    String itemId =null;
		    String revision =null;
		    String creatorOrg=null;
		    String creatorName=null;
		    String consumerOrgName=null;
		    String consumerOrgid = null;
		    // The default creator organisation name and id come from the SDMNCI catalog and are
		    // used only for a new item.
		    String defaultCreatorOrgName = messageCatalog.get("SDMNCI", "DEFAULT_CREATOR_ORG_NAME");
		    String defaultCreatorOrgId = messageCatalog.get("SDMNCI", "DEFAULT_CREATOR_ORG_ID");
		    // Unless this catalog value is false (in any case), the creator organisation gets a
		    // selector link; the consumer organisation always gets one.
		    String overrideDefaultCreatorOrg = messageCatalog.get("SDMNCI", "USER_PERMITTED_TO_OVERRIDE_DEFAULT_CREATOR_ORG");
		    boolean newPLMItem = true;
	
		    Hashtable itemAttrForm = null;
	
	
		    ENOVIDataObject enoviDataObject = (ENOVIDataObject)_session.getProperty("ENOVIDataObject");
		    // NEW_PLM_ITEM is written here, "true" when the session holds no ENOVIDataObject.
		    // onNextFrame1 and OnSubmit both read it back.
		    _session.setProperty("NEW_PLM_ITEM", "true");
		    if (enoviDataObject != null)
		    {
		    	String vID = (String)enoviDataObject.getAttrValue("V_ID");
		    	trace.traceText("v_id :: "+ vID);
		    	
		    	NCIClientServices clientServices = new NCIClientServices();
		    	// A null result means no SDM item exists for this V_ID, so the item is new and
		    	// starts at revision 1. Otherwise the returned table supplies the id, revision and
		    	// both organisations, and is kept in the session as olditemdetails.
		    	itemAttrForm = clientServices.getSDMItemwithHighestRevision(vID);
		    	if (itemAttrForm == null)
		    	{
		    		revision = "1";
		    		trace.traceText("This is a new PLM Item without any prior version");
		    		_session.setProperty("NEW_PLM_ITEM", "true");
		    	}
		    	else
		    	{
		    		_session.setProperty("NEW_PLM_ITEM", "false");
	            	_session.setProperty("olditemdetails", itemAttrForm);
		            newPLMItem = false;
		    		itemId = (String)itemAttrForm.get("itemId");
		    		revision = (String)itemAttrForm.get("revision");
		    		creatorOrg = (String)itemAttrForm.get("creatorOrg");
		    		creatorName = (String)itemAttrForm.get("creatorName");
		    		consumerOrgName = (String)itemAttrForm.get("consumerOrgName");
		    		consumerOrgid = (String)itemAttrForm.get("consumerOrgid");
		    		
		    		trace.traceText("This PLM Item has prior versions");
		    	}
		    }
	
		    if (newPLMItem)
		    {
	    	// For a new item, the item id is seeded from SDM_PLM_ITEM_ID in ATTR_VAL.
	    	// createProjAttr removes ATTR_VAL, so the value is found here only if this method runs
	    	// first.
	    	HashMap hmap = (HashMap)_session.getProperty("ATTR_VAL");
				if (hmap != null)
				{
					itemId = (String)hmap.get("SDM_PLM_ITEM_ID");
				}
			}
		
		    String attrName;
	
	    	String dbName;
		 	trace.traceText("Displaying item attributes :: createItemAttr");
	    	
		 	// initCatBrowser runs before the internal item class attributes are fetched as a DOM
		 	// and parsed into SDMAttribute entries.
		 	result_model = new NCIResultModel();
		 	result_model.initCatBrowser();
		 	Document itemAttrDom = result_model.getInternalItemAttr();
		 	itemAttr = result_model.parseItemAttr(itemAttrDom);
		 	
		 	String sCreatorOrgLabel = messageCatalog.get("SDMNCI", "CREATOR_ORG_NAME");
		 	String sConsumerOrgLabel = messageCatalog.get("SDMNCI", "CONSUMER_ORG_NAME");
		 	
		 	//Add creator org to the item attributes
		 	SDMAttribute creatorOrgAttr = new SDMAttribute("CDM_ORGANIZATION",sCreatorOrgLabel, null,null,"true");
		 	// The two organisation rows are appended after the class attributes, so they take the
		 	// last two indices. CDM_ORGANIZATION is the creator, and the literal db name Consumer
		 	// Organisation is the consumer.
		 	itemAttr.add(creatorOrgAttr);
		 	
		 	//Add consumer org to the item attributes
		 	SDMAttribute consumerOrgAttr = new SDMAttribute("Consumer Organisation",sConsumerOrgLabel, null,null,"true");
		 	itemAttr.add(consumerOrgAttr);
	
		 	/* 
		 	 * Attributes are added dynamically, so each text box name is mapped
		 	 * to the db name of its attribute to read the values back later.
		 	 */
		 	
	    	if(itemAttr!=null){
	    		
	    		itmAttrDbnameMapping = new HashMap();
	    		
		    	for(int j=0; j<itemAttr.size(); j++)
		    	{
		    	  SDMAttribute attr =(SDMAttribute)itemAttr.get(j);
	
		    	  attrName = attr.getLabel();
	    	      dbName = attr.getDBName();
		    	  String reqd = attr.getIsPrimaryKey();
	
		    	  String value =null;
		    	  if(!newPLMItem)
		    	  {
		    	  	// For an existing item, the id and both organisation names are copied into the
		    	  	// form. The names are shown, while the organisation ids go to internalOrgId
		    	  	// and consumerOrgId for submission.
		    	  	if (dbName.equals("CDM_ITEM_ID"))
		    	  		value = itemId;
		    	  	else if (dbName.equals("CDM_ORGANIZATION"))
		    	  	{
		    	  		 value = creatorName;
		    	  		 internalOrgId = creatorOrg;
		    	  	}
		    	  	else if (dbName.equals("CDM_REVISION"))
		    	  	{
		    	  		// The next revision is the stored one plus one, so 3 becomes 4. A stored
		    	  		// revision that is not a whole number makes parseInt throw
		    	  		// NumberFormatException.
		    	  		int i = Integer.parseInt(revision);
		    	  		i++;
		    	  		value = String.valueOf(i);
		    	  	}
		    	  	else if (dbName.equals("Consumer Organisation"))
		    			{
		    				
		    				 value = consumerOrgName;
		    				 consumerOrgId = consumerOrgid;
		                    
		    			}
		    	  		    	  		
		    	  }
		    	  else
		    	  {
		    	  	// For a new item, the revision is fixed at 1, the creator is set to the
		    	  	// catalog default, and the consumer is left empty for the selector.
		    	  	if (dbName.equals("CDM_REVISION"))
		    	  		value = "1";
		    	  	else if (dbName.equals("CDM_ORGANIZATION"))
		    	  	{
		    	  		 creatorName = defaultCreatorOrgName;
		    	  		 creatorOrg = defaultCreatorOrgId;
		    	  		 value = defaultCreatorOrgName;
		    	  		 internalOrgId = defaultCreatorOrgId;
		    	  	}
		    	  	else if (dbName.equals("CDM_ITEM_ID"))
		    	  		value = itemId;
		    	  	
		    	  }
	    	      // The field name is text plus the attribute's index, the same j used for the
	    	      // label name and the grid row. An attribute with an empty label therefore leaves
	    	      // its index and row unused.
	    	      String fieldName = "text" + j;
				  if(attrName!=null && !attrName.equals(""))
	        	  {
				   CATTextField newtextBox;
				     CATLabel newLabel =
	                        new CATLabel(lftFrame, "label" + j);
	        	     newLabel.setTitle(attrName);
	        	     newLabel.setLevel(1);
	        	     lftFrame.setConstraints(newLabel, new GC(0,j,1,1,1,4));
	        	     newtextBox = new CATTextField(lftFrame,fieldName);
					 newtextBox.setWidth(50);
			   
					 if(!newPLMItem)
					 {
						 if (value != null)
						   newtextBox.setText(value);
						 // Item id, revision and creator organisation cannot be edited for an
						 // existing item; the creator's field is also recorded so its id replaces
						 // the shown name on extraction.
						 if (dbName.equals("CDM_ITEM_ID") || dbName.equals("CDM_REVISION") || dbName.equals("CDM_ORGANIZATION"))
						 	newtextBox.setEnable(false);
						 if (dbName.equals("CDM_ORGANIZATION"))
						 	internalOrgTextName = fieldName;
						 else if (dbName.equals("Consumer Organisation"))
						 	consumerOrgTextName = fieldName;
						
					 }
					 else
					 {
				   		 if (dbName.equals("CDM_REVISION"))
					 	 {
				   		 	newtextBox.setText(value);
				   		 	newtextBox.setEnable(false);
				   		 }
				   		 else if (dbName.equals("CDM_ORGANIZATION"))
					     {
					     	 // The creator field is filled, locked and recorded only when a
					     	 // default name exists. With no catalog default it is not recorded, so
					     	 // whatever text it holds is sent as is.
					     	 if (value != null)
					     	 {
					     	 	newtextBox.setText(value);
				   		 	 newtextBox.setEnable(false);
				   		 	 internalOrgTextName = fieldName;
					     	 }
					     }	
					     else if (dbName.equals("CDM_ITEM_ID"))
					     {
					     		if (value != null)
					     	 		newtextBox.setText(value);
					     }
					     else if (dbName.equals("Consumer Organisation"))
					     {
					     		consumerOrgTextName = fieldName;
					     }
					 }
	       	 	    // Every created field is registered here, including fields that received no
	       	 	    // value.
	       	 	    itmAttrDbnameMapping.put(fieldName,dbName);
	    	        lftFrame.setConstraints(newtextBox,new GC(1,j,1,1,1,4));
	    	        // Primary-key attributes are marked required by giving the field an expected
	    	        // format of a dot; the extract methods treat any non-empty expected format as
	    	        // required.
	    	        if (reqd != null) {
	    			   if (reqd.equalsIgnoreCase("true")) 
						   newtextBox.setExpectedFormat(".");
	    			}
	    			
					//add select button for internal and consumer organisations
					if (!overrideDefaultCreatorOrg.equalsIgnoreCase("false") && attrName.equals(sCreatorOrgLabel))
					{
			        CATLink selectLink =
		                        new CATLink(lftFrame,"CreatorOrg" + j);
		        	lftFrame.setConstraints(selectLink, new GC(2,j,1,1,1,4));
		        	selectLink.addCallback(selectLink.getNavigateNotification(),this,"setOrgSelected",null);
		        	selectLink.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
		        	selectLink.setTooltip(messageCatalog.get("CESCustomPartPromote", "orgSelectorTip"));
		        	newtextBox.setEnable(false);
					}
		        	if(attrName.equals(sConsumerOrgLabel)){
			        
						CATLink selectLink =
		                        new CATLink(lftFrame,"ConsumerOrg" + j);
		        	lftFrame.setConstraints(selectLink, new GC(2,j,1,1,1,4));
		        	selectLink.addCallback(selectLink.getNavigateNotification(),this,"setOrgSelected",null);
		        	selectLink.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
		        	selectLink.setTooltip(messageCatalog.get("CESCustomPartPromote", "orgSelectorTip"));
		        	newtextBox.setEnable(false);
						
					}
				   
		        } //end of if(attrName!=null
	    	  } //end of for loop of j
	    	}//end of if(itemAttr!=null)
		 	
	    }

		/**
		 * Walks the CATFrame children of frmItemAttr and every text field inside them, building
		 * itmAttrVal with names taken from itmAttrDbnameMapping. Organisation fields send the
		 * stored id instead of the shown name. The first empty required field shows a validation
		 * message on frmItemAttr and returns false, leaving itmAttrVal partly filled; otherwise
		 * the method returns true, including when there are no children.
		 */
		public boolean extractItemAttr()
		{
	        Enumeration frmChildIterator = frmItemAttr.getChildren();
	        itmAttrVal = new Vector();
	        
	        if ( frmChildIterator != null )
	        {
	            while ( frmChildIterator.hasMoreElements() )
	            {
	                Object oFrame = frmChildIterator.nextElement();
	                if ( oFrame != null  && oFrame instanceof CATFrame)
	                {
	                	Enumeration frameChildIterator = ((CATFrame)oFrame).getChildren();
	                	if (frameChildIterator != null)
						{
							while (frameChildIterator.hasMoreElements())
								{
								Object oChild = frameChildIterator.nextElement();
								if (oChild != null && oChild instanceof CATTextField)
									{
									CATTextField txtField = (CATTextField)oChild;
									String fieldName = txtField.getName();
                    			if(fieldName!=null && !fieldName.equals("")){
                    				String name = (String)itmAttrDbnameMapping.get(fieldName);
				                    	String value = txtField.getText();
				                    	if (fieldName.equals(consumerOrgTextName))
				                    		value = consumerOrgId;
				                    	if (fieldName.equals(internalOrgTextName))
				                    		value = internalOrgId;
	                    			String isrequired = txtField.getExpectedFormat();
	                    			if(isrequired!=null && !isrequired.equals(""))
	                    			{
										if (value == null)
											value = "";
										if (value.equals(""))
										{
						   					String strMsg1 =messageCatalog.get("CESCustomPartPromote", "CESCustomPartPromoteFrm.Frame.NCIItemProjAttr.frmItemProjAttr.webFrmProjAttr.ValidationError");
	                    						Message msg = new Message(strMsg1,4);
	            	    						LCAJDialogUtils.showStatusMessage(frmItemAttr,msg);
		            		    				return false;
										}
									}
									SDMNameValue nameValue = new SDMNameValue(name,value); 
									itmAttrVal.add(nameValue);
                  
			        		}//end of if(fieldName!=null && !fieldName.equals(""))

			        	}
			        }
			    }			    
			    }
			}
			}
			return true;
		}
		
		/**
		 * Does the same walk as extractItemAttr, but over frmProjAttr into projAttrVal and without
		 * the organisation swap; an empty required value reports on frmItemProjAttr and returns
		 * false.
		 */
		public boolean extractProjAttr()
		{
	        Enumeration frmChildIterator = frmProjAttr.getChildren();
	        projAttrVal = new Vector();
	        
	        if ( frmChildIterator != null )
	        {
	            while ( frmChildIterator.hasMoreElements() )
	            {
	                Object oFrame = frmChildIterator.nextElement();
	                if ( oFrame != null  && oFrame instanceof CATFrame)
	                {
	                	Enumeration frameChildIterator = ((CATFrame)oFrame).getChildren();
	                	if (frameChildIterator != null)
						{
							while (frameChildIterator.hasMoreElements())
								{
								Object oChild = frameChildIterator.nextElement();
								if (oChild != null && oChild instanceof CATTextField)
									{
									CATTextField txtField = (CATTextField)oChild;
									String fieldName = txtField.getName();
                    			if(fieldName!=null && !fieldName.equals("")){
                    				String name = (String)projAttrDbnameMapping.get(fieldName);
				                    	String value = txtField.getText();
	                    			String isrequired = txtField.getExpectedFormat();
	                    			if(isrequired!=null && !isrequired.equals(""))
	                    			{
										if (value == null)
											value = "";
										if (value.equals(""))
										{
						   				String strMsg1 =messageCatalog.get("CESCustomPartPromote", "CESCustomPartPromoteFrm.Frame.NCIItemProjAttr.frmItemProjAttr.webFrmProjAttr.ValidationError");
	                    						Message msg = new Message(strMsg1,4);
	            	    						LCAJDialogUtils.showStatusMessage(frmItemProjAttr,msg);
		            		    				return false;
										}
									}
									SDMNameValue nameValue = new SDMNameValue(name,value); 
									projAttrVal.add(nameValue);
			        		}//end of if(fieldName!=null && !fieldName.equals(""))

			        	}
			        }
			    }			    
			    }
			}
			}
			return true;
		}
		
		/**
		 * Reads which project attributes to show from resources/sdm/SDMNCIProperties.xml, searched
		 * for under the CATInstallPath environment value (default /). Each attr element adds its
		 * dbname attribute, which DOM returns as an empty string when the attribute is absent. The
		 * result is null when the file is not found or parsing fails, since the exception is only
		 * printed, and an empty Vector when the root has no attr elements.
		 */
		public Vector getDisplayProperties()
		{
			trace.traceText("getDisplayProperties");
			Vector itmDbnames = null;
			Document prefDom = null;
			File file = CATUtilities.searchFile(_session.getEnv().getValue("CATInstallPath","/"),"/resources/sdm/SDMNCIProperties.xml");
			Element root = null;
			trace.traceText("file::"+file);

			try
			{
				if(file != null)
				{
					// External general and parameter entities are switched off and entity
					// references are not expanded, so parsing does not load external entity
					// content.
					DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
					// do not resolve external entities
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					factory.setExpandEntityReferences(false);
					prefDom=factory.newDocumentBuilder().parse(file);
					//Get the xml document
					if(prefDom != null)
					{
						root = prefDom.getDocumentElement();
					}

					if(root != null)
					{
						NodeList attrs = root.getElementsByTagName("attr");
						if(attrs!= null)
						{
							int count = attrs.getLength();
							itmDbnames = new Vector();
							for(int i=0;i<count;i++)
							{
								Element node = (Element)attrs.item(i);
								if(node != null)
								{
									itmDbnames.add(node.getAttribute("dbname"));
								}
								
							}
						}
					}					

				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return itmDbnames;
		}

		/**
		 * Builds the project form in prjLftFrm from the SDM_ITEM_TO_PLM_ITEM class, keeping only
		 * attributes whose db name appears in getDisplayProperties; with no XML list, nothing is
		 * shown. Field names keep the class index j, while grid rows use the compact counter j1.
		 * For example, if only attributes 2 and 5 are listed, text2 goes on row 0 and text5 on row
		 * 1.
		 */
		public void createProjAttr(CATDialog iSource, CATNotification iToken,Object iObj) 
		{
			Vector itmDbnames = getDisplayProperties();
			String fieldname = null;
		    HashMap hmap = (HashMap)_session.getProperty("ATTR_VAL");
		    String clsDbName="SDM_ITEM_TO_PLM_ITEM";
			String config="DETAIL";
		    String attrName;
			String value="";
		
    		result_model = new NCIResultModel();
		 	result_model.initCatBrowser();
			
		   projAttr = result_model.getClsProperties(clsDbName,config);
		   if(projAttr!=null){
		    	projAttrDbnameMapping = new HashMap();
		    	int j1 = 0;
		    	for(int j=0; j<projAttr.size(); j++)
		    	{
					String dbName;
		    	  SDMAttribute attr =(SDMAttribute)projAttr.get(j);
		    	  attrName = attr.getLabel();
	    	      dbName = attr.getDBName();
		    	  String reqd = attr.getIsPrimaryKey();
	    	      boolean fieldExist = false;
	    	      fieldname = "text" + j;
	    	      
	    		  if (itmDbnames!= null && itmDbnames.contains(dbName))
	    		  {
				  // Values come from ATTR_VAL by db name. Without ATTR_VAL the value stays an
				  // empty string and nothing is pre-filled.
				  if(hmap!=null)
				  	value = (String)hmap.get(dbName);
				
				  
				  if(attrName!=null && !attrName.equals(""))
	        	  {
	        	  	 fieldExist = true;
	        	  }
				  if(fieldExist)
				  {
				   CATTextField newtextBox;
				     CATLabel newLabel =
	                        new CATLabel(prjLftFrm, "label" + j1);
	        	     newLabel.setTitle(attrName);
	        	     newLabel.setLevel(1);
	        	     prjLftFrm.setConstraints(newLabel, new GC(0,j1,1,1,1,4));
	        	     newtextBox = new CATTextField(prjLftFrm,fieldname);
	        	     projAttrDbnameMapping.put(fieldname,dbName);
					 prjLftFrm.setConstraints(newtextBox, new GC(1,j1,1,1,1,4));
					 newtextBox.setWidth(50);
	    			 if (reqd != null)
	    			 {
	    			 	if (reqd.equalsIgnoreCase("true"))
						 	newtextBox.setExpectedFormat(".");
	    			 }
	    			// set last modified date if dbname is "SDM_DATE_LAST_MODIFIED"
					 if (dbName.equals("SDM_DATE_LAST_MODIFIED"))
					 {
					    // The last-modified date is shown as the current time in Date.toString
					    // form and locked; a non-empty ATTR_VAL value checked next overwrites it.
					    newtextBox.setText(Calendar.getInstance().getTime().toString());
					 	newtextBox.setEnable(false);
					 }
					 // Any pre-filled value from ATTR_VAL also locks the field, so the user cannot
					 // change session-supplied data.
					 if (value != null && !value.equals(""))
					 {
					 	newtextBox.setText(value);
					 	newtextBox.setEnable(false);
					 }
					 j1++;
		            }//end of if(fieldExist)
	    		  } //end of if (itmDbnames.contains(dbName))
		    	} //end of for loop of j
		   }//end of if(projAttr!=null)
		   // ATTR_VAL is consumed here, so any later build of the item or project form no longer
		   // sees it.
		   _session.removeProperty("ATTR_VAL");
		}
        
        /**
         * Validates frame 0: item fields first, then project fields, stopping at the first
         * failure. For a new item it also asks checkitemStatus whether the entered id already
         * exists for the creator organisation; because extractItemAttr swapped in ids, creatorOrg
         * here holds internalOrgId. A match shows SDMItemEXITS on the main frame and returns
         * false.
         */
        public boolean onNextFrame1()
    	{
    		if (!extractItemAttr() || !extractProjAttr())
    			return false;

    		if (((String)_session.getProperty("NEW_PLM_ITEM")).equals("true"))
    		{
    			NCIResultModel itemModel = new NCIResultModel();
    			String value;
    			String alias=null;
    			String creatorOrg = null;
    			String itemId = null;

    			for (int i=0;i<itmAttrVal.size();i++)
				{
			    	SDMNameValue itemValue = (SDMNameValue)itmAttrVal.elementAt(i);
			    	alias = itemValue.getName();
			    	value = itemValue.getValue();
			    	System.out.println("alias --->" + alias + "  value  " +value);
			    	if (alias.equals("CDM_ITEM_ID"))
			    		itemId = value;
			    	else if (alias.equals("CDM_ORGANIZATION"))
			    		creatorOrg = value;
			    	
				}
				boolean checkExistence = new NCIClientServices().checkitemStatus(itemId, creatorOrg);
				if (checkExistence)
				{
					String strMsg = messageCatalog.get("SDMPromptMsg", "SDMPromptMsg.SDMItemEXITS");
					Message msg = new Message(strMsg,4);
            	    LCAJDialogUtils.showStatusMessage(super._mainFrame,msg);
	    			return false;
				}
	    		
    		}
    		return true;
   		}
	   
        /*
		Function on selection event of Object type combo.
		*/	
		public void populatePLMDomain(CATDialog iSource, CATNotification iToken,Object iObj) 
		{
			
		}
/////for mapping								/////////////////  Map Frame  //////////////////////////////////////
 public HashMap tblAttrMapping = null;
 private String catNlsFileName = "NCIMapping";
 /**
  * Keyed by SDM attribute label, with the data-object attribute id as the value; onPathChanged
  * sets it back to null when the class changes.
  */
 private HashMap attrMapping; // Attribute Values	
 private HashMap attrValMapping;
 private Vector enovAttrLst;
 private Vector SDMAttrLst;
 /**
  * Replaced on every class change; createCatSpecs builds the final form from whatever it holds
  * when frame 2 is reached.
  */
 private Vector clsProperties; // All properties returned for SDM Class
 private String dbNameSelectedCls="";
 /**
  * True only for a class reported as a bottom class; it gates the Add button, both attribute
  * combos and the wizard's OK button.
  */
 private boolean isBottomCls = false;
 private String formName="DETAIL";
 /**
  * Rows shown in the mapping table; set to null when the class changes and recreated by
  * getAttributeDefMappingTbl or addAttr.
  */
 public ENOVNCIRowResult row_result = null;
 public CATPathEditor pathEditor;
 public NCIToolBarModel toolbar = null;
 /**
  * Maps each data-object attribute alias to its id, so a mapping stores the id even though the
  * combo shows the alias.
  */
 public HashMap enovAliasAttrMapping = null;
 /**
  * Normalised type for each data-object alias, compared by checkType against sdmAttrTypeMapping.
  */
 public HashMap enovAttrTypeMapping = null;
 /**
  * Normalised type for each SDM attribute label, filled by buildSDMAttrLst.
  */
 public HashMap sdmAttrTypeMapping = null;
 
 /**
  * Runs when the path editor's path changes; the last key of the path names the class passed to
  * getSelectedClsAttributes, and a null key path sends an empty string. When a class is found, its
  * db name, bottom flag and DETAIL-form properties replace the current ones and SDMAttrLst is
  * rebuilt. When none is found, the previous class stays selected, but the combo, controls and
  * table are still refreshed.
  */
 public void onPathChanged(CATDialog iSource, CATNotification iToken,Object iObj) 
		{
			String path = "";
			String[] keyPath = pathEditor.getKeyPath();	
			
			if ( keyPath != null)
				path = keyPath[keyPath.length-1];
			
			NCIResultModel resltModel = new NCIResultModel();
			SDMDBObject obj = resltModel.getSelectedClsAttributes(path);
			if (obj != null)
			{
			 dbNameSelectedCls=obj.getDBName();
			 isBottomCls = obj.getIsBottomCls();
			 clsProperties = resltModel.getClsProperties(dbNameSelectedCls,formName);
				//get sdmAttributes
			 buildSDMAttrLst();	
			}
			  populateList(SDMAttrLst,lstSDMAttr,isBottomCls);
			  
			  // Mapping controls and the wizard's OK button are enabled only for a bottom class.
			  // Choosing a class also clears the table rows and their mappings.
			  lstEnoviaAttr.setEnable(isBottomCls);
			  lstSDMAttr.setEnable(isBottomCls);
			  btnAdd.setEnable(isBottomCls);
			  super._dialogBox.setOKEnable(isBottomCls);
			  
			  row_result = null;
			  attrMapping = null;
			 
			 drawTbl();
		}
        /**
         * Refills SDMAttrLst in place from clsProperties, keeping the same Vector object. It
         * records each attribute's logical type under its label in sdmAttrTypeMapping, normalised
         * so checkType can compare it with data-object types: Boolean, String and Integer become
         * upper case, TIMESTAMP becomes DATE, and other types are kept as given. CDM_NAME,
         * CDM_ORGANIZATION_CODE and CDM_ID get a type entry but are kept out of the list, matching
         * the rows createCatSpecs skips.
         */
        public void buildSDMAttrLst()
        {
        	String dbName = "";
        	String attrName = "";
        	
        	if (SDMAttrLst!= null)
        		SDMAttrLst.removeAllElements();
        		
        	if (SDMAttrLst == null)
        	{
        		SDMAttrLst = new Vector(); 
        	}
        	
        	if (clsProperties !=null)
        	{
        	/*initialise the SDM attribute Type Mapping*/
            
           if (sdmAttrTypeMapping == null)
				sdmAttrTypeMapping = new HashMap();
		/*Populate the SDM attribute names */
         	for (int i=0;i<clsProperties.size();i++)
         	{
         		SDMAttribute sdmAttr = (SDMAttribute)clsProperties.get(i);
         		if (sdmAttr != null)
         		{
         		 attrName = sdmAttr.getLabel();
         		 dbName = sdmAttr.getDBName();
         		 String dType = sdmAttr.getLoagicalType();
         		 
         		 
         		  if (dType.equalsIgnoreCase("Boolean"))
				  {
				  	sdmAttrTypeMapping.put(attrName, "BOOLEAN");
				  }
				  else if (dType.equalsIgnoreCase("String"))
				  {
				  	sdmAttrTypeMapping.put(attrName, "STRING");
				  }
				  else if (dType.equalsIgnoreCase("Integer"))
				  {
				  	sdmAttrTypeMapping.put(attrName, "INTEGER");
				  }
				  else if (dType.equalsIgnoreCase("TIMESTAMP"))
				  {
				  	sdmAttrTypeMapping.put(attrName, "DATE");
				  }
				  else
				  {
				 	 sdmAttrTypeMapping.put(attrName, dType);
				  } 
              if (!dbName.equals("CDM_NAME") && !dbName.equals("CDM_ORGANIZATION_CODE") && ! dbName.equals("CDM_ID"))
            	SDMAttrLst.add(attrName);
            	
         		}
         		
         	}	
        	}
        }
 		//callback for the path editor's new child notification
		public void getChildren(CATDialog iSource, CATNotification iToken,Object iObj)
		{
			
		}
		
		/**
		 * Creates the class path editor in frmCatBrowser, wires the path-changed and new-child
		 * callbacks, and starts at Supplemental Information. The matching class,
		 * CDM_SUPPLEMENTAL_INFO, is set directly with isBottomCls false, so the mapping controls
		 * built from that flag start disabled until onPathChanged reports a bottom class. Its
		 * DETAIL properties fill SDMAttrLst straight away.
		 */
		public void createCatBrowser(CATDialog iSource, CATNotification iToken,Object iObj)
		{
			pathEditor = new CATPathEditor(frmCatBrowser,"CategorySelector");
			SearchEditKeyPathTreeModel model = new SearchEditKeyPathTreeModel(pathEditor);
			pathEditor.setKeyPathModel(model);
			pathEditor.addCallback(pathEditor.getPathChangedNotification(), this, "onPathChanged", null);
			pathEditor.addCallback(pathEditor.getNewChildNotification(), this, "getChildren", null);
			pathEditor.setMode(3);
			frmCatBrowser.setConstraints(pathEditor, new GC(1,1, 1,1, 8, 8));
			String[] path = new String[1];
			path[0]="Supplemental Information";
			
			pathEditor.setKeyPath(path);
			dbNameSelectedCls = "CDM_SUPPLEMENTAL_INFO";
			isBottomCls = false;
			NCIResultModel resltModel = new NCIResultModel();
			resltModel.initCatBrowser();
			
			if (formName == null || formName.equals(""))
				formName = "DETAIL";
			clsProperties = resltModel.getClsProperties(dbNameSelectedCls,formName);
			buildSDMAttrLst();
		}
		
		public void createObjectType(CATDialog iSource, CATNotification iToken,Object iObj) 
		{
			// Part is the only entry and the combo is locked, so Part is the only object type a
			// mapping row can carry.
			lstObjType.addItem("Part");
			lstObjType.setEnable(false);
		}
		
		/**
		 * Empties the combo and refills it from cellValues in order. The index stays 0, so the
		 * loop relies on each removal lowering getItemCount until none remain.
		 */
		public void populateList(Vector cellValues, CATComboBox lst, boolean isBottom) 
		{
			
			if (lst != null)
			{
				int i = 0;
				while (i<lst.getItemCount())
				{
					lst.removeItem(i);
				}
			}
			if (cellValues != null)
			{
				for (int i=0; i<cellValues.size();i++)
				{
					lst.addItem((String)cellValues.get(i));
				}
			}
		}
		
		/**
		 * Lists the session data object's attributes by alias in lstEnoviaAttr and maps each alias
		 * to its id for addAttr. It records each type under the same BOOLEAN, STRING, INTEGER and
		 * DATE names that buildSDMAttrLst uses, so checkType can compare them; other type names
		 * pass through unchanged. A repeated alias is listed twice but maps to the last id seen.
		 * With no data object or no attributes, the combo is left untouched.
		 */
		public void createEnoviaAttr(CATDialog iSource, CATNotification iToken,Object iObj) 
		{
			String attrId = "";
        	String attrName = "";
            ENOVIAttribute enoviaAttr = null;
         	enovAttrLst = new Vector();
         	enovAliasAttrMapping = new HashMap();
         	
         	//get Enovia Attr
         	ENOVIDataObject enoviDataObject = (ENOVIDataObject)_session.getProperty("ENOVIDataObject");
         	if (enoviDataObject != null)
         	{
         		Enumeration e = enoviDataObject.getAttributes();
         		if (e != null)
         		{
         			/*initialise the enovAttribute Type Mapping*/
            
			       if (enovAttrTypeMapping == null)
						enovAttrTypeMapping = new HashMap();
				
			       	while(e.hasMoreElements())
         			{
         				enoviaAttr = (ENOVIAttribute)e.nextElement();
         				
         				if (enoviaAttr != null)
         				{
         					attrName = enoviaAttr.getAlias();
         					attrId = enoviaAttr.getID();
         					enovAttrLst.add(attrName);
         					enovAliasAttrMapping.put(attrName,attrId);
         				 
			//populate the Enov Attr Type Mapping to validate the data
			 String dType = enoviaAttr.getType().toString();
				 if (dType.equalsIgnoreCase("BOOLEAN_TYPE"))
				  {
				  	enovAttrTypeMapping.put(attrName, "BOOLEAN");
				  }
				  else if (dType.equalsIgnoreCase("STRING_TYPE"))
				  {
				  	enovAttrTypeMapping.put(attrName, "STRING");
				  }
				  else if (dType.equalsIgnoreCase("INTEGER_TYPE"))
				  {
				  	enovAttrTypeMapping.put(attrName, "INTEGER");
				  }
				  else if (dType.equalsIgnoreCase("DATE_TYPE"))
				  {
				  	enovAttrTypeMapping.put(attrName, "DATE");
				  }
				  else
				  {
				 	  enovAttrTypeMapping.put(attrName, dType);
				  } 

         				}	
         			}
         			lstEnoviaAttr.setEnable(isBottomCls);
         			populateList(enovAttrLst, lstEnoviaAttr,isBottomCls);
         		}
         		
         	}
			
		}
		
		/**
		 * Fills the SDM combo from SDMAttrLst as built by createCatBrowser or onPathChanged,
		 * enabled only when the current class is a bottom class.
		 */
		public void createSDMAttr(CATDialog iSource, CATNotification iToken,Object iObj) 
		{
			
			lstSDMAttr.setEnable(isBottomCls);
			populateList(SDMAttrLst,lstSDMAttr,isBottomCls);
			
		}
		
		public void onAdd(CATDialog iSource, CATNotification iToken,Object iObj) 
		{
		    // A pair is added only when checkType finds the two types compatible; otherwise
		    // checkType has already shown the error message.
		    if (checkType())	
				addAttr();
		}
		/**
		 * Records one mapping from the selected SDM attribute label to the id of the selected
		 * data-object attribute. The SDM attribute is then taken out of the list and combo so it
		 * cannot be mapped twice, while the data-object attribute stays available for other SDM
		 * attributes. The row is appended to row_result and the table redrawn, and Add is disabled
		 * once the SDM combo is empty. Nothing happens if any of the three selections is null or
		 * empty.
		 */
		public void addAttr()
		{
			String enovAttr = lstEnoviaAttr.getSelection();
			String enovAttrId = (String)enovAliasAttrMapping.get(enovAttr);
			String sdmAttr = lstSDMAttr.getSelection();
			String plmObjType = lstObjType.getSelection();
			
			if (attrMapping == null)
				attrMapping = new HashMap();
			if (enovAttr != null && sdmAttr != null && plmObjType != null && !enovAttr.equals("")  && !sdmAttr.equals("") && !plmObjType.equals(""))
			{
				// attrMapping is keyed by SDM label. createCatSpecs looks it up with each
				// attribute's label and reads the data object with the stored id.
				attrMapping.put(sdmAttr, enovAttrId);
				SDMAttrLst.remove(sdmAttr);
				lstSDMAttr.removeItem(sdmAttr);
				
				int size = lstSDMAttr.getItemCount();
				EnovMappingObject rowObj = new EnovMappingObject();
				rowObj.setEnovAttrName(enovAttr);
				rowObj.setSdmAttrName(sdmAttr);
				rowObj.setPLMObjType(plmObjType);
				if (row_result == null)
					row_result  = new ENOVNCIRowResult();
				row_result.addObject(rowObj);
				trace.traceText("size::"+row_result.getCount());

				if (size == 0)
					btnAdd.setEnable(false);
			
				drawTbl();
			}       
	    
		}
		/**
		 * Undoes addAttr for the selected table rows; each selected key is a PortalUID whose Row
		 * parameter indexes row_result. The SDM attribute goes back into the list and combo, its
		 * mapping entry is removed, and the data-object alias is appended to enovAttrLst. Add is
		 * re-enabled, the table redrawn and the selection cleared; with no selection nothing
		 * changes.
		 */
		public void removeAttr()
		{
			
			String[] selectedRows = tblMapping.getSelectedKeys();
			if (selectedRows != null)
			{
			 for (int i=0;i<selectedRows.length;i++)
			 {
			  String key = selectedRows[i];
			  PortalUID portalUID = PortalUID.getPortalUID(key);
			  
			  HashMap parameters = portalUID.extractParameters();
			  String rowIndex = (String)parameters.get("Row");
			 
			  if (rowIndex != null && ! rowIndex.equals(""))
			  {
			 	if (row_result != null)
			 	{
			 		// For example, a key carrying Row=2 selects and removes the third object in
			 		// row_result.
			 		EnovMappingObject rowObj = (EnovMappingObject)row_result.getObject(Integer.parseInt(rowIndex));
			 	
			 		//adjust hashMap and add the attribute to the enov attr list and sdm attr list.
			 		String enovAttr = rowObj.getEnovAttrName();
			 		String sdmAttr = rowObj.getSdmAttrName();
			 		if (enovAttr != null && sdmAttr != null && !enovAttr.equals("") && !sdmAttr.equals(""))
			 		{
			 			attrMapping.remove(sdmAttr);
			 			enovAttrLst.add(enovAttr);
			 			SDMAttrLst.add(sdmAttr);
			 			row_result.removeObject(Integer.parseInt(rowIndex));
			 			lstSDMAttr.addItem(sdmAttr);
			 
			 		}
			 	}
			 	
			  }
			 }
			if (!btnAdd.getEnable())
				btnAdd.setEnable(true);
			drawTbl();
			tblMapping.setSelectedKeys(null);
			}
			
		}
		public void onRemove(CATDialog iSource, CATNotification iToken,Object iObj) 
		{
			removeAttr();
			
		}
		
		public void createTbl(CATDialog iSource, CATNotification iToken,Object iObj)
		{
			drawTbl();
		}
		/**
		 * Rebuilds the mapping table on each call: a new non-paginated SDMResultsTableModel over
		 * row_result with the three columns from getAttributeDefMappingTbl, single selection, and
		 * a fresh toolbar wired to OnToolBarClick. Any exception is traced and printed.
		 */
		public void drawTbl()
		{
			try
 	  		{
				SDMResultsTableModel result_model = new SDMResultsTableModel(tblMapping);
				result_model.setServerPaginationEnabled(false);
				// Arguments are evaluated left to right, so getAttributeDefMappingTbl creates
				// row_result when it is null before row_result itself is passed in.
				result_model.init(getAttributeDefMappingTbl(),row_result);
				tblMapping.setKeyModel(result_model);
				
				tblMapping.setSelectionMode(1);
				
				tblMapping.setMultipleSelection(false);
				toolbar = new NCIToolBarModel();
				tblMapping.setToolbar(toolbar);
				tblMapping.addCallback(
												tblMapping.getToolbarNotification(),
												this,"OnToolBarClick", null);
	 	    }
	 	   catch(Exception e)
	 	    {
	 	    	trace.traceText("Exception while creating toolbar");
	 	    	e.printStackTrace();
	 	    }
		}
		
		public void OnToolBarClick(CATDialog iSource, CATNotification iToken,Object iObj) 
		{
		  // Only the toolbar's Remove command is acted on; any other command is ignored.
		  if ( ((CATMenuNotification) iToken) .getCommand().equals("Remove")) 
		 	{
		     removeAttr();
		 	}
		
		}
		
		/**
		 * Defines the table columns in display order (PLM type, the colEnggAttr column, then SDM
		 * attribute) with titles from the catalog. Each title is mapped to a row property name
		 * (PLMType, PLMAttribute, SDMAttribute), and that map is handed to row_result through
		 * setAttrMapping. Returns null after printing the error if building fails.
		 */
		public PPRAttributesDefinitionIF getAttributeDefMappingTbl()
		{
		try {
		 PPRAttributesDefinition PPRAttrDefs = new PPRAttributesDefinition();
		 
		 
		 String sEnggAttrCol = messageCatalog.get("CESCustomPartPromote", "colEnggAttr");   
		 String sSDMAttrCol = messageCatalog.get("CESCustomPartPromote", "colSDMAttr");
		 String sPlmTypeCol = messageCatalog.get("CESCustomPartPromote", "colPlmType");
		 
		 PPRAttributeDefinition PPRAttrDef1 = new PPRAttributeDefinition(new PPRNLSString(sEnggAttrCol),0);
		 PPRAttributeDefinition PPRAttrDef2 = new PPRAttributeDefinition(new PPRNLSString(sSDMAttrCol),0);
		 PPRAttrDefs.add(new PPRAttributeDefinition(new PPRNLSString(sPlmTypeCol),0));
		 PPRAttrDefs.add(PPRAttrDef1);
		 PPRAttrDefs.add(PPRAttrDef2);
		 
		 if (tblAttrMapping == null)
		 tblAttrMapping = new HashMap();
		 tblAttrMapping.put(sEnggAttrCol,"PLMAttribute");
		 tblAttrMapping.put(sSDMAttrCol,"SDMAttribute");
		 tblAttrMapping.put(sPlmTypeCol, "PLMType");
		if (row_result == null)
		{
			row_result = new ENOVNCIRowResult();
		}
		 row_result.setAttrMapping(tblAttrMapping);
		 
		 return PPRAttrDefs;
		 }
		 catch(Exception e)
		 {
		 	trace.traceText("Exception while creating ppr attributes"); 
		 	e.printStackTrace();
		 	return null;
		 }
		}

		
		public void createAdd(CATDialog iSource, CATNotification iToken,Object iObj) 
		{
			// The Add button starts enabled only when the current class is a bottom class.
			btnAdd.setEnable(isBottomCls);
		}

		public void createRemove(CATDialog iSource, CATNotification iToken,Object iObj) 
		{
		
		}
		
		/**
		 * Compares the normalised types of the two selections, and only a known mismatch blocks
		 * the pair. A data-object DATE_TYPE and an SDM TIMESTAMP both become DATE and pass. STRING
		 * against INTEGER shows the mapping validation error on frmNCIMapping and returns false. A
		 * missing selection, or an unknown type on either side, returns true.
		 */
		public boolean checkType()
		{
			String enovAttr = lstEnoviaAttr.getSelection();
			String sdmAttr = lstSDMAttr.getSelection();
			if (enovAttr != null && sdmAttr != null)
			{
				String enovType = (String)enovAttrTypeMapping.get(enovAttr);
				String sdmType = (String)sdmAttrTypeMapping.get(sdmAttr);
				if (enovType != null && sdmType != null && !enovType.equals(sdmType))
				{
					String strMsg =messageCatalog.get("CESCustomPartPromote", "CESCustomPartPromoteFrm.Frame.NCIMapping.frmNCIMapping.frmCATPathEditor.MappingValidationError");
		        	Message msg = new Message(strMsg,4);
	        	    LCAJDialogUtils.showStatusMessage(frmNCIMapping,msg);
		        	
	    			return false;
	 
				}
				else
					return true;
			}
			return true;
		}
////////////////////////////////////////////////   Creating Class Specs   ////////////////////////////////////

public CATFrame frmClsSpec;
public CATButton btnSubmit;
public CATWebPartFrame frmProperties;
public CATFrame frmCatSpecs;
public CATDialogBox dlgClsSpec;
public CATDialogFrame dlgFrmClsSpec;
/**
 * The same map object as attrMapping, taken when the class-spec form is built.
 */
private HashMap enovSdmMapping;
private Vector sdmAttr;
/**
 * Maps class-spec field names such as text1 to the attribute aliases sent in clsSpecs.
 */
private HashMap catSpecDbnameLst;
/**
 * SDMNameValue pairs from the class-spec form, built by extractCatAttr and passed to
 * insertSupplInfo.
 */
private Vector clsSpecs;
/**
 * Maps the localised Yes, No and None texts shown in boolean combos back to YES, NO and None.
 */
private HashMap lstBoxMapping;

public CATFrame lftFrame1;
public CATFrame rightFrame1;

		
		/**
		 * Removes every text field, label and combo box directly in lftFrame1 by requesting its
		 * destruction and hiding it, so createCatSpecs can rebuild the form without widgets left
		 * from an earlier visit.
		 */
		public void clearFields()
		{
			  trace.traceText("in clearFields");
			  Enumeration e = lftFrame1.getChildren();
			  if (e != null)
			  {
				
				 while (e.hasMoreElements())
				 {
				Object obj = e.nextElement();
				 	if (obj != null)
				 	{
				 		if (obj instanceof CATTextField)
				 		{
				 			((CATTextField)obj).requestDestruction();
				 		if (obj != null)
							((CATTextField)obj).setVisibility(false);
						}
						if (obj instanceof CATLabel)
						{
							((CATLabel)obj).requestDestruction();
				 		if (obj != null)
							((CATLabel)obj).setVisibility(false);
						}
						if(obj instanceof CATComboBox)
						{
							((CATComboBox)obj).requestDestruction();
							if (obj != null)
							((CATComboBox)obj).setVisibility(false);
						}
					 } 
				 }
			  }
		}
		
		/**
		 * Builds the class-spec form in lftFrame1 from clsProperties of the class chosen in the
		 * mapping step. Each attribute gets a label and either a combo, when its logical type is
		 * BOOLEAN, or a text field pre-filled through attrMapping from the data object. CDM_NAME,
		 * CDM_ORGANIZATION_CODE and CDM_ID get no row.
		 */
		public void createCatSpecs()
		{
			clearFields();
			
			String sOKStr_Submit = super._dialogBox.getNLS("submitBtnString","CESCustomPartPromote");
			super._dialogBox.setOKTitle(sOKStr_Submit);
			enovSdmMapping = attrMapping;
         	String attrName = "";
         	String dbName = "";
         	String aliasName=null;
         	ENOVIDataObject enoviDataObject = (ENOVIDataObject)_session.getProperty("ENOVIDataObject");
         	
         	catSpecDbnameLst = new HashMap();
         	sdmAttr =clsProperties;
         	int i =0;
         	if (sdmAttr != null)
         	{
		    	for(int j=0; j<sdmAttr.size(); j++)
		    	{
		    		SDMAttribute attr =(SDMAttribute)sdmAttr.get(j);
    		   	     	  attrName = attr.getLabel();
    		   	     	  
    		   	     	  dbName = attr.getDBName();
    		   	     	  aliasName = attr.getAlias();
    		   	     	  
		    			  String reqd = attr.getIsPrimaryKey();
		    			  String fieldName = "text" + j;
							catSpecDbnameLst.put(fieldName, aliasName);
    		   	          String dType = attr.getLoagicalType();
    		   	     	  
    		   	     	  // Skipped attributes do not advance the grid row i, while field names
    		   	     	  // keep the class index. For example, with CDM_NAME at index 0, index 1
    		   	     	  // becomes text1 on row 0.
    		   	     	  if (dbName.equals("CDM_NAME") ||dbName.equals("CDM_ORGANIZATION_CODE") || dbName.equals("CDM_ID"))
    		   	     	  {
    		   	     	  	continue;
    		   	     	  }
		    				
				  if(attrName!=null && !attrName.equals(""))
	        	  {
				   CATTextField newtextBox;
				     CATLabel newLabel =
	                        new CATLabel(lftFrame1, "label" + j);
	        	     newLabel.setTitle(attrName);
	        	     newLabel.setLevel(1);
	        	     lftFrame1.setConstraints(newLabel, new GC(0,i,1,1,1,1));
	        	     
	        	      if(dType.equalsIgnoreCase("BOOLEAN"))
					{
						if (lstBoxMapping == null)
							lstBoxMapping = new HashMap();
							
						CATComboBox lst = new CATComboBox(lftFrame1, fieldName);
	        	        
	        	        String yesStr = messageCatalog.get("SDMNCI","YES");
	        	        String noStr = messageCatalog.get("SDMNCI","NO");
	        	        String noneStr = messageCatalog.get("SDMNCI","NONE");
						lstBoxMapping.put(yesStr,"YES");
						lstBoxMapping.put(noStr,"NO");
						lstBoxMapping.put(noneStr,"None");
						
						// A required boolean offers only Yes and No and defaults to No. An
						// optional one adds None and defaults to it, and extractCatAttr sends None
						// as an empty string.
						if (reqd != null && reqd.equalsIgnoreCase("true"))
						{
		    					lst.addItem(yesStr);
		    					lst.addItem(noStr);
		    					lst.setSelection(noStr);
						}
						else
						{
        			    	lst.addItem(yesStr);
	        			    lst.addItem(noStr);
 		    			    lst.addItem(noneStr);    	        	
    		    			lst.setSelection(noneStr);
						}
						
        	       			lftFrame1.setConstraints(lst,new GC(1,i,1,1,1,1));
	        	       }
					else{
		        	     newtextBox = new CATTextField(lftFrame1,fieldName);
	        	         lftFrame1.setConstraints(newtextBox, new GC(1,i,1,1,1,1));
						 newtextBox.setWidth(50);
					
							// set the value from the enov attributes
				
							if (enovSdmMapping != null)
							{
           	        		// A text field is pre-filled only for attributes mapped in step 1, by
           	        		// reading the data object with the attribute id stored by addAttr.
           	        		if (enoviDataObject != null && enovSdmMapping.containsKey(attrName)) 
							{
								String enovAttrName = (String)enovSdmMapping.get(attrName);
								String value = (String)enoviDataObject.getAttrValue(enovAttrName);
								newtextBox.setText(value);
							}
						}
	    				if (reqd != null )
	    				{
							if (reqd.equalsIgnoreCase("true"))
							{
	    						newtextBox.setExpectedFormat(".");
							}
	    				}
		    		}	
		        } //end of if(attrName!=null
				  i++;
	    	  } //end of for loop of j
		    }//end of if(sdmAttr!=null)
		
		}
	
		 /**
		  * Submits the wizard once extractCatAttr succeeds. It gathers the item id, creator
		  * organisation id, revision and consumer organisation id from itmAttrVal, then calls
		  * insertSupplInfo, insertItem, mapItemToConsumerOrg and mapItemToPLMItem in that order.
		  * Each call returns true on error, and the first error stops the chain and shows the
		  * model's edit message. On success it passes an earlier SDM item to modifyoldSDMItem when
		  * the item is not new, stacks pprObjectProperties for the new item, and may start a
		  * workflow.
		  */
		 public void OnSubmit()
		{
            
			if (extractCatAttr())
			{
			NCIResultModel resUtil = new NCIResultModel();
            Vector itemAttrValues = this.itmAttrVal;

			String plmItemId="";
            String plmOrg="";
            String consId="";
            String plmPLMRev="";
            
            for (int i=0;i<itemAttrValues.size();i++)
            {
            	SDMNameValue itemValue = (SDMNameValue)itemAttrValues.elementAt(i);
            	String alias = itemValue.getName();
            	String val = itemValue.getValue();
            	if (alias.equals("CDM_ITEM_ID"))
		  			plmItemId=val;
		  		else if (alias.equals("CDM_ORGANIZATION"))
		  			plmOrg=val;
		  		else if (alias.equals("CDM_REVISION"))
		  			plmPLMRev=val;
		  		else if (alias.equals("Consumer Organisation"))
		  			consId=val;
            } 
            
			Vector itemProjVal = this.projAttrVal;
			String projectId="";
			String versionId="---";
			for (int i=0;i<itemProjVal.size();i++)
			{
			    	SDMNameValue projValue = (SDMNameValue)itemProjVal.elementAt(i);
			    	String alias = projValue.getName();
			    	String val = projValue.getValue();
			    	System.out.println("PROJ_ATTR alias --->" + alias + "  value  " +val);
			    	if (alias.equals("SDM_PLM_ITEM_ID"))
			    		projectId = val;
			    	else if (alias.equals("SDM_PLM_REV"))
			    		versionId = val;
			    	
				}
                
            // The status is PENDING_APPROVAL when the system property CES_EPM_PLUGINS is true;
            // otherwise it is APPROVED unless CES_NCI_AUTOAPPROVE is false. A missing property
            // counts as false for plugins and as true for auto-approve.
            String status="APPROVED";
            String TCPLUGINS ="false";
            
            String enovEpmPlugins = System.getProperty("CES_EPM_PLUGINS");
			
			if(enovEpmPlugins != null)
                TCPLUGINS = enovEpmPlugins;
             
            System.out.println("CES_EPM_PLUGINS  -->  "+TCPLUGINS);
            
			if (TCPLUGINS.equalsIgnoreCase("true"))
			{
			    status = "PENDING_APPROVAL";
			}
            else
            {
                String autoApprove = "true";
                String autoApproveProp = System.getProperty("CES_NCI_AUTOAPPROVE");

                if(autoApproveProp != null)
                autoApprove = autoApproveProp;
                if (autoApprove.equalsIgnoreCase("false"))
                    status = "PENDING_APPROVAL";
            }
            
            ENOVILogonToken token = LCAJDialogUtils.getLogonToken(frmCatSpecs);
        	String serverHost = token.getServerHost();
        	String serverPort = String.valueOf(token.getServerPort());
        	// The domain passed to mapItemToPLMItem is the logon server as host:port; for example,
        	// host plm1 on port 8080 gives plm1:8080.
        	String domainName = serverHost + ":" +serverPort;
        	System.out.println("domainName --> "+domainName);
        	// The project name falls back to DEFAULT when the session holds no data object;
        	// otherwise it is the object's V_project value.
        	String projNamePLM ="DEFAULT";
        	
        	ENOVIDataObject enovObj=(ENOVIDataObject)_session.getProperty("ENOVIDataObject");
        	if(enovObj!=null)
        		projNamePLM=(String)enovObj.getAttrValue("V_project");
        	
        	System.out.println("projectName --> "+projNamePLM);
        	String supplId = null;
        	// The supplemental info id is the item id followed by the current time as HHmmss; for
        	// example, item A100 at 14:30:15 gives A100143015.
        	SimpleDateFormat	formatter	=	new	SimpleDateFormat("HHmmss");
    		Date	now	=	new	Date();
    		String	revTime	=	formatter.format(now);
        	supplId = plmItemId+revTime;
        	
        	
        	
        	System.out.println("suppliInfoId --> "+supplId);
            // The class-spec values are stored under the class chosen in step 1 and the creator
            // organisation id.
            boolean bError = resUtil.insertSupplInfo(clsSpecs, dbNameSelectedCls, supplId,plmOrg);
            String plmMessage ="";
            if (bError)
            {
                plmMessage = resUtil.getEditMessage();
           	 	System.out.println("Error Message ::"+plmMessage);
            }
            else
            {
            	bError = resUtil.insertItem(itemAttrValues,"I",supplId);
            	if (bError)
            	{
                	plmMessage = resUtil.getEditMessage();
               	 	System.out.println("Error Message ::"+plmMessage);
            	}
            	else
            	{
            		bError = resUtil.mapItemToConsumerOrg(plmItemId,"I",plmOrg,plmPLMRev,consId);
            		if (bError)
            		{
            			plmMessage = resUtil.getEditMessage();
               	 		System.out.println("Error Message ::"+plmMessage);
            		}
            		else
            		{
						bError = resUtil.mapItemToPLMItem(plmItemId,"I",plmOrg,plmPLMRev,projNamePLM,itemProjVal,status,domainName);
						if (bError)
						{
							plmMessage = resUtil.getEditMessage();
               	 			System.out.println("Error Message ::"+plmMessage);
						}
						else
						{
							String isNewItem = (String)_session.getProperty("NEW_PLM_ITEM");
							
							System.out.println("isNewItem ::"+isNewItem);
							// NEW_PLM_ITEM false means createItemAttr found an earlier revision;
							// the id, new revision and organisation are then passed to
							// modifyoldSDMItem.
							if (isNewItem.equals("false"))
							{
								resUtil.modifyoldSDMItem(plmItemId,plmPLMRev,plmOrg);
							}
							plmMessage = messageCatalog.get("NCIStatusMsg", "NCIStatusMsgDlgFrm.NCICustomPartSuccessfulInsertionMessage");
			               	System.out.println(plmMessage);
			               	
			               	// STATE from the session is used to look up the object ids of the item
			               	// and supplemental info just written.
			               	String stateVal = _session.getProperty("STATE").toString();
			               	
			               	String itemObjId= resUtil.getItemObjId(plmItemId,"I",plmOrg,plmPLMRev,stateVal);
			               	String consumerOrgObjId = resUtil.getOrgobjId(consId);
			               	String suppliObjId = resUtil.getSupplInfoObjId(supplId,plmOrg,dbNameSelectedCls,stateVal);
			               	
			               	// The exposed technical id joins the three object ids; with ids s1, i1
			               	// and c1 it reads SpecID=s1|II=i1|COrg=c1.
			               	StringBuffer strExposedTechId = new StringBuffer();
							strExposedTechId.append("SpecID=");
							strExposedTechId.append(suppliObjId);
							strExposedTechId.append("|II=");
							strExposedTechId.append(itemObjId);
							strExposedTechId.append("|COrg=");
							strExposedTechId.append(consumerOrgObjId);
							
			                PortalUID portalUid = PortalUID.getPortalUID("SDM", "ITEM", strExposedTechId.toString(), "INT_ITEM_WITH_SPEC");
							portalUid.addParameter("Row","0");
							portalUid.addParameter("RowObjectId",itemObjId);     
 							portalUid.addParameter("CONTENT_TYPE","INT_ITEM_WITH_SPEC");     
 							portalUid.addParameter("itemType","INT_ITEM_WITH_SPEC");
 							portalUid.addParameter("isWithSpec",String.valueOf(true)); 
							System.out.println("PortalUID ::"+portalUid);
							// The PortalUID is placed in a volatile session property before the
							// properties page is stacked, so it is there when that page opens.
							_session.setVolatileProperty("PortalUID", portalUid);
							CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(frmCatSpecs);	
							docMgr.stack("pprObjectProperties", frmCatSpecs.getName());
			               	
						}
            		}
            	}
            }
			System.out.println("Message ::"+ plmMessage);
			Message msg = null;
			// Severity 4 is used when bError is true and 3 otherwise; plmMessage holds either the
			// model's edit message or the catalog success text.
			if (bError)
				msg = new Message(plmMessage,4);
			else 
				msg = new Message(plmMessage,3);
	       	LCAJDialogUtils.showStatusMessage(frmCatSpecs,msg);
	       	
			// The workflow starts only with plugins enabled, no error in the chain, and a data
			// object in the session.
			if(TCPLUGINS.equalsIgnoreCase("true") && !bError)
	       	{
	       		if (enovObj != null)
				{
					try
					{
						// A workflow error replaces the status message shown above.
						SdmNciPlugin nciPlugin = new SdmNciPlugin();
						nciPlugin.createAndStartWorkflow(enovObj,"EMANAGER","NCI_Part_Introduction","promotepart");

					}
					catch(Exception e)
					{
						e.printStackTrace();
						LCAJDialogUtils.showStatusMessage(frmCatSpecs,new Message(e.toString(),4));
					}
				}
	       	}
			
         }
}//End of onSubmit()		
//////end of class spec props
   	private boolean extractCatAttr()
	{
		// Reads the class-spec form under frmCatSpecs into a fresh clsSpecs, naming each value
		// through catSpecDbnameLst. Text fields give their text; combos give their selection
		// translated through lstBoxMapping, with None sent as an empty string. A required text
		// field left empty shows the validation message on frmClsSpec and returns false; otherwise
		// the method returns true.
		trace.traceText("in extract cat attr");

		Enumeration frmChildIterator = frmCatSpecs.getChildren();
	 	
		clsSpecs = new Vector();
		clsProperties.size();

		if ( frmChildIterator != null )
		{
			while ( frmChildIterator.hasMoreElements() )
			{
				Object oFrame = frmChildIterator.nextElement();
				if ( oFrame != null  && oFrame instanceof CATFrame)
				{
					Enumeration frameChildIterator = ((CATFrame)oFrame).getChildren();
					if (frameChildIterator != null)
					{
						while (frameChildIterator.hasMoreElements())
						{
							Object oChild = frameChildIterator.nextElement();
							if (oChild != null )
							{
								
								if (oChild instanceof CATTextField)
								{
									CATTextField txtField = (CATTextField)oChild;
		                    		String fieldName = txtField.getName();
		                    		if(fieldName!=null && !fieldName.equals(""))
		                    		{
		                    			String name = (String)catSpecDbnameLst.get(fieldName); 
						                String value = txtField.getText();
		                    			String isReq = txtField.getExpectedFormat();
		                    			trace.traceText("isReq::" + isReq);
		                    			trace.traceText("value::" + value);
		                    			if(isReq!=null && !isReq.equals(""))
		                    			{
		                    				if (value.equals(""))
		                    				{
		                    					String strMsg1 =messageCatalog.get("CESCustomPartPromote", "CESCustomPartPromoteFrm.Frame.NCIItemProjAttr.frmItemProjAttr.webFrmProjAttr.ValidationError");
	                    						Message msg = new Message(strMsg1,4);
	            	    						LCAJDialogUtils.showStatusMessage(frmClsSpec,msg);
		            		    				return false;
		            		    			}
		            		    		}
							       		SDMNameValue nameValue = new SDMNameValue(name,value); 
										clsSpecs.add(nameValue);								          
			        				}
			        			}
			        			if (oChild instanceof CATComboBox)
								{
									CATComboBox lstValues = (CATComboBox)oChild;
		                    		String fieldName = lstValues.getName();
		                    		if(fieldName!=null && !fieldName.equals(""))
		                    		{
		                    			String name = (String)catSpecDbnameLst.get(fieldName); 
						                String value = lstValues.getSelection();
						                value = (String)lstBoxMapping.get(value);
								        if (value.equals("None"))
									       value = "";
							       		SDMNameValue nameValue = new SDMNameValue(name,value); 
										clsSpecs.add(nameValue);								          
			        				}
				        		}
							}//end of if (oChild != null)
			        	}
					}
				}
			}
			return true;
		}
		return true;
	
	}//End extractCatAttr
	
	}
