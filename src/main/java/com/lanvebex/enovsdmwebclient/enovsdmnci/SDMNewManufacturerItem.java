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

/**
 * Class created to create a new Manufacturer Item
 */
public class SDMNewManufacturerItem extends CATUserDialog
{

    // UI Elements
    public CATFrame frmAction;
    public CATWebPartFrame webFrmItem;
    public CATFrame frmManuItem;
    public CATButton btnNext;
    public CATButton btnCancel;
    public CATDialogBox dlgNewManuItem;
    public CATDialogFrame dlgFrmNewManuItem;

    private NCIResultModel result_model;
    private CATSession _session;
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

    public Vector manuItemAttr;
    public HashMap itmAttrDbnameMapping;
    public Vector itmAttrVal; // Manufacturer item attribute's value

    //Variables added to hold value of Manufacturer and Creator organization
    private String orgIndex = "";
    private String orgLabel = "";
    private String manuId = "";
    private String internalOrgId = "";
    private String manuOrgTextName = "";
    private String internalOrgTextName = "";
	/**
	 * The catalog is taken from the session current when the dialog is built.
	 */
	private CATMessageCatalog messageCatalog = CATSession.getCurrentSession().getMessageCatalog();
    public CATFrame frmActions;

    /**
     * Constructor
     * @param parent
     * @param name
     */
    public SDMNewManufacturerItem (CATDialog parent, String name)
    {
    	super(parent, name,"SDMNewManufacturerItem");
        _session = CATSession.getCurrentSession();

    }

    public SDMNewManufacturerItem ()
    {
        _session = CATSession.getCurrentSession();
    }

    /**
     * Callback for Next button pressed
     * @param iAbsoluteSource
     * @param iNotification
     * @param iUsefulData
     */
    public void onNext (CATDialog iAbsoluteSource, CATNotification iNotification, Object iUsefulData)
    {
        if(extractItemAttr())
        {
            //Set the property to session for future reference
            _session.setProperty("MANU_ITEM_ATTR", itmAttrVal);
            // "M" is the item type passed to checkItemToOrgCombination below.
            _session.setProperty("ITEM_TYPE","M");
	    NCIClientServices nciObj = new NCIClientServices();
	    // When this check returns true, the Manufacturer/Org combination is reported and the
	    // dialog stays. The session properties above are set in either case.
	    if(!nciObj.checkItemToOrgCombination(itmAttrVal,"M") )
	    {
        	// SDMClsSpecification replaces this dialog rather than stacking on it.
        	CATDocumentManager.getDocumentManager(iAbsoluteSource).stackReplace("SDMClsSpecification",null);
        	_session.setProperty("ISMANU",  "YES");
	    }
	    else
	    {
		CATMessageCatalog  messageCatalog = iAbsoluteSource.getSession().getMessageCatalog();
		String existsMsg =  messageCatalog.get("SDMPromptMsg","SDMPromptMsg.ManuItemToOrgEXITS");
		LCAJDialogUtils.showStatusMessage(iAbsoluteSource,new Message(existsMsg, 4) );
	    }
        }
    }



    /**
     * Callback for Cancel button pressed
     * @param iAbsoluteSource
     * @param iNotification
     * @param iUsefulData
     */
    public void onCancel (CATDialog iAbsoluteSource, CATNotification iNotification, Object iUsefulData)
    {
        CATDocumentManager.getDocumentManager(iAbsoluteSource).unstack();
    }

    /**
     * This method will hold the value of Manufacturer and Creator Org
     * selected from org selector dialog
     */
    public void getCompanyNameId(CATDialog iAbsoluteSource, CATNotification iNotification, Object iUsefulData) {

        // The rest runs only when the session holds EVENTHANDLED; otherwise the name and ID
        // captured here stay unchanged.
        String val = (String)iAbsoluteSource.getSession().getProperty("EVENTHANDLED");

        if(val !=null) {
            String compName = (String)_session.getProperty("COMPANY_NAME");
            String compId = (String)_session.getProperty("COMPANY_ID");
            String txtName= "text"+orgIndex;

            //Set the value in text field
            setValueInField(txtName,compName);

            // Links are named "CreatorOrg" or "Manufacturer" plus the row index, so any name
            // without "CreatorOrg" is treated as the manufacturer.
            if(orgLabel.indexOf("CreatorOrg")!= -1){
                internalOrgTextName = txtName;
                // The ID is kept separately because the text field shows the company name, while
                // extractItemAttr sends the ID.
                internalOrgId = compId;
            }else {
                manuOrgTextName = txtName;
                manuId = compId;
            }
        }
    }

