package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPathEditor;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.enovsdmwebclient.enovsdmnci.catsearchedit.SearchEditKeyPathTreeModel;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.Message;
import com.dassault_systems.ENOVSDMWebClient.adapter.properties.SDMResultsTableModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMAttribute;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * UI class for NCI promotion process.
 * Mapping of Part TO Project attributes takes place
 * in this class.
 */

public class NCIMapping extends CATUserDialog {

    public CATFrame frmNCIMapping;
    public CATLabel lblTitle;
    public CATButton btnNext;
    public CATButton btnCancel;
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
    /**
     * Keyed by the localized column header text from the message catalog; each value names the
     * row-result field shown in that column. Refilled on every getAttributeDefMappingTbl call.
     */
    public HashMap tblAttrMapping = null;
    public CATDialogBox dlgMapping;
    public CATDialogFrame dlgFrmMapping;

    /**
     * Maps an SDM attribute label to the ENOVIA attribute ID. It stays null until the first Add,
     * so Next can publish null. One ENOVIA attribute may feed several SDM labels, but each SDM
     * label appears once because addAttr takes it out of the dropdown.
     */
    private HashMap attrMapping;
    private HashMap attrValMapping;
    private Vector enovAttrLst;
    /**
     * Labels of the selected class still offered for mapping. CDM_NAME, CDM_ORGANIZATION_CODE and
     * CDM_ID are never in it.
     */
    private Vector SDMAttrLst;
    private Vector clsProperties;
    private String dbNameSelectedCls = "";
    /**
     * Gates the attribute lists, Add and Next. It starts false, so nothing can be mapped until a
     * path whose class is a bottom class is chosen.
     */
    private boolean isBottomCls = false;
    private String formName = "DETAIL";
    /**
     * Rows shown in the mapping table. They are dropped on every path change.
     */
    public ENOVNCIRowResult row_result = null;
    public CATPathEditor pathEditor;
    public NCIToolBarModel toolbar = null;

    public HashMap enovAliasAttrMapping = null;
    /**
     * Both type maps hold normalized names (BOOLEAN, STRING, INTEGER, DATE) so checkType can
     * compare them with equals. Unrecognized types keep their raw name and only match an identical
     * raw name.
     */
    public HashMap enovAttrTypeMapping = null;
    public HashMap sdmAttrTypeMapping = null;

    private static CATIMonitor trace = CATMonitorManager.get("SDMLog");
    /**
     * Captured when the dialog is created. OnNext writes SELECTEDCLASSDBNAME here and its other
     * keys through source.getSession().
     */
    private CATSession _session = CATSession.getCurrentSession();
    private CATMessageCatalog messageCatalog = CATSession.getCurrentSession().getMessageCatalog();
    private String catNlsFileName = "NCIMapping";

    /**
     * Constructror for NCIMapping class
     *
     * @param parent
     * @param name   dialog name
     */
    public NCIMapping(CATDialog parent, String name) {
        super(parent, name, "NCImapping");
        System.out.println("consturctor of ncimapping ");
    }


    /**
     * Default constructor
     */
    public NCIMapping() {
        System.out.println("consturctor of ncimapping ");
    }


    /**
     * Callback to listen to that event when Path (in CAT Path Component)
     * is changed during Part TO Project Attribute Mapping.
     * This method catches the event when user provides path in Cat browser and populates
     * the attributes available for clicked path in SDMAttribute component.
     * @param source
     * @param notification
     * @param context
     */
    public void onPathChanged(CATDialog source, CATNotification notification, Object context) {
        System.out.println("--> Path Changed: ");

        String clsName = "";
        // The last element of the key path is the selected class. A null path leaves the name
        // empty.
        String[] key_path = pathEditor.getKeyPath();
        if (key_path != null)
            clsName = key_path[key_path.length - 1];

        NCIResultModel model = new NCIResultModel();
        // If no class is found, the previous class, its properties and isBottomCls stay in effect,
        // and the lists are rebuilt from them.
        SDMDBObject sdmObj = model.getSelectedClsAttributes(clsName);
        if (sdmObj != null) {
            dbNameSelectedCls = sdmObj.getDBName();
            isBottomCls = sdmObj.getIsBottomCls();
            clsProperties = model.getClsProperties(dbNameSelectedCls, formName);
            // Each call clears and rebuilds SDMAttrLst from clsProperties, so the result equals
            // that of a single call.
            for (int i = 0; i < clsProperties.size(); i++) {
                buildSDMAttrLst();
            }
        }

        populateList(SDMAttrLst, lstSDMAttr, isBottomCls);
        lstEnoviaAttr.setEnable(isBottomCls);
        lstSDMAttr.setEnable(isBottomCls);
        btnAdd.setEnable(isBottomCls);
        btnNext.setEnable(isBottomCls);
        // The table and its mappings are emptied on a class change. drawTbl recreates an empty
        // row_result through getAttributeDefMappingTbl.
        row_result = null;
        attrMapping = null;
        drawTbl();
    }    //end onPathChanged()

