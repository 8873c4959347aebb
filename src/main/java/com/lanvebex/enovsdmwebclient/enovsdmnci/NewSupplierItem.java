/*
 * Builds a form for entering a new supplier item, collects its values and passes them on through
 * session properties. createSuppItem fetches attribute definitions from NCIResultModel and appends
 * a creator-organisation row and a supplier row. For each labelled attribute it adds a label and a
 * text field named "text"+index, and records that field's database name in itmAttrDbnameMapping.
 * The two organisation rows get a link that runs setOrgSelected, which opens an item selector and
 * registers getCompanyNameId to copy the chosen company back into the form. onNext then calls
 * extractItemAttr and moves on only if every required field is filled and no matching
 * item-to-organisation pair already exists.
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

public class NewSupplierItem extends CATUserDialog {
    /**
     * Name/value pairs built by the latest extractItemAttr call; rebuilt from scratch on each call
     * and stored in the session by onNext.
     */
    public Vector itmAttrVal;
    /**
     * Attribute definitions shown as rows; a definition's position in this vector is the row index
     * used in every widget name generated for it.
     */
    public Vector suppItemAttr;
    private CATSession _session;
    /**
     * Trailing digits of the last clicked organisation link, so "text"+orgIndex names the text
     * field on that link's row.
     */
    private String orgIndex = "";
    /**
     * Full name of the last clicked link; getCompanyNameId tests it for "CreatorOrg" to tell the
     * two organisation rows apart.
     */
    private String orgLabel = "";
    /**
     * Company id chosen for the supplier row, sent instead of the displayed name when that row's
     * field is extracted.
     */
    private String supplierId = "";
    private String internalOrgId = "";
    /**
     * Names of the text fields that received a selected supplier or internal organisation; they
     * stay empty until a selection returns, so no substitution happens before then.
     */
    private String supplOrgTextName = "";
    private String internalOrgTextName = "";
    private NCIResultModel result_model;
    /**
     * Maps each generated field name such as "text3" to its attribute's database name;
     * createSuppItem fills it and extractItemAttr reads it, so extraction needs the form built
     * first.
     */
    public HashMap itmAttrDbnameMapping;
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
    
    public CATFrame frmSuppItem;
    public CATFrame frmActions;
    public CATButton btnNext;
    public CATButton btnCancel;
    public CATWebPartFrame webFrmNewSupItem;
    public CATDialogBox dlgSuppItem;
    public CATDialogFrame dlgFrmSuppItem;
    /**
     * Catalog of the session that is current when this dialog object is created; it supplies
     * labels, tooltips and validation text.
     */
    private CATMessageCatalog messageCatalog = CATSession.getCurrentSession().getMessageCatalog();

    public NewSupplierItem() {
        _session = CATSession.getCurrentSession();
    }

    public NewSupplierItem(CATDialog parent, String name) {
        super(parent, name, "NewSupplierItem");
        _session = CATSession.getCurrentSession();
    }

    /**
     * Pops this dialog off the document stack without storing anything in the session.
     */
    public void onCancel(CATDialog iAgent, CATNotification iNotification, Object iData) {
        CATDocumentManager.getDocumentManager(iAgent).unstack();
    }

    /**
     * Proceeds only when extraction succeeds. The list is stored under SUPP_ITEM_ATTR and
     * ITEM_TYPE "S" before the duplicate check, so those properties stay set even when the check
     * reports an existing supplier-to-organisation pair and the dialog stays open.
     */
    public void onNext(CATDialog iAgent, CATNotification iNotification, Object iData) {
        System.out.println("onNext");
        boolean res = this.extractItemAttr();
        System.out.println("res::"+res);
        if (res) {
           this._session.setProperty("SUPP_ITEM_ATTR", this.itmAttrVal);
           this._session.setProperty("ITEM_TYPE", "S");
           final NCIClientServices client_services = new NCIClientServices();
           boolean isExists = client_services.checkItemToOrgCombination(this.itmAttrVal, "S");
           if (isExists) {
              CATSession currentSession = iAgent.getSession();
              String attrError = currentSession.getMessageCatalog().get("SDMPromptMsg", "SDMPromptMsg.SupplierToOrgEXITS");
              Message errorMsg = new Message(attrError, 4);
              LCAJDialogUtils.showStatusMessage(iAgent, errorMsg);
           }
           else {
              CATDocumentManager.getDocumentManager(iAgent).stackReplace("SDMClsSpecification", null);
              this._session.setProperty("ISMANU", "NO");
           }
        }
    }

    /**
     * Walks the frame's children in the order getChildren returns them and keeps only named text
     * fields, so labels and links add nothing. Organisation fields yield the stored company id
     * rather than the visible name. A field with a non-empty expected format counts as required:
     * an empty or null value shows the catalog's validation message and returns false at once,
     * leaving itmAttrVal with only the pairs gathered so far. For example, if a filled "text0"
     * comes before an empty required "text1", the result is false and itmAttrVal holds one pair.
     */
    public boolean extractItemAttr() {
        final Enumeration list = this.frmSuppItem.getChildren();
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
                        // These names match a field only after getCompanyNameId has recorded a
                        // selection; their initial empty value never equals a non-empty field
                        // name.
                        if (fTxtName.equals(this.supplOrgTextName)) {
                            textValue = this.supplierId;
                        }
                        if (fTxtName.equals(this.internalOrgTextName)) {
                            textValue = this.internalOrgId;
                        }
                        // The "." format that createSuppItem sets on primary-key rows is what
                        // marks a field as required here.
                        if (fFormat != null && !fFormat.equals("")) {
                            if (textValue == null) {
                                textValue = "";
                            }
                            if (textValue.equals("")) {
                                final String validationError = this.messageCatalog.get("NewSupplierItem", "NewSupplierItem.webFrmNewSupItem.ValidationError");
                                final Message fieldMessage = new Message(validationError, 4);
                                LCAJDialogUtils.showStatusMessage(this.frmSuppItem, fieldMessage);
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
     * Callback that builds the form rows; it must run before extractItemAttr, which needs
     * itmAttrDbnameMapping. Each call creates a new NCIResultModel and a new mapping.
     */
    public void createSuppItem(final CATDialog iAgent, final CATNotification iNotification, final Object iData) {
        trace.traceText("Displaying item attributes :: createItemAttr");
        this.result_model = new NCIResultModel();
        final Document itemAttr = this.result_model.getSuppItemAttr();
        this.suppItemAttr = this.result_model.parseItemAttr(itemAttr);
        final String creatorOrg = this.messageCatalog.get("SDMNCI", "CREATOR_ORG_NAME");
        final String supplier = this.messageCatalog.get("SDMNCI", "SUPPLIER");
        // The two organisation rows are appended last, so they get the highest row indexes, for
        // example 5 and 6 when the model returns five attributes.
        final SDMAttribute creatorOrgSdmAttr = new SDMAttribute("CDM_ORGANIZATION", creatorOrg, null, null, "true");
        this.suppItemAttr.add(creatorOrgSdmAttr);
        final SDMAttribute supplierSdmAttr = new SDMAttribute("Supplier", supplier, null, null, "true");
        this.suppItemAttr.add(supplierSdmAttr);
        if (this.suppItemAttr != null) {
            this.itmAttrDbnameMapping = new HashMap();
           for (int labelIndex = 0; labelIndex < this.suppItemAttr.size(); ++labelIndex) {
                final SDMAttribute fSDMAttr = (SDMAttribute)this.suppItemAttr.get(labelIndex);
                final String label = fSDMAttr.getLabel();
                final String dbNameAttr = fSDMAttr.getDBName();
                final String isPrimary = fSDMAttr.getIsPrimaryKey();
                // The name is fixed by position, so a skipped row still uses up its index: with an
                // empty label at index 2, the next field is "text3", not "text2".
                final String dynamicFieldName = "text" + labelIndex;
                if (label != null && !label.equals("")) {
                    final CATLabel suppItemAttributeLabel = new CATLabel(this.frmSuppItem, "label" + labelIndex);
                    suppItemAttributeLabel.setTitle(label);
                    this.frmSuppItem.setConstraints(suppItemAttributeLabel, new GC(0, labelIndex, 1, 1, 1, 1));
                    suppItemAttributeLabel.setLevel(1);
                    final CATTextField suppItemTextField = new CATTextField(this.frmSuppItem, dynamicFieldName);
                    suppItemTextField.setWidth(50);
                    this.itmAttrDbnameMapping.put(dynamicFieldName, dbNameAttr);
                    this.frmSuppItem.setConstraints(suppItemTextField, new GC(1, labelIndex, 1, 1, 1, 1));
                    // Primary-key attributes, matched case-insensitively against "true", get the
                    // "." format that extractItemAttr treats as required.
                    if (isPrimary != null && isPrimary.equalsIgnoreCase("true")) {
                        suppItemTextField.setExpectedFormat(".");
                    }
                    // Rows are picked by comparing the display label with the catalog text, so any
                    // other attribute with the same label would also get a link and a disabled
                    // field.
                    if (label.equals(creatorOrg)) {
                        final CATLink creatorOrgLink = new CATLink(this.frmSuppItem, "CreatorOrg" + labelIndex);
                        this.frmSuppItem.setConstraints(creatorOrgLink, new GC(2, labelIndex, 1, 1, 1, 1));
                        // The link name ends in labelIndex, which setOrgSelected reads back to
                        // find this row's text field; the field is disabled so its value can come
                        // only from the selector.
                        creatorOrgLink.addCallback(creatorOrgLink.getNavigateNotification(), this, "setOrgSelected", null);
                        creatorOrgLink.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
                        creatorOrgLink.setTooltip(this.messageCatalog.get("NewSupplierItem", "orgSelectorTip"));
                        suppItemTextField.setEnable(false);
                    }
                    if (label.equals(supplier)) {
                        final CATLink supplierLink = new CATLink(this.frmSuppItem, "Supplier" + labelIndex);
                        this.frmSuppItem.setConstraints(supplierLink, new GC(2, labelIndex, 1, 1, 1, 1));
                        supplierLink.addCallback(supplierLink.getNavigateNotification(), this, "setOrgSelected", null);
                        supplierLink.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
                        supplierLink.setTooltip(this.messageCatalog.get("NewSupplierItem", "orgSelectorTip"));
                        suppItemTextField.setEnable(false);
                    }
                }
            }
        }
    }

    /**
     * Runs when an organisation link is followed. It records which row and which link started the
     * selection, puts the selector parameters and single-selection mode into the session, stacks
     * the ItemSelector dialog and registers getCompanyNameId on the document manager's
     * remove-child notification.
     */
    public void setOrgSelected(final CATDialog iAgent, final CATNotification iNotification, final Object iData) {
        final String name = iAgent.getName();
        // the link name ends with the row index of its text field
        int indexStart = name.length();
        // Scans back from the end over digits: for "Supplier12" it stops at index 8, giving
        // orgIndex "12"; a name with no trailing digits gives "", and later the field name "text",
        // which createSuppItem never creates.
        while (indexStart > 0 && Character.isDigit(name.charAt(indexStart - 1))) {
            indexStart--;
        }
        this.orgIndex = name.substring(indexStart);
        this.orgLabel = name;
        final CompanyParameters params = new CompanyParameters("CDM_ORGANIZATION", "CESuppliersComponent", "CESuppliersComponent", "SPLR", "attachTP");
        this._session.setVolatileProperty("PARAMS", params);
        this._session.setProperty("SEL_TYPE", "Single");
        final CATDocumentManager docManager = CATDocumentManager.getDocumentManager(iAgent);
        docManager.stack("ItemSelector", iAgent.getName());
        docManager.addCallback(docManager.getRemoveChildNotification(), this, "getCompanyNameId", null);
    }

    /**
     * Acts only if the agent session's EVENTHANDLED property is set; otherwise the form is left
     * unchanged. It shows the company name in the row recorded by setOrgSelected, and keeps the id
     * with that field's name so extractItemAttr can send the id instead of the name.
     */
    public void getCompanyNameId(final CATDialog iAgent, final CATNotification iNotification, final Object iData) {
        final CATSession currentSession = iAgent.getSession();
        final String isEvent = (String)currentSession.getProperty("EVENTHANDLED");
        if (isEvent != null) {
            String fName = (String)this._session.getProperty("COMPANY_NAME");
            String fID = (String)this._session.getProperty("COMPANY_ID");
            final String setField = "text" + this.orgIndex;
            this.setValueInField(setField, fName);
            // Links named "CreatorOrg..." fill the internal organisation; every other link, here
            // the "Supplier..." link, fills the supplier.
            final int indx = this.orgLabel.indexOf("CreatorOrg");
            if (indx != -1) {
                this.internalOrgTextName = setField;
                this.internalOrgId = fID;
            }
            else {
                this.supplOrgTextName = setField;
                this.supplierId = fID;
            }
        }
    }

    /**
     * Sets the text of the named child of the form frame; the null check skips the update when no
     * child is returned for that name.
     */
    public void setValueInField(final String fieldName, final String fieldValue) {
        final CATTextField txtFld = (CATTextField)this.frmSuppItem.getChild(fieldName);
        if (txtFld != null) {
            txtFld.setText(fieldValue);
        }
    }
}