    /**
     * This method will set value in the field
     * @param text box name and value to be set
     */
    public void setValueInField(String txtName, String value) {
        
        // The field is looked up by name; if no such child exists, nothing is set.
        CATTextField txtField = (CATTextField)frmManuItem.getChild(txtName);
        if(txtField != null)
            txtField.setText(value);
    }

    /**
     * This method will take care of action when Manufacture or Internal Org selector
     * is selected
     */
    public void setOrgSelected(CATDialog iAbsoluteSource, CATNotification iNotification, Object iUsefulData) {

        //Set the value to retrieve later from document manager
        String indx = iAbsoluteSource.getName();
        // The digits after the letters of the link name are kept, so "CreatorOrg7" gives "7"
        // and the field "text7", and "CreatorOrg12" gives "12".
        orgIndex = indx.replaceAll("^\\D*", "");
        orgLabel = indx;

        // Parameters and single selection type for the ItemSelector
        CompanyParameters cp = new CompanyParameters("CDM_ORGANIZATION",
                "CEManufacturersComponent",
                "CEManufacturersComponent",
                "MFR",
                "attachTP");

        _session.setVolatileProperty("PARAMS",cp);
        _session.setProperty("SEL_TYPE","Single");

        CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(iAbsoluteSource);
        // The stack name is the link's name, for example "Manufacturer5".
        docMgr.stack("ItemSelector", iAbsoluteSource.getName());

        docMgr.addCallback(docMgr.getRemoveChildNotification(),
        this,"getCompanyNameId", null);
    }

    /**
     * This method will extract the value of Manufacturer item attributes
     * @return boolean - to identify if attributes values are valid or not
     */
    public boolean extractItemAttr()
    {
        boolean aFlag = true;

        //Get all child of the Frame and extract the values
        Enumeration compList = frmManuItem.getChildren();
        // Rebuilt on every call so values from an earlier attempt are dropped.
        itmAttrVal = new Vector();

        if(compList != null)
        {
            while (compList.hasMoreElements())
            {
                Object anObject = compList.nextElement();

                if(anObject != null && anObject instanceof CATTextField)
                {
                    CATTextField aTextField = (CATTextField) anObject;
                    String name = aTextField.getName();
                    if (name != null && !name.equals(""))
                    {
                        // Null for a text field that createManuItem did not register in the
                        // mapping.
                        String dbName = (String)itmAttrDbnameMapping.get(name);
                        String value = aTextField.getText();
                        String expectedFormat = aTextField.getExpectedFormat();

                        //If values under org or manufacturer is set using org selector
                        if(name.equals(manuOrgTextName))
                            value = manuId;
                        if(name.equals(internalOrgTextName))
                            value = internalOrgId;

                        //If any attribute is left blank that has been validated
                        if(expectedFormat != null && !expectedFormat.equals("")) {
                            if(value == null) value = "";
                            if(value.equals("")){
								String sErrorMsg = messageCatalog.get("SDMNewManufacturerItem",
																	  "SDMNewManufacturerItem.webFrmItem.ValidationError");
								Message message = new Message(sErrorMsg, 4);
								LCAJDialogUtils.showStatusMessage(frmManuItem, message);
								aFlag = false;
								// The loop stops at the first blank mandatory field. itmAttrVal is
								// left holding only the fields read so far, and false is returned.
								break;
							}
                        }
		                SDMNameValue attrValue = new SDMNameValue(dbName,value);
            		    itmAttrVal.addElement(attrValue);
                    }
                }
            }
        }
        return aFlag;
    }