    /**
     * Method to build SDMAtttr List from the Plm Attribute List in
     * adaptor
     */
    public void buildSDMAttrLst() {
        // Rebuilds SDMAttrLst in place from clsProperties and records each label's normalized
        // type.
        String label = "";
        String dbName = "";
        if (SDMAttrLst != null) {
            SDMAttrLst.removeAllElements();
        }
        if (SDMAttrLst == null) {
            SDMAttrLst = new Vector();
        }

        //Adding all the properties/attributes of that class
        //into the list display
        if (clsProperties != null) {
            // Entries are added but never cleared, so types of labels from earlier classes remain.
            if (sdmAttrTypeMapping == null)
                sdmAttrTypeMapping = new HashMap();
            for (int i = 0; i < clsProperties.size(); i++) {
                SDMAttribute attribute = (SDMAttribute) clsProperties.get(i);
                if (attribute != null) {
                    label = attribute.getLabel();
                    dbName = attribute.getDBName();
                    String type = attribute.getLoagicalType();

                    // Normalizes SDM types to the names used for ENOVIA types, e.g. TIMESTAMP
                    // becomes DATE so it matches ENOVIA DATE_TYPE.
                    if (type.equalsIgnoreCase("Boolean")) {
                        sdmAttrTypeMapping.put(label, "BOOLEAN");
                    } else if (type.equalsIgnoreCase("String")) {
                        sdmAttrTypeMapping.put(label, "STRING");
                    } else if (type.equalsIgnoreCase("Integer")) {
                        sdmAttrTypeMapping.put(label, "INTEGER");
                    } else if (type.equalsIgnoreCase("TIMESTAMP")) {
                        sdmAttrTypeMapping.put(label, "DATE");
                    } else {
                        sdmAttrTypeMapping.put(label, type);
                    }

                    // Key attributes still get a type entry but are never offered for mapping.
                    if (!((dbName.equals("CDM_NAME")) || (dbName.equals("CDM_ORGANIZATION_CODE")) || (dbName.equals("CDM_ID")))) {
                        SDMAttrLst.add(label);
                    }
                }//if(attribute!=null)
            }
        }
    }//methodbuildSDMAttrLst()

    /**
     * Invoked when new child is created in CAT browser
     * @param source
     * @param notification
     * @param context
     */
    public void getChildren(CATDialog source, CATNotification notification, Object context) {

    }

    /**
     * Invoked when  CAT Browser is created in NCIMapping Dialog.
     * During CAT Browser creation, the initial class is set up in the Path component
     * and its attributes are loaded for mapping.
     * @param source
     * @param notification
     * @param context
     */
    public void createCatBrowser(CATDialog source, CATNotification notification, Object context) {
        pathEditor = new CATPathEditor(frmCatBrowser, "CategorySelector");

        SearchEditKeyPathTreeModel model = new SearchEditKeyPathTreeModel(pathEditor);
        pathEditor.setKeyPathModel(model);
        // Callbacks are bound by method name. Renaming onPathChanged or getChildren requires
        // changing these strings.
        pathEditor.addCallback(pathEditor.getPathChangedNotification(), this, "onPathChanged", null);
        pathEditor.addCallback(pathEditor.getNewChildNotification(), this, "getChildren", null);
        pathEditor.setMode(3);
        frmCatBrowser.setConstraints(pathEditor, new GC(1, 1, 1, 1, 8, 8));

        // The DB name below is set directly rather than looked up as onPathChanged does, so it
        // must name the same class as this path.
        String[] key_path = {"Supplemental Information"};

        pathEditor.setKeyPath(key_path);
        dbNameSelectedCls = "CDM_SUPPLEMENTAL_INFO";
        // Starts as non-bottom, so mapping controls stay disabled until the user picks a class.
        isBottomCls = false;
        NCIResultModel model1 = new NCIResultModel();
        model1.initCatBrowser();
        // Restores the default form if formName was blanked.
        if (formName == null || formName.equals("")) {
            formName = "DETAIL";
        }
        clsProperties = model1.getClsProperties(dbNameSelectedCls, formName);
        buildSDMAttrLst();
    }

