/*
 * Builds a form for a new internal item and carries the entered values to the next dialog through
 * session properties. createInternalItem reads attribute definitions from NCIResultModel and adds
 * creator-organisation and consumer-organisation rows at the end. For each labelled attribute it
 * creates a label and a "text"+index field, and puts the field's database name into
 * itmAttrDbnameMapping. Links on the two organisation rows call setOrgSelected, which stacks an
 * item selector and registers getCompanyNameId to write the picked company back. onNext runs
 * extractItemAttr, stores the pairs as INTERNAL_ITEM_ATTR with ITEM_TYPE "I", and advances unless
 * the item-to-organisation pair already exists.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATCallbackSource;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.Message;
import com.dassault_systems.ENOVSDMWebClient.adapter.companyedit.CompanyParameters;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMAttribute;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Document;

public class SDMNewInternalItem extends CATUserDialog{ 
	
	 private NCIResultModel result_model;
	 private CATSession _session;
	 public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	 /**
	  * Attribute definitions in row order; the row index in each widget name equals the
	  * definition's position here.
	  */
	 public Vector internalItemAttr;
	 /**
	  * Maps each generated field name to its database name; createInternalItem builds it and
	  * extractItemAttr requires it.
	  */
	 public HashMap itmAttrDbnameMapping;
	 /**
	  * Pairs from the most recent extraction; each extraction replaces this with a new vector.
	  */
	 public Vector itmAttrVal;
	 /**
	  * Digits at the end of the last followed organisation link, naming the row "text"+orgIndex
	  * that receives the company name.
	  */
	 private String orgIndex="";
	 /**
	  * Full name of the last followed link; if it contains "CreatorOrg" the result goes to the
	  * internal-organisation fields, otherwise to the consumer fields.
	  */
	 private String orgLabel="";
	 /**
	  * Company ids, kept apart from the displayed names so that extraction can send ids.
	  */
	 private String consumerId="";
	 private String internalOrgId="";
	 /**
	  * Names of the fields that received a selection; while empty they match no generated field,
	  * so no id is substituted.
	  */
	 private String consumerOrgTextName="";
	 private String internalOrgTextName="";
    
	public CATFrame frmAction;
	public CATWebPartFrame webFrmItem;
	public CATFrame frmInternalItem;
	public CATButton btnNext;
	public CATButton btnCancel;	
	public CATDialogBox dlgNewInternalItem;
    public CATDialogFrame dlgFrmNewInternalItem;
    /**
     * Message catalog taken from the session that is current when the object is constructed.
     */
    private CATMessageCatalog messageCatalog = CATSession.getCurrentSession().getMessageCatalog();
    public CATFrame frmActions;
    public CATFrame frmManuItem;
    public CATFrame SDMNewInternalItem;
    
    
	public SDMNewInternalItem() {
		this._session = CATSession.getCurrentSession();
	}
	
	public SDMNewInternalItem (CATDialog parent, String name) {
		super(parent, name, "SDMNewInternalItem");
		this._session = CATSession.getCurrentSession();
	}
	
	
    /**
     * Removes this dialog from the document stack; nothing is stored.
     */
    public void onCancel(CATDialog iAgent, CATNotification iNotification, Object iData) {
        CATDocumentManager.getDocumentManager(iAgent).unstack();
    }
    
    /**
     * The pairs and ITEM_TYPE are stored before the existence check, so they stay in the session
     * even when the check finds a match and a status message is shown instead of moving on.
     */
    public void onNext(CATDialog iAgent, CATNotification iNotification, Object iData) {
    	boolean result = this.extractItemAttr();
        if (result) {
        	this._session.setProperty("INTERNAL_ITEM_ATTR",itmAttrVal);
        	this._session.setProperty("ITEM_TYPE", "I");
        	NCIClientServices client_services = new NCIClientServices();
        	boolean isExists = client_services.checkItemToOrgCombination(itmAttrVal,"I");
        	if(isExists){
        		CATSession currentSession = iAgent.getSession();
        		String attrError =  currentSession.getMessageCatalog().get("SDMPromptMsg", "SDMPromptMsg.itemToOrgEXITS");
					Message errorMsg = new Message(attrError, 4);
					LCAJDialogUtils.showStatusMessage(iAgent, errorMsg);
        	}
        	else{
        		 CATDocumentManager.getDocumentManager(iAgent).stackReplace("SDMClsSpecification", null);
                
        	} 
            
        }
    }
    
    /**
     * For each named text field among the frame's children, builds a pair from its mapped database
     * name and its value, sending the stored company id for the two organisation fields. A field
     * with a non-empty expected format is required; the first empty one shows a validation message
     * and returns false, and the pairs gathered before it remain in itmAttrVal. When getChildren
     * returns null, it returns true with an empty list.
     */
    public boolean extractItemAttr() {
        final Enumeration list = this.frmInternalItem.getChildren();
        this.itmAttrVal = new Vector();
        if (list != null) {
            while (list.hasMoreElements()) {
                final Object child = list.nextElement();
                if (child != null && child instanceof CATTextField) {
                    final CATTextField fTxt = (CATTextField)child;
                    final String fTxtName = fTxt.getName();
                    if (fTxtName != null && !fTxtName.equals("")) {
                        final String dbName = (String)this.itmAttrDbnameMapping.get(fTxtName);
                        String textValue = fTxt.getText();
                        final String fFormat = fTxt.getExpectedFormat();
                        // Substitution comes before the required check, so an organisation field
                        // is judged by the stored id, not its visible text.
                        if (fTxtName.equals(this.consumerOrgTextName)) {
                            textValue = this.consumerId;
                        }
                        if (fTxtName.equals(this.internalOrgTextName)) {
                            textValue = this.internalOrgId;
                        }
                        if (fFormat != null && !fFormat.equals("")) {
                            if (textValue == null) {
                                textValue = "";
                            }
                            if (textValue.equals("")) {
                                final String validationError = this.messageCatalog.get("SDMNewInternalItem", "SDMNewInternalItem.webFrmItem.ValidationError");
                                final Message fieldMessage = new Message(validationError, 4);
                                LCAJDialogUtils.showStatusMessage(this.frmInternalItem, fieldMessage);
                                return false;
                            }
                        }
                        final SDMNameValue nameValue = new SDMNameValue(dbName, textValue);
                        this.itmAttrVal.add(nameValue);
                    }
                }
            }
        }
        return true;
    }
	
	/**
	 * Must run before extraction because it creates itmAttrDbnameMapping; each call builds a fresh
	 * model and mapping and adds new widgets to frmInternalItem.
	 */
	public void createInternalItem(final CATDialog iAgent, final CATNotification iNotification, final Object iData) {
        trace.traceText("Displaying item attributes :: createItemAttr");
        this.result_model = new NCIResultModel();
        final Document itemAttr = this.result_model.getInternalItemAttr();
        this.internalItemAttr = this.result_model.parseItemAttr(itemAttr);
        final String creatorOrg = this.messageCatalog.get("SDMNCI", "CREATOR_ORG_NAME");
        final String consumerOrg = this.messageCatalog.get("SDMNCI", "CONSUMER_ORG_NAME");
        // Appended after the model's attributes, so with four model attributes these rows get
        // indexes 4 and 5, and their fields are "text4" and "text5".
        final SDMAttribute creatorOrgSdmAttr = new SDMAttribute("CDM_ORGANIZATION", creatorOrg, null, null, "true");
        this.internalItemAttr.add(creatorOrgSdmAttr);
        final SDMAttribute consumerOrgSdmAttr = new SDMAttribute("Consumer Organisation", consumerOrg, null, null, "true");
        this.internalItemAttr.add(consumerOrgSdmAttr);
        if (this.internalItemAttr != null) {
            this.itmAttrDbnameMapping = new HashMap();
            for (int labelIndex = 0; labelIndex < this.internalItemAttr.size(); ++labelIndex) {
                final SDMAttribute fSDMAttr = (SDMAttribute)this.internalItemAttr.get(labelIndex);
                final String label = fSDMAttr.getLabel();
                final String dbNameAttr = fSDMAttr.getDBName();
                final String isPrimary = fSDMAttr.getIsPrimaryKey();
                // The name comes from the position, not from a count of visible rows, so an
                // attribute with a null or empty label leaves a gap in the field names.
                final String dynamicFieldName = "text" + labelIndex;
                if (label != null && !label.equals("")) {
                    final CATLabel internalItemAttributeLabel = new CATLabel(this.frmInternalItem, "label" + labelIndex);
                    internalItemAttributeLabel.setTitle(label);
                    internalItemAttributeLabel.setLevel(1);
                    this.frmInternalItem.setConstraints(internalItemAttributeLabel, new GC(0, labelIndex, 1, 1, 1, 1));
                    final CATTextField internalItemTextField = new CATTextField(this.frmInternalItem, dynamicFieldName);
                    this.itmAttrDbnameMapping.put(dynamicFieldName, dbNameAttr);
                    this.frmInternalItem.setConstraints(internalItemTextField, new GC(1, labelIndex, 1, 1, 1, 1));
                    internalItemTextField.setWidth(50);
                    // Only primary keys (matched case-insensitively against "true") get the "."
                    // format that marks them as required during extraction.
                    if (isPrimary != null && isPrimary.equalsIgnoreCase("true")) {
                        internalItemTextField.setExpectedFormat(".");
                    }
                    // The displayed label is matched against the catalog value, so which row gets
                    // a link depends on the catalog strings.
                    if (label.equals(creatorOrg)) {
                        final CATLink creatorOrgLink = new CATLink(this.frmInternalItem, "CreatorOrg" + labelIndex);
                        this.frmInternalItem.setConstraints(creatorOrgLink, new GC(2, labelIndex, 1, 1, 1, 1));
                        // setOrgSelected finds this row's field from the trailing labelIndex in
                        // the link name; the field is disabled so only the selector fills it.
                        creatorOrgLink.addCallback(creatorOrgLink.getNavigateNotification(), this, "setOrgSelected", null);
                        creatorOrgLink.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
                        creatorOrgLink.setTooltip(this.messageCatalog.get("SDMNewInternalItem", "orgSelectorTip"));
                        internalItemTextField.setEnable(false);
                    }
                    if (label.equals(consumerOrg)) {
                        final CATLink consumerOrgLink = new CATLink(this.frmInternalItem, "ConsumerOrg" + labelIndex);
                        this.frmInternalItem.setConstraints(consumerOrgLink, new GC(2, labelIndex, 1, 1, 1, 1));
                        consumerOrgLink.addCallback(consumerOrgLink.getNavigateNotification(), this, "setOrgSelected", null);
                        consumerOrgLink.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
                        consumerOrgLink.setTooltip(this.messageCatalog.get("SDMNewInternalItem", "orgSelectorTip"));
                        internalItemTextField.setEnable(false);
                    }
                }
            }
        }
    }
	
    /**
     * Callback for both organisation links. It saves the row index and link name, sets PARAMS and
     * SEL_TYPE "Single" in the session for the selector, stacks the ItemSelector dialog and
     * registers getCompanyNameId on the document manager's remove-child notification.
     */
    public void setOrgSelected(final CATDialog iAgent, final CATNotification iNotification, final Object iData) {
        final String name = iAgent.getName();
        // the link name ends with the row index of its text field
        int indexStart = name.length();
        // For "ConsumerOrg7" the loop steps back once to index 11, giving orgIndex "7"; a name
        // without trailing digits yields "".
        while (indexStart > 0 && Character.isDigit(name.charAt(indexStart - 1))) {
            indexStart--;
        }
        this.orgIndex = name.substring(indexStart);
        this.orgLabel = name;
        final CompanyParameters params = new CompanyParameters("CDM_ORGANIZATION", "CEItemSelectorComponent", "CEItemSelectorComponent", "INT", "attachTP");
        this._session.setVolatileProperty("PARAMS", params);
        this._session.setProperty("SEL_TYPE", "Single");
        final CATDocumentManager docManager = CATDocumentManager.getDocumentManager(iAgent);
        docManager.stack("ItemSelector", iAgent.getName());
        docManager.addCallback(docManager.getRemoveChildNotification(), this, "getCompanyNameId", null);
    }
    
    /**
     * Does nothing unless EVENTHANDLED is set in the agent's session. Otherwise it shows
     * COMPANY_NAME in the recorded row, and stores COMPANY_ID with that field's name in the
     * creator or consumer slot chosen by orgLabel.
     */
    public void getCompanyNameId(final CATDialog iAgent, final CATNotification iNotification, final Object iData) {
        final CATSession currentSession = iAgent.getSession();
        final String isEvent = (String)currentSession.getProperty("EVENTHANDLED");
        if (isEvent != null) {
            String fName = (String)this._session.getProperty("COMPANY_NAME");
            String fID = (String)this._session.getProperty("COMPANY_ID");
            final String setField = "text" + this.orgIndex;
            this.setValueInField(setField, fName);
            final int indx = this.orgLabel.indexOf("CreatorOrg");
            if (indx != -1) {
                this.internalOrgTextName = setField;
                this.internalOrgId = fID;
            }
            else {
                this.consumerOrgTextName = setField;
                this.consumerId = fID;
            }
        }
    }
    
    /**
     * Sets the text of a form field found by child name; when no child is returned, the null check
     * leaves the form unchanged.
     */
    public void setValueInField(final String fieldName, final String fieldValue) {
        final CATTextField txtFld = (CATTextField)this.frmInternalItem.getChild(fieldName);
        if (txtFld != null) {
            txtFld.setText(fieldValue);
        }
    }

}