    /**
     * callback to create new manufacturer item
     */
    public void createManuItem (CATDialog iAbsoluteSource, CATNotification iNotification, Object iUsefulData)
    {
        trace.traceText("Displaying item attributes :: createItemAttr");
        result_model = new NCIResultModel();
        Document itemAttr = result_model.getManuItemAttr();
        manuItemAttr = result_model.parseItemAttr(itemAttr);
        //Added two attributes to hold value of Manufacturer and Creator org
        String creatorOrgLabel = messageCatalog.get("SDMNCI", "CREATOR_ORG_NAME");
        String manuLabel       = messageCatalog.get("SDMNCI", "MANUFACTURER");
        SDMAttribute creatorOrg = new SDMAttribute("CDM_ORGANIZATION",creatorOrgLabel,null,null,"true");
        // These two rows are appended after the parsed attributes, so they always occupy the last
        // rows. Their primary-key flag "true" makes them mandatory.
        manuItemAttr.addElement(creatorOrg);
        SDMAttribute manu = new SDMAttribute("Manufacturer",manuLabel,null,null,"true");
        manuItemAttr.addElement(manu);

        //get number of attributes
        if(manuItemAttr != null)
        {
            itmAttrDbnameMapping = new HashMap();
            for(int i=0; i< (manuItemAttr.size()); i++)
            {
                SDMAttribute attr = (SDMAttribute)manuItemAttr.get(i);
                String label = attr.getLabel();
                String dbName = attr.getDBName();
                String isPrimary = attr.getIsPrimaryKey();
                // The field name carries the row index, which setOrgSelected later recovers from
                // the link name. Rows skipped for an empty label leave gaps in the numbering.
                String textName = "text"+i;

                // Attributes without a label get no field, so they are never sent in itmAttrVal.
                if(label != null && !label.equals(""))
                {
                    // Add label
                    CATLabel lblAttr = new CATLabel(frmManuItem, "label"+i);
                    lblAttr.setTitle(label);
                    lblAttr.setLevel(1);
                    // Label, field and link share row i and differ only in the first GC value (0,
                    // 1, 2).
                    frmManuItem.setConstraints(lblAttr, new GC(0, i, 1, 1, 1 , 1));

                    // Add text fields
                    CATTextField txtAttr = new CATTextField(frmManuItem, textName);
                    itmAttrDbnameMapping.put(textName,dbName);
                    frmManuItem.setConstraints(txtAttr, new GC(1, i, 1, 1, 1, 1));
                    txtAttr.setWidth(50);

                    if((isPrimary != null) && (isPrimary.equalsIgnoreCase("true"))) {
                        // A non-empty expected format is what extractItemAttr treats as mandatory,
                        // so only primary-key attributes are required.
                        txtAttr.setExpectedFormat(".");
                    }

                    //Checked added for Manufacturer and Internal Org to show org selector
                    //Creator Organization
                    if(label.equals(creatorOrgLabel)){
                        CATLink linkAttr = new CATLink(frmManuItem, "CreatorOrg"+i);
                        frmManuItem.setConstraints(linkAttr, new GC(2, i, 1, 1, 1, 1));
                        linkAttr.addCallback(linkAttr.getNavigateNotification(),
                                this, "setOrgSelected", null);
                        //Set the Icon for the link
                        linkAttr.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
            			linkAttr.setTooltip(messageCatalog.get("SDMNewManufacturerItem",
                                				"orgSelectorTip"));

                        //Make the creator org field to be disabled
                        txtAttr.setEnable(false);
                    }

                    //Manufacturer
                    if(label.equals(manuLabel)){
                        CATLink linkAttr = new CATLink(frmManuItem, "Manufacturer"+i);
                        frmManuItem.setConstraints(linkAttr, new GC(2, i, 1, 1, 1, 1));
                        linkAttr.addCallback(linkAttr.getNavigateNotification(),
                                this, "setOrgSelected", null);
                        //Set the Icon for the link
                        linkAttr.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
            			linkAttr.setTooltip(messageCatalog.get("SDMNewManufacturerItem",
                                				"orgSelectorTip"));
                        //Make the Manufacturer field to be disabled
                        txtAttr.setEnable(false);
                    }
                }
            }
        }
    }
}