    /**
     * Invoked during Object type creation.
     * Sets up the dropdown for listing PLM Object codes.
     * @param source
     * @param notification
     * @param context
     */
    public void createObjectType(CATDialog source, CATNotification notification, Object context) {

        String plmObjType = "Part";
        lstObjType.addItem(plmObjType);
    }

    /**
     * Used to populate values into lists
     * viz    PLM attribute list, SDM attribute list & associated dropdown entries.
     * @param list
     * @param lst
     * @param isBottomCls
     */
    public void populateList(Vector list, CATComboBox lst, boolean isBottomCls) {
        // Replaces every item of lst with the strings in list, in order. A null list only empties
        // the combo.
        if (lst != null) {
            int i = 0;
            // removing the first item until the combo is empty
            while (i < lst.getItemCount()) {
                lst.removeItem(i);
            }
        }

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                lst.addItem(((String) list.get(i)));
            }
        }
    }

    /**
     * Invoked during PLM attribute list creation on UI.
     * Populates the list with ENOVIA attribute values.
     * @param source
     * @param notification
     * @param context
     */
    public void createEnoviaAttr(CATDialog source, CATNotification notification, Object context) {
        enovAttrLst = new Vector();
        String alias = "";
        String type = "";
        enovAliasAttrMapping = new HashMap();

        // The ENOVIA object is read from session key "ENOVIDataObject". If it is absent, the
        // ENOVIA list and the alias map stay empty.
        ENOVIDataObject enoviaObject = (ENOVIDataObject) _session.getProperty("ENOVIDataObject");
        if (enoviaObject != null) {

            Enumeration attributes = enoviaObject.getAttributes();
            if (attributes != null) {
                if (enovAttrTypeMapping == null)
                    enovAttrTypeMapping = new HashMap();
                while (attributes.hasMoreElements()) {
                    ENOVIAttribute enoAttr = (ENOVIAttribute) attributes.nextElement();
                    if (enoAttr != null) {
                        // Aliases are the keys. A repeated alias appears twice in the list, but
                        // only its last ID is kept.
                        alias = enoAttr.getAlias();
                        enovAttrLst.add(alias);
                        enovAliasAttrMapping.put(alias, enoAttr.getID());
                        type = enoAttr.getType().toString();

                        // Normalizes ENOVIA types to the shared names, e.g. DATE_TYPE becomes
                        // DATE.
                        if (type.equalsIgnoreCase("BOOLEAN_TYPE")) {
                            enovAttrTypeMapping.put(alias, "BOOLEAN");
                        } else if (type.equalsIgnoreCase("STRING_TYPE")) {
                            enovAttrTypeMapping.put(alias, "STRING");
                        } else if (type.equalsIgnoreCase("INTEGER_TYPE")) {
                            enovAttrTypeMapping.put(alias, "INTEGER");
                        } else if (type.equalsIgnoreCase("DATE_TYPE")) {
                            enovAttrTypeMapping.put(alias, "DATE");
                        } else {
                            enovAttrTypeMapping.put(alias, type);
                        }
                    }
                }

                lstEnoviaAttr.setEnable(isBottomCls);
                populateList(enovAttrLst, lstEnoviaAttr, isBottomCls);
            }
        }
    }

    /**
     * Invoked during SDM attribute list creation on UI
     * Populates the SDM Attribute list
     * @param source
     * @param notification
     * @param context
     */
    public void createSDMAttr(CATDialog source, CATNotification notification, Object context) {
        lstSDMAttr.setEnable(isBottomCls);
        populateList(SDMAttrLst, lstSDMAttr, isBottomCls);
    }

    /**
     * Callback for Add button
     * @param source
     * @param notification
     * @param context
     */
    public void onAdd(CATDialog source, CATNotification notification, Object context) {
        if (checkType()) {
            addAttr();
        }
    }

    public void addAttr() {
        String attr = lstEnoviaAttr.getSelection();
        // Null if the alias has no ID entry. It is stored as-is.
        String attID = ((String) enovAliasAttrMapping.get(attr));
        String sdmAttr = lstSDMAttr.getSelection();
        String objType = lstObjType.getSelection();

        if (attrMapping == null) {
            attrMapping = new HashMap();
        }
        // All three selections must be non-null and non-empty, or nothing is recorded.
        if ((attr != null) && (sdmAttr != null) && (objType != null)) {
            if ((!attr.equals("")) && (!sdmAttr.equals("")) && (!objType.equals(""))) {
                // Removing the SDM label from the list and dropdown prevents mapping it twice. The
                // ENOVIA attribute stays selectable.
                attrMapping.put(sdmAttr, attID);
                SDMAttrLst.remove(sdmAttr); //removing from displayed list
                lstSDMAttr.removeItem(sdmAttr); //removing from the dropdown

                EnovMappingObject mappObj = new EnovMappingObject();
                mappObj.setEnovAttrName(attr);
                mappObj.setSdmAttrName(sdmAttr);
                mappObj.setPLMObjType(objType);
                // Created lazily. drawTbl rebuilds the table from it.
                if (row_result == null)
                    row_result = new ENOVNCIRowResult();
                row_result.addObject(mappObj);
                drawTbl();
            }
        }
    }  //end addAttr()

    /**
     * Undoes addAttr for each selected row. The row index comes from the "Row" parameter encoded
     * in the selected key.
     */
    public void removeAttr() {
        String[] uids = tblMapping.getSelectedKeys();
        if (uids != null) {
            for (int i = 0; i < uids.length; i++) {
                HashMap parameters = PortalUID.getPortalUID(uids[i]).extractParameters();
                String rowIndex = (String) parameters.get("Row");

                if (rowIndex != null && !rowIndex.equals(""))                        // Row Selection
                {
                    if (row_result != null) {
                        EnovMappingObject obj = (EnovMappingObject) row_result.getObject(Integer.parseInt(rowIndex));
                        String eAttr = obj.getEnovAttrName();
                        String sdmAttr = obj.getSdmAttrName();

                        if ((eAttr != null) && (sdmAttr != null)) {
                            if ((!eAttr.equals("")) && (!sdmAttr.equals(""))) {
                                // Mirrors addAttr: drops the mapping and puts the SDM label back
                                // into the list and the dropdown.
                                attrMapping.remove(sdmAttr);                               //removing Selected element  from attrbute Map
                                enovAttrLst.add(eAttr);                                    //Adding to ENOVIA Attr List
                                SDMAttrLst.add(sdmAttr);                                    //Adding to SDM Attr List
                                row_result.removeObject(Integer.parseInt(rowIndex));
                                lstSDMAttr.addItem(sdmAttr);                              //adding back to the dropdown
                                drawTbl();
                                tblMapping.setSelectedKeys(null);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Callback for REMOVE button.
     * @param source
     * @param notification
     * @param context
     */
    public void onRemove(CATDialog source, CATNotification notification, Object context) {
        removeAttr();
    }

    /**
     * Callback for Table Creation
     * @param source
     * @param notification
     * @param context
     */
    public void createTbl(CATDialog source, CATNotification notification, Object context) {
        drawTbl();
    }

    /**
     * Draw Mapping (PLM to SDM attributes) Table
     */
    public void drawTbl() {
        // The model, toolbar and toolbar callback are replaced on every call. Exceptions are only
        // traced and printed, never rethrown.
        try {
            SDMResultsTableModel model = new SDMResultsTableModel(tblMapping);

            model.init(getAttributeDefMappingTbl(), row_result);
            tblMapping.setKeyModel(model);
            tblMapping.setSelectionMode(1);
            tblMapping.setMultipleSelection(false);

            toolbar = new NCIToolBarModel();
            tblMapping.setToolbar(toolbar);

            // Bound by method name to OnToolBarClick.
            tblMapping.addCallback(tblMapping.getToolbarNotification(), this, "OnToolBarClick", null);
        } catch (Exception e) {
            trace.traceText("Exception while creating toolbar");
            e.printStackTrace();
        }
    }    //end drawtbl()

    /**
     * Callback for table toolbar clicks; handles the Remove command
     * @param source
     * @param notification
     * @param context
     */
    public void OnToolBarClick(CATDialog source, CATNotification notification, Object context) {
        // Only the "Remove" command is handled. Other commands are ignored.
        if (((CATMenuNotification) notification).getCommand().equals("Remove")) {
            removeAttr();
        }
    }


    /**
     * Builds the table columns and links each localized header to its row field. Returns null if
     * anything throws.
     */
    public PPRAttributesDefinitionIF getAttributeDefMappingTbl() {
        try {
            PPRAttributesDefinition PPRAttrDefs = new PPRAttributesDefinition();

            String colEnggAttr = messageCatalog.get(catNlsFileName, "colEnggAttr");
            String colSDMAttr = messageCatalog.get(catNlsFileName, "colSDMAttr");
            String colPlmType = messageCatalog.get(catNlsFileName, "colPlmType");

            PPRAttributeDefinition PPRAttrDef1 = new PPRAttributeDefinition(new PPRNLSString(colEnggAttr), 0);
            PPRAttributeDefinition PPRAttrDef2 = new PPRAttributeDefinition(new PPRNLSString(colSDMAttr), 0);
            PPRAttributeDefinition PPRAttrDef3 = new PPRAttributeDefinition(new PPRNLSString(colPlmType), 0);
            // The order of these add calls sets the column order: PLM type, then ENOVIA attribute,
            // then SDM attribute.
            PPRAttrDefs.add(PPRAttrDef3);
            PPRAttrDefs.add(PPRAttrDef1);
            PPRAttrDefs.add(PPRAttrDef2);

            if (tblAttrMapping == null)
                tblAttrMapping = new HashMap();
            tblAttrMapping.put(colEnggAttr, "PLMAttribute");
            tblAttrMapping.put(colSDMAttr, "SDMAttribute");
            tblAttrMapping.put(colPlmType, "PLMType");
            // Ensures a row result exists, so a redraw after a path change shows an empty table.
            if (row_result == null)
                row_result = new ENOVNCIRowResult();
            row_result.setAttrMapping(tblAttrMapping);
            return PPRAttrDefs;
        } catch (Exception ex) {
            trace.traceText("Exception while creating ppr attributes");
            ex.printStackTrace();
        }
        return null;
    }    //end getAttributeDef

    /**
     * On NEXT (Callback for Next button)
     * Stores the attribute mapping in the session and navigates to the CustomPartClsSpec dialog
     * @param source
     * @param notification
     * @param context
     */
    public void OnNext(CATDialog source, CATNotification notification, Object context) {
        System.out.println("attrMapping::" + attrMapping);
        System.out.println("clsProperties::" + clsProperties);
        // Publishes the mapping (null if nothing was added), the class properties and the class DB
        // name for CustomPartClsSpec, then pushes that dialog with this dialog's name.
        source.getSession().setProperty("CESENOVSDMMapping", attrMapping);
        System.out.println("after setting attrMapping");
        source.getSession().setProperty("CESSDMATTR", clsProperties);
        System.out.println("after setting clsProperties");
        _session.setProperty("SELECTEDCLASSDBNAME", dbNameSelectedCls);
        CATDocumentManager.getDocumentManager(source).stack("CustomPartClsSpec", source.getName());
    }    //end OnNExt()

    /**
     * Callback for CANCEL button
     * This goes back navigation to the view from where Promotion wizard gets Launched
     * @param source
     * @param notification
     * @param context
     */
    public void OnCancel(CATDialog source, CATNotification notification, Object context) {
        // Returns to the dialog below this one on the document stack.
        CATDocumentManager.getDocumentManager(source).unstack();
    }

    /**
     * Invoked during ADD button creation on UI
     * @param source
     * @param notification
     * @param context
     */
    public void createAdd(CATDialog source, CATNotification notification, Object context) {
        btnAdd.setEnable(isBottomCls);
    }

    /**
     * Invoked during Remove button creation on UI
     * @param source
     * @param notification
     * @param context
     */
    public void createRemove(CATDialog source, CATNotification notification, Object context) {

    }

    /**
     * Invoked during NEXT button creation on UI
     * @param source
     * @param notification
     * @param context
     */
    public void createNext(CATDialog source, CATNotification notification, Object context) {
        btnNext.setEnable(isBottomCls);
    }

    /**
     * Validates if type of PLM attribute and SDM attribute are same
     * @return boolean
     */
    public boolean checkType() {
        // Returns false only when both types are known and differ. A missing selection or an
        // unknown type passes.
        String attr = lstEnoviaAttr.getSelection();
        String sdmAttr = lstSDMAttr.getSelection();

        if ((attr != null) && (sdmAttr != null)) {
            String attType = (String) enovAttrTypeMapping.get(attr);
            String sdmAttrType = (String) sdmAttrTypeMapping.get(sdmAttr);
            if ((attType != null) && (sdmAttrType != null)) {
                if (!(attType.equals(sdmAttrType))) {
                    String errMsg = messageCatalog.get(catNlsFileName, "dlgFrmMapping.NCIMapping.frmNCIMapping.frmCATPathEditor.ValidationError");
                    // Shows the error in the dialog's status area instead of adding the mapping.
                    Message statusMessage = new Message(errMsg, 4);
                    LCAJDialogUtils.showStatusMessage(frmNCIMapping, statusMessage);
                    return false;
                }
            }
        }
        return true;
    }


}//end class
