/*
 * Builds a form of classification-specification inputs from the session's attribute list and, on
 * submit, sends the entered values through a chain of result-model inserts before opening the
 * created item. createCatSpecs lays out one label and one input per attribute in lftFrame and
 * records each widget name with its alias in catSpecDbnameLst. extractItemAttr later reads the
 * inputs back into clsSpecs by those same names, so createCatSpecs has to run before OnSubmit.
 * OnSubmit gathers item and project values from session properties and runs four result-model
 * steps, where a true return ends the chain. It then stacks the properties page and, depending on
 * a system property, starts a workflow. Session properties such as CESSDMATTR, CESENOVSDMMapping,
 * ENOVIDataObject and SELECTEDCLASSDBNAME are the state shared by the constructors and both
 * handlers.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.Message;
import com.lanvebex.sdmnciplugin.SdmNciPlugin;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMAttribute;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class CustomPartClsSpec extends CATUserDialog {
    public CATFrame frmTitle;
    public CATFrame frmClsSpec;
    public CATButton btnSubmit;
    public CATButton btnCancel;
    public CATWebPartFrame frmProperties;
    public CATLabel lblTitle;
    public CATButton btnNext;
    public CATFrame frmCatSpecs;
    public CATDialogBox dlgClsSpec;
    public CATDialogFrame dlgFrmClsSpec;
    private CATSession _session = null;

    public CATFrame lftFrame;

    public CATFrame rightFrame;

    /**
     * Maps a form label to the attribute name that is read from ENOVIDataObject to prefill that
     * label's text field.
     */
    private HashMap enovSdmMapping;

    /**
     * SDMAttribute entries, one per classification attribute; the entry at index i names its input
     * widget "text"+i.
     */
    private Vector sdmAttr;

    /**
     * Widget name (such as "text3") to attribute alias; createCatSpecs fills it and
     * extractItemAttr reads it to name each submitted value.
     */
    private HashMap catSpecDbnameLst;

    /**
     * Alias/value pairs that extractItemAttr rebuilds on each submit and that are passed to
     * insertSupplInfo.
     */
    private Vector clsSpecs;

    /**
     * Taken from the current session when the dialog is built; OnSubmit replaces it with the
     * submitting dialog's session catalog.
     */
    private CATMessageCatalog messageCatalog = CATSession.getCurrentSession().getMessageCatalog();

    /**
     * Combo selection to stored value; it is created on the first BOOLEAN attribute, so it stays
     * null when the list has none.
     */
    private HashMap lstBoxMapping;

    // CONSTRUCTOR
    public CustomPartClsSpec( CATDialog iParent, String iName ) {
        super( iParent, iName, "CustomPartClsSec" );
        System.out.println("constructor 1");
        _session = CATSession.getCurrentSession();
        // Either lookup may return null here; createCatSpecs reads them again before it builds any
        // widgets.
        enovSdmMapping = (HashMap)_session.getProperty("CESENOVSDMMapping");
        sdmAttr=(Vector)_session.getProperty("CESSDMATTR");
    }

    public CustomPartClsSpec() {
        System.out.println("constructor 2");
        _session = CATSession.getCurrentSession();
        enovSdmMapping = (HashMap)_session.getProperty("CESENOVSDMMapping");
        sdmAttr=(Vector)_session.getProperty("CESSDMATTR");
        System.out.println("enovSdmMapping::"+enovSdmMapping);
        System.out.println("sdmAttr::"+sdmAttr);

    }

    // CREATECATSPECS
    public void createCatSpecs( CATDialog iDialog, CATNotification iNotify, Object iToolId ) {
        System.out.println("constructor 3");
        System.out.println("in craete cat specs");
        // Read again here because the mapping may not have been in the session when the
        // constructor ran.
        if(enovSdmMapping==null){
        enovSdmMapping = (HashMap)_session.getProperty("CESENOVSDMMapping");
        }
        ENOVIDataObject enovObj = (ENOVIDataObject)_session.getProperty("ENOVIDataObject");
        System.out.println("enovObj::"+enovObj);
        // A new map on each call, so widget names from an earlier layout do not carry over.
        catSpecDbnameLst = new HashMap();
        //sdmattr
        if(sdmAttr==null)
            sdmAttr=(Vector)_session.getProperty("CESSDMATTR");
        System.out.println("enovSdmMapping::"+enovSdmMapping);
        System.out.println("sdmAttr::"+sdmAttr);
      // Grid row for the next label/input pair. It advances for each attribute except the three
      // skipped identity columns, so those leave no gap, while an attribute with an empty label
      // still uses up a row.
      int yval =0;
    // When the session has no attribute list, the DETAIL properties of the class in
    // SELECTEDCLASSDBNAME are fetched; if that also gives null, no widgets are built.
    if(sdmAttr==null){
        sdmAttr= new NCIResultModel().getClsProperties((String)_session.getProperty("SELECTEDCLASSDBNAME"),"DETAIL");
    }
    if(sdmAttr == null){
    	           
       	return;
    }
    else{
        for (int i = 0; i < sdmAttr.size(); i++) {
            SDMAttribute supplSAttr = (SDMAttribute) sdmAttr.get(i);

            String fLabel = supplSAttr.getLabel();
            String dbName = supplSAttr.getDBName();
            String aliasname = supplSAttr.getAlias();
            String primKey = supplSAttr.getIsPrimaryKey();
            // Named by position in sdmAttr, not by grid row, so the attribute at index 4 gets
            // "text4" even when earlier attributes were skipped.
            String widgetId = "text" + i;
            // Recorded before the skip check, so CDM_NAME, CDM_ORGANIZATION_CODE and CDM_ID still
            // get an entry but no widget.
            catSpecDbnameLst.put(widgetId, aliasname);
            String logicalType=supplSAttr.getLoagicalType();
            if (dbName.equals("CDM_NAME") || dbName.equals("CDM_ORGANIZATION_CODE")
                    || dbName.equals("CDM_ID"))
                continue; // Donot display Item Name & Organisaton code

            if (fLabel != null && !fLabel.equals("")) 
            {
                CATLabel newLabel = new CATLabel(lftFrame, "label" + i);
                newLabel.setTitle(fLabel);

                // FONT
                newLabel.setLevel(1);

                lftFrame.setConstraints(newLabel, new GC(0, yval, 1, 1, 1, 1));
                // -- Check for Boolean datatype  and display a combo box.
                
                if (logicalType.equalsIgnoreCase("BOOLEAN"))
                {
                	// Created on first use; every BOOLEAN combo shares the same three entries.
                	if(lstBoxMapping==null){
                	lstBoxMapping =new HashMap();
                	}
                	CATComboBox lstBoxBool = new CATComboBox(lftFrame, widgetId);
                	String yes="YES";
                	String no="NO";
                	String none="None";
                	lstBoxMapping.put(yes,"YES");
                	lstBoxMapping.put(no,"NO");
                	lstBoxMapping.put(none,"None");
                	lstBoxBool.addItem(yes);
                	lstBoxBool.addItem(no);
                	lstBoxBool.addItem(none);
                	// Starts on None, so a combo the user never touches submits an empty value
                	// (see extractItemAttr).
                	lstBoxBool.setSelection("None");
                	 lftFrame.setConstraints(lstBoxBool, new GC(1, yval, 1, 1, 1, 1));
                } 
                else 
                {
                	CATTextField textField = new CATTextField(lftFrame, widgetId);
                    lftFrame.setConstraints(textField, new GC(1, yval, 1, 1, 1, 1));
                    textField.setWidth(50);
                	
                    // Prefill: the label is looked up in enovSdmMapping to get a source attribute
                    // name, and that attribute's value in enovObj becomes the field text. For
                    // example, a label "Weight" mapped to "V_weight" shows enovObj's V_weight
                    // value.
                    if (enovSdmMapping != null && enovObj != null) {
                        if (enovSdmMapping.containsKey(fLabel)) {
                            String val = (String) enovSdmMapping.get(fLabel);
                            String v = (String) enovObj.getAttrValue(val);
                            textField.setText(v);

                        }
                    }

                    // primary key fields are mandatory
                    if (primKey != null && primKey.equalsIgnoreCase("true")) {
                        // A non-empty expected format is how extractItemAttr recognises a
                        // mandatory field and rejects it when it is left empty.
                        textField.setExpectedFormat(".");
                    }
                }
            }
            yval++;
          }
    }
    }

    public void OnCancel( CATDialog iDlg, CATNotification iNot, Object iToolId ) {
        // Returns to the previous document without reading or saving any input.
        CATDocumentManager docManager = CATDocumentManager.getDocumentManager( iDlg );
        docManager.unstack();
    }

    // SUBMIT
    public void OnSubmit( CATDialog iDlg, CATNotification iNot, Object iToolId ) {
        // Uses the submitting dialog's catalog for both the validation and status texts.
        messageCatalog = iDlg.getSession().getMessageCatalog();
        // A false result means a mandatory field was empty; extractItemAttr has already shown the
        // validation message, and nothing is inserted.
        boolean extractSuccess = extractItemAttr();

        if (extractSuccess) {

            NCIResultModel resUtil = new NCIResultModel();

            // start :  item avlues
            Vector itemAttr = (Vector) _session.getProperty("ITEM_ATTR");
            String className = (String) _session.getProperty("SELECTEDCLASSDBNAME");
            String cdmItemId = "";
            String plmOrg = "";
            String cdmOrgcode = "";
            String rev = "";

            // Picks out id, organization, revision and consumer organization code by alias; other
            // aliases are ignored, and a later duplicate overwrites an earlier one.
            for (int i = 0; i < itemAttr.size(); i++) {
                SDMNameValue item = (SDMNameValue) itemAttr.elementAt(i);

                String alias = item.getName();
                String value = item.getValue();
                System.out.println("alias --->" + alias + "  value  " + value);
                if (alias.equals("CDM_ITEM_ID")) {
                    cdmItemId = value;
                } else if (alias.equals("CDM_ORGANIZATION")) {
                    plmOrg = value;
                } else if (alias.equals("CDM_REVISION")) {
                    rev = value;
                } else if (alias.equals("Consumer Organisation")) {
                    cdmOrgcode = value;
                }

            }

            String projectId = "";
            // Stays "---" when PROJ_ATTR has no SDM_PLM_REV entry.
            String versionId = "---";
            Vector projAttr = (Vector) _session.getProperty("PROJ_ATTR");
            for (int i = 0; i < projAttr.size(); i++) {
                SDMNameValue item = (SDMNameValue) projAttr.elementAt(i);

                String alias = item.getName();
                String value = item.getValue();

                System.out.println("PROJ_ATTR alias --->" + alias + "  value  " + value);
                if (alias.equals("SDM_PLM_ITEM_ID")) {
                    projectId = value;
                } else if (alias.equals("SDM_PLM_REV")) {
                    versionId = value;
                }
            }

            // The CES_EPM_PLUGINS system property decides both the work state and whether the
            // workflow starts later. For example, "TRUE" gives PENDING_APPROVAL, while an absent
            // or any other value keeps APPROVED.
            String autoCreate = "false";
            String enovEpmPlugins = System.getProperty("CES_EPM_PLUGINS");
            if (enovEpmPlugins != null) {
                autoCreate = enovEpmPlugins;
            }
            System.out.println("CES_EPM_PLUGINS  -->  " + autoCreate);

            String workState = "APPROVED";
            if (autoCreate.equalsIgnoreCase("true")) {
                workState = "PENDING_APPROVAL";
            }

            ENOVILogonToken logonToken = LCAJDialogUtils.getLogonToken(iDlg);
            String serverHost = logonToken.getServerHost();
            String serverPort = String.valueOf(logonToken.getServerPort());

            // For example, host "srv" on port 8080 gives "srv:8080".
            String domainName = serverHost + ":" + serverPort;
            System.out.println("domainName --> " + domainName);

            // Stays DEFAULT only when the session holds no ENOVIDataObject; otherwise it takes
            // that object's V_project value.
            String projNamePLM = "DEFAULT";
            ENOVIDataObject enovObj = (ENOVIDataObject)_session.getProperty("ENOVIDataObject");
            if(enovObj!=null)
                projNamePLM = (String)enovObj.getAttrValue("V_project");
            System.out.println("projectName --> " + projNamePLM);

            // Suffixes the item id with the current time so each submit gets its own
            // supplementary-info id. For example, item "A100" at 14:05:09 gives "A100140509".
            String  sItemRevTime=new SimpleDateFormat("HHmmss").format(new Date());
            String sItemRevID = cdmItemId+sItemRevTime;
            System.out.println("suppliInfoId --> "+sItemRevID);

            //         -- step 1 call insert supplementary info
            boolean bResFlag = resUtil.insertSupplInfo(clsSpecs, className, sItemRevID, plmOrg);
            String sErrMsg = "";
            if (bResFlag) {
                sErrMsg = resUtil.getEditMessage();
                System.out.println("Error Message ::" + sErrMsg);
            } else {
                // -- step 2 call insert customItem
                bResFlag = resUtil.insertItem(itemAttr, "I", sItemRevID);
                if (bResFlag) {
                    sErrMsg = resUtil.getEditMessage();
                    System.out.println("Error Message ::" + sErrMsg);
                } else {
                    // -- Step 3 call mapCDMItemToConsumerOrg
                    bResFlag = resUtil.mapItemToConsumerOrg(cdmItemId, "I", plmOrg, rev, cdmOrgcode);
                    if (bResFlag) {
                        sErrMsg = resUtil.getEditMessage();
                        System.out.println("Error Message ::" + sErrMsg);
                    } else {
                        // -- Step 4 - mapCDMItemToPDMItem
                        bResFlag = resUtil.mapItemToPLMItem(cdmItemId, "I", plmOrg, rev, projNamePLM, projAttr, workState, domainName);
                        if (bResFlag) {
                            sErrMsg = resUtil.getEditMessage();
                            System.out.println("Error Message ::" + sErrMsg);
                        } else {
                            // if all steps are clear then show the part

                            // if item is an old item then modify the revision
                            String isNewItem = (String) _session.getProperty("NEW_PLM_ITEM");
                            System.out.println("isNewItem ::" + isNewItem);
                            // Only the exact string "false" triggers the revision change for an
                            // existing item; a missing flag counts as a new item.
                            if ("false".equals(isNewItem)) {
                                resUtil.modifyoldSDMItem(cdmItemId, rev, plmOrg);
                            }
                            sErrMsg = messageCatalog.get("NCIStatusMsg", "NCIStatusMsgDlgFrm.NCICustomPartSuccessfulInsertionMessage");
                            System.out.println(sErrMsg);
                            // STATE must be present, because toString is called on it directly.
                            Object objState = _session.getProperty("STATE");
                            String sState = objState.toString();

                            String itemOId = resUtil.getItemObjId(cdmItemId, "I", plmOrg, rev, sState);
                            String cdmCo = resUtil.getOrgobjId(cdmOrgcode);
                            String supInfId = resUtil.getSupplInfoObjId(sItemRevID, plmOrg, className,sState);
                            // The key has the form "SpecID=<spec id>|II=<item id>|COrg=<org id>"
                            // and is built from the three object ids just looked up.
                            StringBuffer buffer = new StringBuffer();
                            buffer.append("SpecID=");
                            buffer.append(supInfId);
                            buffer.append("|II=");
                            buffer.append(itemOId);
                            buffer.append("|COrg=");
                            buffer.append(cdmCo);
                            PortalUID uid = PortalUID.getPortalUID("SDM", "ITEM", buffer.toString(), "INT_ITEM_WITH_SPEC");
                            uid.addParameter("Row", "0");
                            uid.addParameter("RowObjectId", itemOId);
                            uid.addParameter("CONTENT_TYPE", "INT_ITEM_WITH_SPEC");
                            uid.addParameter("invokerComponent", "ResultsComponent");
                            uid.addParameter("itemType", "INT_ITEM_WITH_SPEC");
                            uid.addParameter("isWithSpec", String.valueOf(true));

                            System.out.println("PortalUID ::" + uid);

                            // Put into the session before pprObjectProperties is stacked on top of
                            // this dialog.
                            _session.setVolatileProperty("PortalUID", uid);

                            CATDocumentManager docManager = CATDocumentManager.getDocumentManager( iDlg );
                            docManager.stack( "pprObjectProperties", iDlg.getName() );
                        }
                    }
                }
            }
            System.out.println("Message ::" + sErrMsg);

            // Level 4 on failure and 3 on success; on success sErrMsg holds the catalog's
            // successful-insertion text.
            Message message = null;
            if (bResFlag) {
                message = new Message(sErrMsg, 4);
            } else {
                message = new Message(sErrMsg, 3);
            }

            LCAJDialogUtils.showStatusMessage(iDlg, message);
            // The workflow is started only when autoCreate is "true", every step succeeded and
            // enovObj exists. An exception is printed and shown as the status message.
            if(autoCreate.equalsIgnoreCase("true") && !bResFlag){

                if(enovObj!=null){
                    try{
                        SdmNciPlugin sdmNciPlug = new SdmNciPlugin();
                        sdmNciPlug.createAndStartWorkflow(enovObj,"EMANAGER","NCI_Part_Introduction","promotepart");
                    }catch(Exception e){
                        e.printStackTrace();
                        LCAJDialogUtils.showStatusMessage(iDlg, new Message(e.toString(), 4));
                    }

                }
            }
        }
    }

    /**
     * Rebuilds clsSpecs from the inputs found in frames directly under frmCatSpecs. It returns
     * false at the first mandatory text field left empty, after showing a validation message, and
     * leaves clsSpecs partly filled in that case. It returns true otherwise, including when
     * frmCatSpecs has no children.
     */
    private boolean extractItemAttr() {

        // get all the children of the table cell.
        Enumeration frmChildIterator = frmCatSpecs.getChildren();
        // Cleared on each call so that values from an earlier failed submit are not sent again.
        clsSpecs=new Vector();

        if (frmChildIterator == null) {
            return true;
        } else {

            while (frmChildIterator.hasMoreElements()) {

                Object oFrame = frmChildIterator.nextElement();
                if (oFrame != null) {
                    if (oFrame instanceof CATFrame) {

                        Enumeration frameChildIterator = ((CATFrame) oFrame).getChildren();
                        if (frameChildIterator != null) {

                            while (frameChildIterator.hasMoreElements()) {

                                // ITEM ATTRIBUTES
                                Object oChild = frameChildIterator.nextElement();
                                if (oChild != null) {
                                    if (oChild instanceof CATTextField) // TEXT_FIELD
                                    {
                                        CATTextField itemAttr = (CATTextField) oChild;
                                        String wName = itemAttr.getName();
                                        if (wName == null || wName.equals(""))
                                            continue;
                                        // The alias comes from the widget-name map built in
                                        // createCatSpecs; a text field that createCatSpecs did not
                                        // create gets a null alias.
                                        String aliasName = (String)catSpecDbnameLst.get(wName);
                                        String value = itemAttr.getText();
                                        String expectedFormat = itemAttr.getExpectedFormat();
                                        if (expectedFormat != null && !expectedFormat.equals("")) {
                                            if (value.equals("")) {
                                                String sMessage = messageCatalog.get("CustomPartClsSpec",
                                                        "dlgFrmClsSpec.CustomPartClsSpec.frmClsSpec.frmProperties.ValidationError");
                                                Message message = new Message(sMessage, 4);
                                                LCAJDialogUtils.showStatusMessage(frmClsSpec, message);
                                                return false;
                                            }
                                        }
                                        SDMNameValue sdmNameValue = new SDMNameValue(aliasName,value);
                                        clsSpecs.add(sdmNameValue);
                                    } else if(oChild instanceof CATComboBox){
                                    	CATComboBox itemAttr = (CATComboBox) oChild;
                                    	String wName = itemAttr.getName();
                                        if (wName == null || wName.equals(""))
                                            continue;
                                        String aliasName = (String)catSpecDbnameLst.get(wName);
                                        String value = itemAttr.getSelection();
                                        // Translates the selection through lstBoxMapping and then
                                        // stores None as empty: YES stays "YES", and None becomes
                                        // "".
                                        value=(String)lstBoxMapping.get(value);
                                        if(value.equals("None"))
                                        	value="";
                                        SDMNameValue sdmNameValue = new SDMNameValue(aliasName,value);
                                        clsSpecs.add(sdmNameValue);
                                    }
                                }

                            } // END WHILE -- ITEM ATTR

                        }
                    }
                }

            }// END WHILE-- TYPES
        }
        return true;
    }


}
