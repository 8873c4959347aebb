package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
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
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.Message;
import com.lanvebex.sdmnciplugin.SdmNciPlugin;
import com.lanvebex.sdmwebservices.ISDMWebServices;
import com.lanvebex.sdmwebservices.types.Parameter;

import java.util.HashMap;
import java.util.Vector;

/**
 * UI class for NCI promotion process.
 * Dialog for Mapping Attribute Between Part TO Project attributes takes place
 */
public class NCIPartToProjAttr extends CATUserDialog {
    public CATFrame frmItemProjAttr;
    public CATLabel lblTitle;
    public CATButton btnNext;
    public CATButton btnCancel;
    public CATWebPartFrame webFrmItemAttr;
    public CATFrame frmItemAttr;
    public CATWebPartFrame webFrmProjAttr;
    public CATFrame frmProjAttr;
    public CATFrame lftFrame;
    public CATFrame rightFrame;
    public CATDialogBox dlgCustomPartPromote;
    public CATDialogFrame dlgFrmCustomPartPromote;
    private NCIResultModel result_model;
    private CATSession _session;
    private String dbNameItmCls = "CDM_INTERNAL_ITEM";
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

    private Vector itemAttr;
    private Vector projAttr;
    private String configItem = "DETAIL";
    private String configProj = "DETAIL";
    private Vector itmAttrVal;
    private Vector projAttrVal;
    private HashMap itmAttrDbnameMapping;
    private HashMap projAttrDbnameMapping;
    private String orgIndex = "";
    private String orgLabel = "";
    private String consumerOrgId = "";
    private String internalOrgId = "";
    private String consumerOrgTextName = "";
    private String internalOrgTextName = "";
    private CATMessageCatalog messageCatalog = CATSession.getCurrentSession().getMessageCatalog();
    /**
     * Looked up by each constructor from the current session.
     */
    private ISDMWebServices sdmservices;
    private SessionToken sdmSessionToken;
    public CATLabel lblItemId;
    public CATTextField txtItemId;
    public CATLabel lblOrg;
    public CATTextField txtOrg;
    public CATLabel lblPLMDomain;
    public CATComboBox lstPLMDomain;
    public CATFrame prjLftFrm;
    public CATFrame prjRtFrm;

    /**
     * Constructror for NCIPartToProjAttr class
     * @param parent
     * @param name   dialog name
     */
    public NCIPartToProjAttr(CATDialog parent, String name) {
        super(parent, name, "NCIPartToProjAttr");
        _session = CATSession.getCurrentSession();
        sdmservices = (ISDMWebServices) CATServiceManager.getInstance().findService("urn:com:lanvebex:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
        sdmSessionToken = WSRegisterManager.getRegisterManager(_session).getSessionToken("SDMAdapter");

    }    //end Constructor

    /**
     * Default Constructor
     */
    public NCIPartToProjAttr() {
        _session = CATSession.getCurrentSession();

        // The service is looked up by its URN. The session token is the one registered under
        // "SDMAdapter".
        sdmservices = (ISDMWebServices) CATServiceManager.getInstance().findService("urn:com:lanvebex:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
        sdmSessionToken = WSRegisterManager.getRegisterManager(_session).getSessionToken("SDMAdapter");

    }

    /**
     * Callback for Next button
     * @param source
     * @param notification
     * @param context
     */
    public void onNext(CATDialog source, CATNotification notification, Object context) {
        System.out.println("inside onNext");
        //Hard coded array list of two different projects.
        String[] projArray = {"Fast Car", "City Car"};

        //Getting the II Id from the session
        String ii_Id = (String) _session.getProperty("II");
        // Null if the session has no "II" entry. It is passed on unchanged.
        System.out.println("IIID " + ii_Id);

        //Getting the selected ENOVIA Object from the session
        ENOVIDataObject enovDataObject = (ENOVIDataObject) _session.getProperty("ENOVIDataObject");
        System.out.println("ENOVIDataObject " + enovDataObject);

        //Promote Part to Project event msg
        String promoteToProjectMsg = "promotePartToProject";

        //Building the command parameters: one per project plus page, event and II id
        int size = projArray.length + 3;
        // For example, two projects give 5 slots: 0–1 NEWPROJECT, 2 page, 3 EVENT, 4 II.
        Parameter params[] = new Parameter[size];
        int ctr = 0;
        for (; ctr < projArray.length; ctr++) {
            params[ctr] = new Parameter("NEWPROJECT", projArray[ctr]);
        }
        params[ctr++] = new Parameter("page", "SDMNCIPage");
        params[ctr++] = new Parameter("EVENT", promoteToProjectMsg);
        params[ctr++] = new Parameter("II", ii_Id);

        // A service failure is printed and shown as the status message, and no workflow starts.
        try {
            //Calling SDM WEb service to execute command
            sdmservices.executeCommand(sdmSessionToken, params);
        } catch (CATServiceException cx) {
            cx.printStackTrace();
            LCAJDialogUtils.showStatusMessage(source, new Message(cx.getMessage(), 4));
            return;
        }

        String plugin_flag = "false";  //Plugin workflow is disabled by default.
        String envCESEpmPlugin = System.getProperty("CES_EPM_PLUGINS");   //getting system property for the same. If it is not defined, plugin flag is set to false.
        if (envCESEpmPlugin != null)
            plugin_flag = envCESEpmPlugin;

        System.out.println("CES_EPM_PLUGINS  -->  " + plugin_flag);

        // The workflow starts only when the property is "true" in any case and an ENOVIA object
        // was found. Its failures are printed and shown as the status message, not rethrown.
        if (plugin_flag.equalsIgnoreCase("true")) {
            if (enovDataObject != null) {
                try {
                    SdmNciPlugin plugin = new SdmNciPlugin();
                    plugin.createAndStartWorkflow(enovDataObject, "EMANAGER", "NCI_Part_Promote_To_Project", "promotepartToProject");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    LCAJDialogUtils.showStatusMessage(source, new Message(ex.toString(), 4));
                }
            }
        }
    }

    /**
     * Callback for Cancel button
     * @param source
     * @param notification
     * @param context
     */
    public void onCancel(CATDialog source, CATNotification notification, Object context) {
        // Returns to the dialog below this one on the document stack.
        CATDocumentManager.getDocumentManager(source).unstack();
    }
}  //end class
